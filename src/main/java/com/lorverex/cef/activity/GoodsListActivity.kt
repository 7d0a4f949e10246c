/*
 * Shows the keyword search results in a one-column grid, one page at a time. A refresh starts
 * again from page 1 with a loading dialog, and the list's load-more listener asks for the next
 * page. curPage is the page to request next and only moves forward after a successful response.
 * goodsList is shared with the adapter and is only changed in the success callback, just before
 * the adapter is notified.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.adapter.GoodsListAdapter
import com.lorverex.cef.bean.GoodsListBean
import com.lorverex.cef.constant.HttpInterface
import com.lorverex.cef.util.HttpUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_goods_list.*
import java.net.URLEncoder

/**
 * 商品列表（关键字搜索结果）。SearchActivity 另带 search="yes"，首页广告只带 keyword，两者查询相同。
 */
class GoodsListActivity : TitleBarActivity() {

    private var keyword = ""
    private var curPage = 1
    private val pageSize = 10
    private val goodsList = arrayListOf<GoodsListBean.ResultBean.GoodsCommonlistBean>()

    override fun bindLayout() = R.layout.activity_goods_list

    override fun initData() {
        // A missing extra gives an empty keyword, which is still encoded and sent.
        keyword = intent.getStringExtra("keyword") ?: ""
    }

    override fun initWidgets() {
        setTitleBarText(keyword)
        rv_goods_list_result.layoutManager = GridLayoutManager(mContext, 1)
        rv_goods_list_result.adapter = GoodsListAdapter(mContext, goodsList)
    }

    override fun setListeners() {
        // Load-more keeps the list and the page counter, so it fetches curPage.
        rv_goods_list_result.setLoadDataListener { loadData(false) }
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            curPage = 1
            showLoadingDialog()
        }
        // page 为每页条数，curpage 为页码；不按分类查询，gc_id 为空
        val url = String.format(HttpInterface.GOODS_LIST, "", pageSize, curPage) +
                "&keyword=" + URLEncoder.encode(keyword, "UTF-8")
        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val bean = Gson().fromJson(json, GoodsListBean::class.java)
                if (isRefresh) {
                    goodsList.clear()
                    goodsList.addAll(bean.result.goods_commonlist)
                    rv_goods_list_result.adapter.notifyDataSetChanged()
                } else {
                    // For example, with 10 items already shown and 10 more arriving,
                    // notifyItemRangeInserted(10, 10) animates only the new rows.
                    val curSize = goodsList.size
                    goodsList.addAll(bean.result.goods_commonlist)
                    rv_goods_list_result.adapter.notifyItemRangeInserted(curSize, bean.result.goods_commonlist.size)
                }
                // Tells the list whether to keep firing load-more.
                rv_goods_list_result.hasNextPage(bean.result.isHasmore)
                // The counter only advances on success, so a failed page is asked for again on the
                // next load.
                curPage++
                tv_goods_list_empty.visibility = if (goodsList.isEmpty()) View.VISIBLE else View.GONE
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }
}
