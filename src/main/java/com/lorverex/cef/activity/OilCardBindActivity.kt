/*
 * Lists the fuel cards not yet bound to the user and lets them pick one to bind. loadData fetches
 * the list into the shared datas that the adapter shows; tapping an item opens the confirm screen
 * for that card with request code 100, and a matching result closes this screen. Pull-to-refresh
 * reloads the list, and checkEmpty shows an empty-state view when nothing comes back.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.adapter.OilCardAdapter
import com.lorverex.cef.bean.OilCardListBean
import com.lorverex.cef.util.HttpUtil
import com.google.gson.Gson

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import org.json.JSONObject

// 绑定加油卡
class OilCardBindActivity : TitleBarActivity() {
    private var adapter: OilCardAdapter? = null
    /**
     * Backing list passed to the adapter; it is cleared and refilled in place, so click positions
     * index into it directly.
     */
    private val datas = arrayListOf<OilCardListBean.ResultBean.ListBean>()

    override fun onWidgetsClick(v: View) {
    }

    override fun setListeners() {
        // Relies on initWidgets having created the adapter already; otherwise the !! throws.
        adapter!!.setItemClickListener(object : OilCardAdapter.ItemClickListener {

            override fun onClick(view: View, pos: Int) {
                // Passes the card number under card_bind_mobile, along with the holder name and
                // card type of the tapped row.
                startActivityForResult(Intent(mContext, OilCardBindConfirmActivity::class.java).putExtra("card_bind_mobile", datas[pos].fcard_no).putExtra("customer_name", datas[pos].customer_name).putExtra("card_type", datas[pos].card_type), 100)
            }
        })

        findViewById<PtrClassicFrameLayout>(R.id.ptr_oil_bind).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }
        })
    }

    override fun initWidgets() {
        setTitleBarText("未绑定加油卡")
        clearWindowBackground()
        findViewById<RecyclerView>(R.id.rv_card_unbind).layoutManager = LinearLayoutManager(mContext)
        adapter = OilCardAdapter(mContext, datas)
        findViewById<RecyclerView>(R.id.rv_card_unbind).adapter = adapter
        var emptyView = findViewById<View>(R.id.in_on_current_order) as ViewGroup
        (emptyView.getChildAt(1) as TextView).text = "暂无可绑定油卡"
    }

    override fun loadData(isRefresh: Boolean) {
        showLoadingDialog()
        val jo = JSONObject()
        // The request body is an empty JSON object; no key or card number is added here.
        httpPost("https://www.oilcard.example/mobile/index.php?act=fuelcard&op=fuelcard_NotBound", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // A successful reply always replaces datas; isRefresh only decides whether to stop
                // the pull animation.
                if (isRefresh) {
                    findViewById<PtrClassicFrameLayout>(R.id.ptr_oil_bind).refreshComplete()
                }
                dismissLoadingDialog()
                var bean = Gson().fromJson(json, OilCardListBean::class.java)
                datas.clear()
                datas.addAll(bean.result.list)
                findViewById<RecyclerView>(R.id.rv_card_unbind).adapter.notifyDataSetChanged()
                checkEmpty()
            }

            // On failure the list and the empty view are left unchanged and the reason is shown as
            // a toast.
            override fun onFailed(reason: String) {
                if (isRefresh) {
                    findViewById<PtrClassicFrameLayout>(R.id.ptr_oil_bind).refreshComplete()
                }
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    override fun bindLayout(): Int = R.layout.activity_oil_card_bind

    private fun checkEmpty() {
        if (datas.size == 0) {
            findViewById<View>(R.id.in_on_current_order).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.in_on_current_order).visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Closes this screen only when the result code equals the request code, that is a result
        // of 100 for request 100; any other result leaves it open.
        if (requestCode == resultCode)
            when (requestCode) {
                100 -> finish()
            }
    }
}
