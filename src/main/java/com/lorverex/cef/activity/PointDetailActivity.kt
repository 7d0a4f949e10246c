/*
 * Lists the user's points history in a single-column RecyclerView. loadData fetches the whole list
 * in one GET keyed by the user key, parses it with Gson, and appends the entries to data, which
 * the adapter shares by reference. After a load, checkEmpty shows either the list or the
 * placeholder view. A failed load opens a dialog that either retries the request or closes the
 * screen.
 */
package com.lorverex.cef.activity

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.support.v7.widget.GridLayoutManager
import com.lorverex.cef.R
import com.lorverex.cef.adapter.PointDetailAdapter
import com.lorverex.cef.bean.PointDetailBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.google.gson.Gson
import kotlinx.android.synthetic.main.point_detail_activity.*

/**
 * 积分明细
 */
class PointDetailActivity : TitleBarActivity() {
    // Holds the last parsed response; it stays null until a request succeeds.
    var pointDetailBean: PointDetailBean? = null
    private lateinit var pointDetailAdapter: PointDetailAdapter
    // The adapter receives this same list, so adding to it and then notifying the adapter is how
    // new rows appear.
    var data = arrayListOf<PointDetailBean.ResultBean.ListBean>()
    override fun initWidgets() {
        setTitleBarText("积分明细")
        ((in_on_current_order as ViewGroup).getChildAt(1) as TextView).text = "暂无明细"
        // A grid with a span count of 1 lays the rows out as one vertical column.
        rv_point_detail.layoutManager = GridLayoutManager(mContext, 1)
        pointDetailAdapter = PointDetailAdapter(mContext, data)
        rv_point_detail.adapter = pointDetailAdapter

    }

    override fun setListeners() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout(): Int {
        return R.layout.point_detail_activity
    }

    override fun loadData() {
        showLoadingDialog("正在加载...")
        val pointUrl = String.format("https://www.app-server.example/mobile/index.php?act=member_points&op=pointsList&key=%s&client=android", UserInfo.getKey())
        httpGet(pointUrl, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                pointDetailBean = Gson().fromJson(json, PointDetailBean::class.java)
                data.addAll(pointDetailBean!!.result.list)
                // The insertion is reported from position 0 across the whole list, so every entry
                // in data is treated as new; for example, 7 entries give
                // notifyItemRangeInserted(0, 7).
                rv_point_detail.adapter.notifyItemRangeInserted(0, data.size)
                // The URL carries no page parameters, so the list is marked as having no further
                // pages.
                rv_point_detail.hasNextPage(false)
                checkEmpty(data.size)

            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                // The first listener runs loadData again, and the second finishes the activity.
                ShowDialog.showSelectDialog(mContext, "提示", "加载失败，是否重试", "", View.OnClickListener {
                    loadData()
                }, View.OnClickListener {
                    finish()
                })


            }
        })
    }

    // Exactly one of the two views is visible afterwards: a size of 0 shows the placeholder with
    // its "暂无明细" text, and any other size shows the list.
    fun checkEmpty(size: Int) {
        if (size == 0) {
            in_on_current_order.visibility = View.VISIBLE
            rv_point_detail.visibility = View.GONE
        } else {
            rv_point_detail.visibility = View.VISIBLE
            in_on_current_order.visibility = View.GONE
        }
    }


}
