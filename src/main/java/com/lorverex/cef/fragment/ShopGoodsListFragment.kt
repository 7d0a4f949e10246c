/*
 * Shows a two-column grid of goods for the category id taken from the fragment arguments, fetched
 * page by page from the shop's goods list endpoint. Pull-to-refresh calls loadData(true), which
 * restarts at page 1 and replaces the list. The list's load-more listener calls loadData(false),
 * which appends the next page. Both paths share goodsList and curPage.
 */
package com.lorverex.cef.fragment

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.adapter.ShopGoodsListAdapter
import com.lorverex.cef.bean.GoodsListBean
import com.lorverex.cef.util.HttpUtil
import com.google.gson.Gson
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.fragment_goods_list.*

class ShopGoodsListFragment : BaseFragment() {

    // Read from the "gc_id" argument. It stays empty when no arguments are set, and goes into the
    // URL unescaped.
    private var gcId = ""
    // The adapter holds this same list, so it is changed in place and the adapter is notified
    // instead of being replaced.
    private val goodsList = arrayListOf<GoodsListBean.ResultBean.GoodsCommonlistBean>()

    private var curPage = 1
    private val pageSize = 6

    override fun initData() {

        arguments?.let {
            gcId = it.getString("gc_id")

        }
    }

    override fun initWidgets() {
        rv_goods_list.layoutManager = GridLayoutManager(mContext, 2)
        rv_goods_list.adapter = ShopGoodsListAdapter(context, goodsList)
    }

    override fun setListeners() {
        rv_goods_list.setLoadDataListener { loadData(false) }

        ptr_goods_list.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }
        })
    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout() = R.layout.fragment_goods_list

    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            curPage = 1
            rv_goods_list.setLoadDataListener { loadData(false) }
        }
        // pageSize fills the "page" parameter and curPage fills "curpage". For example, the third
        // load after a refresh asks for page=6&curpage=3.
        val url = String.format("https://www.shop.example/mobile/index.php?act=goods&op=goods_commonlist&gc_id=%s&client=android&page=%s&curpage=%s", gcId, pageSize, curPage)
        httpGet(url, object : HttpUtil.NetCallBack {

            override fun onSucceed(json: String) {
                // A reply posted before the page's view was destroyed still comes; it is dropped.
                view ?: return
                val bean = Gson().fromJson<GoodsListBean>(json, GoodsListBean::class.java)
                if (isRefresh) {
                    ptr_goods_list.refreshComplete()
                    goodsList.clear()
                    goodsList.addAll(bean.result.goods_commonlist)
                    rv_goods_list.adapter.notifyDataSetChanged()
                } else {
                    // With 12 items shown and 6 arriving, this notifies an insert at positions 12
                    // to 17.
                    val curSize = goodsList.size
                    goodsList.addAll(bean.result.goods_commonlist)
                    rv_goods_list.adapter.notifyItemRangeInserted(curSize, bean.result.goods_commonlist.size)
                }
                // Passes the reply's has-more flag to the list, so it knows whether to keep asking
                // for more.
                rv_goods_list.hasNextPage(bean.result.isHasmore)
                // This only advances on success, so a failed load asks for the same page again.
                curPage++
            }

            override fun onFailed(reason: String) {
                view ?: return
                // Stops the refresh indicator. The list is left as it was.
                ptr_goods_list.refreshComplete()
            }
        })
    }
}
