/*
 * Shows a paged list of self-pickup points and returns the one the user taps to the calling
 * screen. getStoreList fetches a page over HTTP and appends the parsed delivery entries to
 * addressList, which the adapter displays. Pull-to-refresh and the first load reset to page 1, and
 * scrolling to the end requests the next page. Tapping an item or the cancel button finishes with
 * the result code CHOOSE_SELF_PICKUP_RESULT, and only a tap carries extras.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.adapter.SelfPickupStoreAdapter
import com.lorverex.cef.bean.SelfPickupBean
import com.lorverex.cef.util.HttpUtil
import com.google.gson.Gson
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_self_pickup_store.*

/**
 * @Description: 自提点
 */
class SelfPickupStoreActivity : TitleBarActivity() {

    private var currPage = 1
    private val pageSize = 10
    private val addressList = arrayListOf<SelfPickupBean.ResultBean.DeliveryListBean>()
    // The click callback gets the tapped position and passes that entry's delivery id and name
    // back as dlyp_id and dlyp_name.
    private var adapter = SelfPickupStoreAdapter(this, addressList) {
        setResult(OrderConfirmActivity.CHOOSE_SELF_PICKUP_RESULT, Intent()
                .putExtra("dlyp_id", addressList[it].delivery_id)
                .putExtra("dlyp_name", addressList[it].delivery_name))
        finish()
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun initWidgets() {
        setTitleBarText("自提点")
        setTitleBarRight("取消")
        rv_self_pickup.run {
            layoutManager = GridLayoutManager(this@SelfPickupStoreActivity, 1)
            adapter = this@SelfPickupStoreActivity.adapter
            // post queues the first load to run after the current setup work on the UI thread
            // finishes.
            post { getStoreList(true) }
        }
    }

    override fun setListeners() {
        setTitleBarRightClick {
            // Cancel uses the same result code but no data Intent, so the caller can tell it apart
            // only by the missing extras.
            setResult(OrderConfirmActivity.CHOOSE_SELF_PICKUP_RESULT)
            finish()
        }
        rv_self_pickup.setLoadDataListener { getStoreList(false) }
        ptr_self_pickup.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) = getStoreList(true)
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_self_pickup_store
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_self_pickup_store)
        initView()
    }

    private fun initView() {

    }

    // A refresh clears the list and restarts at page 1. Load-more moves to the next page before
    // the request goes out, and back when it fails.
    private fun getStoreList(isRefresh: Boolean) {
        showLoadingDialog()
        if (isRefresh) {
            // The list is emptied before the request is sent, so a failed refresh leaves it empty.
            addressList.clear()
            rv_self_pickup.adapter.notifyDataSetChanged()
            currPage = 1
            rv_self_pickup.setLoadDataListener { getStoreList(false) }
        } else {
            currPage++
        }

        // pageSize fills the page parameter and currPage fills curpage, so the first load-more
        // asks for page=10&curpage=2.
        val url = String.format("https://www.shop.example/mobile/index.php?act=delivery&op=delivery_list&page=%d&curpage=%d&client=android", pageSize, currPage)

        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val bean = Gson().fromJson(json, SelfPickupBean::class.java)

                addressList.addAll(bean.result.delivery_list)

                rv_self_pickup.hasNextPage(bean.result.isHasmore)
                rv_self_pickup.adapter.notifyDataSetChanged()
                // refreshComplete is called after both success and failure, so the pull-to-refresh
                // header stops either way.
                ptr_self_pickup.refreshComplete()
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                if (!isRefresh) currPage--
                ptr_self_pickup.refreshComplete()
                showToast(reason)
            }
        })
    }
}
