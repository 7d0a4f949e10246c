/*
 * Shows a paged list of activities under a header image carousel, loading one more page each time
 * the list asks for it. initWidgets inflates the header, binds the adapter to the shared data list
 * and routes the list's load-more callback into loadData. Each successful response appends its
 * items to that list, advances curPage and tells the list whether another page exists. On the
 * first success only, the header pager is also filled with the advert images, and tapping a pager
 * item opens LatestActivitiesDetailActivity with that advert's data as "ac_id".
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.adapter.LatestActivitiesAdapter
import com.lorverex.cef.bean.LatestActivityBean
import com.lorverex.cef.util.HttpUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_latest_activities.*
import kotlinx.android.synthetic.main.head_latest_activities.view.*

class LatestActivitiesActivity : TitleBarActivity() {

    // Sent in the request as the "page" argument, which the format string fills before curPage.
    private val PAGE_SIZE = 6
    // One-based index of the next page to request; it only advances on success, so a failed
    // request asks for the same page again.
    private var curPage = 1
    // The adapter holds this same list, so loadData appends to it and then notifies; nothing here
    // clears it.
    val data = arrayListOf<LatestActivityBean.ResultBean.ActivityListBean>()
    private lateinit var header: View
    private lateinit var bean: LatestActivityBean
    // Cleared after the first successful response, so the header pager is set up only once.
    private var firstLoad = true


    override fun setListeners() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun initWidgets() {
        setTitleBarText("最新活动")
        header = View.inflate(this, R.layout.head_latest_activities, null)
        rv_latest_activities.layoutManager = GridLayoutManager(this, 1)
        rv_latest_activities.adapter = LatestActivitiesAdapter(this, data)
        rv_latest_activities.addHeaderView(header)
        // The load-more callback always passes false, so every call appends rather than replaces.
        rv_latest_activities.setLoadDataListener { loadData(false) }
    }

    override fun bindLayout() = R.layout.activity_latest_activities

    override fun loadData(isRefresh: Boolean) {
        showLoadingDialog()
        val url = String.format("https://www.shop.example/mobile/index.php?act=fc_activity&op=activity_info&client=android&page=%s&curpage=%s", PAGE_SIZE, curPage)
        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                // For example, after page 1 arrives curPage becomes 2, and the next call requests
                // page 2.
                curPage += 1
                bean = Gson().fromJson(json, LatestActivityBean::class.java)
                data.addAll(bean.result.activity_list)
                rv_latest_activities.adapter.notifyDataSetChanged()
                rv_latest_activities.hasNextPage(bean.result.isHasmore)
                if (firstLoad) {
                    val urls = arrayListOf<String>()
                    bean.result.display.advList.forEach { urls.add(it.image) }
                    header.vp_latest_activities.setUp(urls, true, header.ll_activities_indicator)
                    header.vp_latest_activities.enableAuto(3000)
                    // The pager position indexes advList directly, which matches because the image
                    // URLs were added in advList order.
                    header.vp_latest_activities.setOnPagerItemClickListener { onItemClick(bean.result.display.advList[it].data) }
                    rv_latest_activities.smoothScrollToPosition(0)
                }
                firstLoad = false

            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    fun onItemClick(data: String) {
        startActivity(Intent(mContext, LatestActivitiesDetailActivity::class.java).putExtra("ac_id", data))
    }
}
