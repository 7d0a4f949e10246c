/*
 * Shows a paged invoice list with pull-to-refresh and load-more. loadData(true) restarts from page
 * 1 and replaces data, while loadData(false) appends the next page; curPage moves forward only
 * after a request succeeds. Refreshes are triggered by onResume, a pull gesture, or an
 * UpdateReceiptList event on EventBus. The title bar's right button opens ReceiptInfoActivity.
 */
package com.lorverex.cef.activity

import android.view.View
import android.support.v7.widget.GridLayoutManager
import com.lorverex.cef.R
import com.lorverex.cef.adapter.ReceiptListAdapter
import com.lorverex.cef.bean.ReceiptListBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.UserInfo
import com.google.gson.Gson
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_receipt_list.*
import org.greenrobot.eventbus.Subscribe

/**
 * 发票列表
 */
class ReceiptListActivity : TitleBarActivity() {

    /**
     * This value is sent as the page parameter, and curPage is sent as curpage.
     */
    private val PAGE_SIZE = 4
    /**
     * The next page to request, starting from 1.
     */
    var curPage = 1
    lateinit var bean: ReceiptListBean
    val data = arrayListOf<ReceiptListBean.ResultBean.ListBean>()

    override fun initWidgets() {
        setTitleBarText("发票列表")
        setTitleBarRight("申请发票")
        registerEventBus()
        // onResume loads the first page
        disallowLoadDataAtOnce()
        rv_receipt_list.layoutManager = GridLayoutManager(this, 1)
        rv_receipt_list.adapter = ReceiptListAdapter(this, data, rv_receipt_list)
    }

    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            curPage = 1
        }
        // The page being requested is captured so the callback advances from it; a successful
        // request for page 2 sets curPage to 3, even if a refresh reset curPage in the meantime.
        val page = curPage
        val receiptListUrl = String.format("https://www.app-server.example/mobile/index.php?act=fuelcard_invoice&op=invoice_list&client=android&page=%s&curpage=%s&key=%s", PAGE_SIZE, curPage, UserInfo.getKey())
        httpGet(receiptListUrl, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // This runs only on success, so a failed request leaves curPage unchanged and the
                // same page is asked for again.
                curPage = page + 1
                // Both paths end the pull-to-refresh indicator.
                ptr_receipt_list.refreshComplete()
                bean = Gson().fromJson(json, ReceiptListBean::class.java)
                if (isRefresh) {
                    data.clear()
                    data.addAll(bean.result.list)
                    rv_receipt_list.adapter.notifyDataSetChanged()
                    // The load-more listener is installed only after a refresh succeeds, so the
                    // list cannot request later pages before page 1 has loaded.
                    rv_receipt_list.setLoadDataListener { loadData(false) }
                } else {
                    // The old size marks where the new rows begin; with 4 rows already present and
                    // 4 new ones, the call is notifyItemRangeInserted(4, 4).
                    val size = data.size
                    data.addAll(bean.result.list)
                    rv_receipt_list.adapter.notifyItemRangeInserted(size, bean.result.list.size)
                }
                // The server's isHasmore flag decides whether the list still offers to load more.
                rv_receipt_list.hasNextPage(bean.result.isHasmore)
            }

            override fun onFailed(reason: String) {
                ptr_receipt_list.refreshComplete()
                showToast(reason)
            }
        })
    }

    override fun setListeners() {
        setTitleBarRightClick { startActivity(ReceiptInfoActivity::class.java) }
        ptr_receipt_list.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                // A pull gesture reloads the list from page 1.
                loadData(true)
            }

        })
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_receipt_list
    }

    /**
     * The subscription receives events because registerEventBus is called in initWidgets; an
     * UpdateReceiptList event reloads the list from page 1.
     */
    @Subscribe
    fun onEvent(event: MessageEvent.UpdateReceiptList) {
        loadData(true)
    }

    override fun onResume() {
        super.onResume()
        // Every return to the foreground refreshes the list, including coming back from
        // ReceiptInfoActivity.
        loadData(true)
    }
}
