/*
 * Lists the consumption bills of one fuel card in a pull-to-refresh list. The card number comes
 * from the host's intent, a pull calls loadData(true), and the reply replaces the shared bill list
 * before checkEmpty switches between the list and an empty-state view. The title bar is hidden
 * when the host intent carries no_title.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.adapter.OilCardConsumeBillAdapter
import com.lorverex.cef.bean.OilCardConsumeBillBean
import com.lorverex.cef.fragment.TitleBarFragment
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.widget.AutoRecyclerView
import com.google.gson.Gson
import com.orhanobut.logger.Logger

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import org.json.JSONObject

class OilCardBillFragment : TitleBarFragment() {
    private var adapter: OilCardConsumeBillAdapter? = null


    var card_no: String? = ""

    override fun initData() {
        if (arguments != null) {
            card_no = arguments!!.getString("card_no")
        }
        Logger.d("card_no=" + card_no)
    }

    /**
     * Backing list shared with the adapter; it is changed in place so the adapter keeps the same
     * reference.
     */
    private val data = arrayListOf<OilCardConsumeBillBean.ResultBean>()

    override fun initWidgets() {
        // Only the presence of the extra matters, not its value.
        if (activity!!.intent.hasExtra("no_title")) {
            setTitleBarVisibility(View.GONE)
        }

        card_no = activity!!.intent.getStringExtra("card_no")
        setTitleBarText("消费账单")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick { activity!!.finish() }
        view!!.findViewById<AutoRecyclerView>(R.id.rv_oil_bill_list).layoutManager = LinearLayoutManager(activity)
        adapter = OilCardConsumeBillAdapter(activity, data)
        view!!.findViewById<AutoRecyclerView>(R.id.rv_oil_bill_list).adapter = adapter
        // The empty-state layout must hold a TextView as its second child, whose text is replaced
        // here.
        var emptyView = view!!.findViewById<View>(R.id.in_on_current_order) as ViewGroup
        (emptyView.getChildAt(1) as TextView).text = "暂无消费账单"
    }

    override fun setListeners() {
        view!!.findViewById<PtrClassicFrameLayout>(R.id.ptr_oil_bill).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }
        })
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout(): Int = R.layout.oil_bill_acitvity

    /**
     * Sends the card number as fcard_no; the loading dialog shown here is closed in both
     * callbacks.
     */
    override fun loadData(isRefresh: Boolean) {
        showLoadingDialog()
        val jo = JSONObject()
        jo.put("fcard_no", card_no)

        httpPost("https://www.oilcard.example/mobile/index.php?act=fuelcard_consume&op=consume_list", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                var bean = Gson().fromJson(json, OilCardConsumeBillBean::class.java)
                // Only a refresh replaces the list; with isRefresh false the reply is parsed but
                // data is left as it was.
                if (isRefresh) {
                    view!!.findViewById<PtrClassicFrameLayout>(R.id.ptr_oil_bill).refreshComplete()
                    data.clear()
                    data.addAll(bean.result)
                    view!!.findViewById<AutoRecyclerView>(R.id.rv_oil_bill_list).adapter.notifyDataSetChanged()
                }
                checkEmpty()
            }

            // A failure stops the pull animation and re-runs checkEmpty, so the view matches
            // whatever data already holds.
            override fun onFailed(reason: String) {
                view!!.findViewById<PtrClassicFrameLayout>(R.id.ptr_oil_bill).refreshComplete()
                dismissLoadingDialog()
                checkEmpty()
            }
        })
    }

    /**
     * With 0 bills only the empty view shows and the pull layout is hidden; one or more bills
     * reverses this.
     */
    private fun checkEmpty() {
        if (data.size == 0) {
            view!!.findViewById<View>(R.id.in_on_current_order).visibility = View.VISIBLE
            view!!.findViewById<PtrClassicFrameLayout>(R.id.ptr_oil_bill).visibility = View.GONE
        } else {
            view!!.findViewById<View>(R.id.in_on_current_order).visibility = View.GONE
            view!!.findViewById<PtrClassicFrameLayout>(R.id.ptr_oil_bill).visibility = View.VISIBLE
        }
    }
}
