/*
 * Shows fudou point records in a one-column list. loadData fetches records with the user key and
 * appends result.list to data, which the adapter shares. It then fills each item's cef_week from
 * cef_addtime and refreshes the view, using hasmore to say whether further loads are offered. A
 * failed load opens a dialog that either retries or closes the screen.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.lorverex.cef.R
import com.lorverex.cef.adapter.FudouDetailAdapter
import com.lorverex.cef.bean.FudouDetailBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo

import com.google.gson.Gson

import kotlinx.android.synthetic.main.fudou_detail_activity.*

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Locale

class FuDouDetailActivity : TitleBarActivity() {
    /**
     * Backing list owned here and handed to the adapter. It is only appended to, so
     * notifyDataSetChanged shows the growth.
     */
    val data = arrayListOf<FudouDetailBean.ResultBean.ListBean>()

    override fun initWidgets() {
        setTitleBarText("福豆明细")
        rv_fudou_detail.layoutManager = GridLayoutManager(this, 1)
        rv_fudou_detail.adapter = FudouDetailAdapter(this, data)
    }

    override fun setListeners() {
        rv_fudou_detail.setLoadDataListener {
            loadData(false)
        }
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun loadData() {
        showLoadingDialog()
        val url = String.format(
            "https://www.shop-api.example/mobile/index.php?act=bean&op=pointsList&key=%s&client=android",
            UserInfo.getKey()
        )
        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val bean = Gson().fromJson<FudouDetailBean>(json, FudouDetailBean::class.java)
                data.addAll(bean.result.list)
                // Recomputes the weekday for every held entry, including entries added by earlier
                // loads, not just the new page.
                data.forEachIndexed { _, listBean ->
                    listBean.items.forEachIndexed { _, itemsBean ->
                        itemsBean.cef_week = itemsBean.cef_addtime.toWeek()
                    }
                }
                rv_fudou_detail.adapter.notifyDataSetChanged()
                // The server's hasmore flag decides whether the list keeps offering further loads.
                rv_fudou_detail.hasNextPage(bean.result.isHasmore)
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                // The first listener retries the same request; the second leaves the screen.
                ShowDialog.showSelectDialog(mContext, "提示", "加载失败，是否重试",
                    "",
                    View.OnClickListener {
                        loadData()
                    }, View.OnClickListener {
                        finish()
                    })
            }

        })
    }

    override fun bindLayout(): Int {
        return R.layout.fudou_detail_activity
    }

    // Turns a "yyyy-MM-dd HH:mm:ss" time into a short Chinese weekday name
    fun String.toWeek(): String {
        var week = ""
        // The pattern must match cef_addtime's layout exactly, for example "yyyy-MM-dd HH:mm:ss"
        // with a 24-hour clock.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)

        // Parsing starts at the first character of the receiver string.
        val pos = ParsePosition(0)
        val strtodate = format.parse(this, pos)
        val c = java.util.Calendar.getInstance()
        c.time = strtodate
        // With Locale.CHINA, "EEEE" yields the full weekday name that begins with 星期.
        val simpleDateFormat = SimpleDateFormat("EEEE", Locale.CHINA)
        week = simpleDateFormat.format(c.time)
        // Shortens the prefix, so 星期三 becomes 周三.
        week = week.replace("星期", "周")
        return week
    }
}
