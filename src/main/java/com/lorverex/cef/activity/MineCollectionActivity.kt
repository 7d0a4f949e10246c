/*
 * Shows the user's favorites as a paged list with pull-to-refresh and load-more. A refresh resets
 * currentPage to 1, sets the list's load-more listener, and replaces the contents of
 * collectionListEntites. A load-more appends to that list and notifies only the inserted range.
 * Each successful response advances currentPage and passes the server's isHasmore flag to the
 * list. checkEmpty switches between the list and the empty-state view, both after a refresh and
 * whenever a MessageEvent.MineCollection arrives with a size.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.adapter.MineCollectionAdapter
import com.lorverex.cef.bean.CollectionBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.google.gson.Gson

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.mine_collection_activity.*

import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class MineCollectionActivity : TitleBarActivity() {

    private lateinit var collectionBean: CollectionBean
    /**
     * The adapter receives this same list instance in initWidgets, so the list is changed in place
     * and never reassigned; the adapter only sees changes after a notify call.
     */
    private var collectionListEntites = arrayListOf<CollectionBean.ResultEntity.FavoritesListEntity>()
    /**
     * Holds the next page to request. A refresh that loads page 1 leaves it at 2, so the following
     * load-more requests page 2.
     */
    private var currentPage = 1
    /**
     * Sent as the page query parameter, with currentPage sent as curpage.
     */
    private var PAGE_SIZE = 10
    private lateinit var mineCollectionAdapter: MineCollectionAdapter

    @Subscribe
    fun onEvent(msg: MessageEvent.MineCollection){
        checkEmpty(msg.size)
    }

    override fun initWidgets() {
        registerEventBus()
        // The empty-state layout shows its message in its second child
        ((in_on_current_order as ViewGroup).getChildAt(1) as TextView).text = "暂无收藏"
        setTitleBarText("我的收藏")
        rv_collection_list.layoutManager = GridLayoutManager(mContext, 1)
        mineCollectionAdapter =
            MineCollectionAdapter(mContext, collectionListEntites, rv_collection_list)
        rv_collection_list.adapter = mineCollectionAdapter
    }

    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            currentPage = 1
            // Load-more requests currentPage, which already points past the last page that loaded
            // successfully.
            rv_collection_list.setLoadDataListener {
                loadData(false)
            }
        }
        val url =
            "https://www.shop.example/mobile/index.php?act=favorites&op=favorites_list&page=%d&curpage=%d".format(
                PAGE_SIZE, currentPage
            )
        httpPost(url, JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // The refresh indicator is stopped on both the success and the failure path.
                ptr_collection_list.refreshComplete()
                collectionBean = Gson().fromJson(json, CollectionBean::class.java)

                if (isRefresh) {
                    collectionListEntites.clear()
                    collectionListEntites.addAll(collectionBean.result.favorites_list)
                    checkEmpty(collectionListEntites.size)
                    rv_collection_list.adapter.notifyDataSetChanged()
                } else {
                    // The old size is the start of the inserted range: with 10 items and 10 new
                    // ones, positions 10 to 19 are inserted.
                    val position = collectionListEntites.size
                    collectionListEntites.addAll(collectionBean.result.favorites_list)
                    rv_collection_list.adapter.notifyItemRangeInserted(
                        position,
                        collectionBean.result.favorites_list.size
                    )


                }
                // This runs on both paths and only on success, so after a failed load the next
                // attempt asks for the same page again.
                currentPage++
                rv_collection_list.hasNextPage(collectionBean.result.isHasmore)
            }

            override fun onFailed(reason: String) {
                ptr_collection_list.refreshComplete()
                showToast(reason)
            }
        })
    }

    fun checkEmpty(size:Int) {
        if (size == 0) {
            in_on_current_order.visibility = View.VISIBLE
            rv_collection_list.visibility = View.GONE
        } else {
            rv_collection_list.visibility = View.VISIBLE
            in_on_current_order.visibility = View.GONE
        }
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun setListeners() {
        // Pulling down reloads from page 1 and replaces the list.
        ptr_collection_list.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.mine_collection_activity
    }
}
