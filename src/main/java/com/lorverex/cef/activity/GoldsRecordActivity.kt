/*
 * Shows the user's account detail records in a one-column list, loaded page by page from the
 * member recharge endpoint. Pull-to-refresh calls loadData(true), which restarts at page 1 and
 * replaces the list. The list's load-more listener calls loadData(false), which appends the next
 * page. Both paths share data, curPage and the adapter bound in initWidgets.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.adapter.AccountDetailAdapter
import com.lorverex.cef.bean.AccountDetailBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.UserInfo
import com.google.gson.Gson

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.activity_gold_record.*

class GoldsRecordActivity : TitleBarActivity() {

    private lateinit var accountDetailBean: AccountDetailBean
    // Backing list handed to the adapter; the shown code clears and appends it in place and never
    // reassigns it, so the adapter keeps reading the same list.
    private var data = arrayListOf<AccountDetailBean.ResultBean.PdDetailBean>()
    private var pageSize = 10
    // Next page to request; set to 1 on refresh and raised by one only after a successful
    // response, so a failed request is retried with the same page number.
    private var curPage = 1
    private lateinit var accountDetailAdapter: AccountDetailAdapter
    override fun initWidgets() {
        setTitleBarText("账户明细")
        ((findViewById<View>(R.id.in_on_current_order) as ViewGroup).getChildAt(1) as TextView).text = "暂无明细"
        rv_overage_record.layoutManager = GridLayoutManager(mContext, 1)
        accountDetailAdapter = AccountDetailAdapter(mContext, data)
        rv_overage_record.adapter = accountDetailAdapter
    }

    override fun onWidgetsClick(v: View) {

    }

    // Switches between the empty-state layout and the list; it runs only after a refresh, so
    // appended pages never hide the list.
    fun checkEmpty(size: Int) {
        if (size == 0) {
            findViewById<View>(R.id.in_on_current_order).visibility = View.VISIBLE
            rv_overage_record.visibility = View.GONE
        } else {
            rv_overage_record.visibility = View.VISIBLE
            findViewById<View>(R.id.in_on_current_order).visibility = View.GONE
        }
    }

    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            curPage = 1
            rv_overage_record.setLoadDataListener { loadData(false) }

        }
        // With pageSize 10, curPage is 2 after one refresh, so the next load-more asks for
        // curpage=2.
        val url = String.format("https://www.shop.example/mobile/index.php?act=member_recharge&op=Pd_detail&key=%s&client=android&pagesize=%s&curpage=%s", UserInfo.getKey(), pageSize, curPage)
        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                ptr_overage_record.refreshComplete()
                accountDetailBean = Gson().fromJson(json, AccountDetailBean::class.java)
                if (isRefresh) {
                    data.clear()
                    data.addAll(accountDetailBean.result.pd_detail)
                    checkEmpty(data.size)
                    rv_overage_record.adapter.notifyDataSetChanged()
                } else {
                    val size = data.size
                    data.addAll(accountDetailBean.result.pd_detail)
                    // Notifies only the appended range: with 10 rows already shown and 10
                    // returned, positions 10 to 19 are inserted.
                    rv_overage_record.adapter.notifyItemRangeInserted(size, accountDetailBean.result.pd_detail.size)
                }
                curPage++
                if (data.size != 0) {
                    // hasmore is passed on only when the list has rows, so an empty result leaves
                    // the list's next-page state unchanged.
                    rv_overage_record.hasNextPage(accountDetailBean.result.hasmore)
                }
            }

            override fun onFailed(reason: String) {
                // Failure also stops the refresh indicator, so the pull-to-refresh header does not
                // stay open.
                ptr_overage_record.refreshComplete()
                showToast(reason)
            }
        })
    }

    override fun bindLayout() = R.layout.activity_gold_record

    override fun setListeners() {
        rv_overage_record.setLoadDataListener { loadData(false) }
        ptr_overage_record.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }
        });
    }

}
