/*
 * Shows the user's oil card applications as a paged list and pays for a chosen one. A row click
 * runs showPay, which fetches the spendable predeposit balance and opens ChoosePayMethodPopup. The
 * popup calls back unionPay, aliPay or wxPay, which store the gold deduction and call postOrder
 * with type 0, 1 or 2. apply_sn and useGolds are shared state that must be set before postOrder
 * reads them. If the server still wants an external payment, the matching SDK flow starts;
 * otherwise an OilCardOrder event makes onEvent reload the list, and failed Alipay or WeChat
 * payments ask the server to return the gold.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.adapter.OilCardOrderAdapter
import com.lorverex.cef.alipay.AlipayUtils
import com.lorverex.cef.bean.OilCardApplyPayReturnBean
import com.lorverex.cef.bean.OilCardOrder
import com.lorverex.cef.bean.OilCardOrder.ResultBean.ListBean
import com.lorverex.cef.constant.CefConstant
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UpPayUtil
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.popupwindow.ChoosePayMethodPopup
import com.lorverex.cef.wxapi.WXPayUtil
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.unionpay.UPPayAssistEx
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.oil_card_order_activity.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * The popup's pay-method buttons call back into unionPay, aliPay and wxPay through
 * OnDialogListener.
 */
class OilCardOrderActivity : TitleBarActivity(), ChoosePayMethodPopup.OnDialogListener {
    private lateinit var oilCardBean: OilCardOrder
    private var choosePayMethodPopup: ChoosePayMethodPopup? = null

    private lateinit var oilCardAdapter: OilCardOrderAdapter

    /**
     * Next page number to request: loadData raises it after each successful response, and a
     * refresh puts it back to 1.
     */
    private var curPage = 1
    /**
     * The same list instance is handed to the adapter and changed in place, so the notify calls in
     * loadData line up with its contents.
     */
    private var orderCardList: ArrayList<ListBean> = arrayListOf()
    /**
     * Gold (predeposit) amount chosen in the popup, sent by postOrder as pd_pay.
     */
    private var useGolds: Float = 0f
    override fun initWidgets() {
        registerEventBus()
        setTitleBarText("油卡订单")
        // A span count of 1 lays the orders out in a single column.
        rv_oil_card_list.layoutManager = GridLayoutManager(mContext, 1)
        oilCardAdapter = OilCardOrderAdapter(mContext, orderCardList, rv_oil_card_list)
        rv_oil_card_list.adapter = oilCardAdapter

        oilCardAdapter.setClick { applyId, price ->
            showPay(applyId, price)
        }
        choosePayMethodPopup = ChoosePayMethodPopup(mContext, this)
        alipayUtils = AlipayUtils(this)
        // Alipay success reloads from page 1; failure shows the message and asks the server to
        // return the deducted gold.
        alipayUtils!!.setPayCallback(object : AlipayUtils.PayCallback {

            override fun onSuccess() {
                loadData(true)
            }

            override fun onFailure(msg: String) {
                showToast(msg)
                requestGoldsBack()
            }
        })
    }

    /**
     * Set only after the balance request succeeds, so later popup actions use the id from the last
     * successful showPay.
     */
    private var apply_sn: String = ""//付款的订单id
    /**
     * Reads result.available_predeposit from the balance response as a Float and gives it to the
     * popup with the order price before showing the popup at the bottom; a non-numeric value would
     * throw in toFloat.
     */
    fun showPay(sn: String, money: Float) {
        showLoadingDialog()
        httpPost("https://www.oilcard.example/mobile/index.php?act=bean&op=my_bean", JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                apply_sn = sn
                choosePayMethodPopup!!.setData(money, JSONObject(json).getJSONObject("result").getString("available_predeposit").toFloat())
                choosePayMethodPopup!!.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            }

            override fun onFailed(msg: String) {
                dismissLoadingDialog()
                showToast(msg)
            }
        })

    }

    /**
     * Type codes here must match the when branches in postOrder: 0 UnionPay, 1 Alipay, 2 WeChat.
     */
    override fun unionPay(gold: Float) {
        useGolds = gold
        postOrder(0);
    }

    override fun aliPay(gold: Float) {
        useGolds = gold
        postOrder(1);
    }

    override fun wxPay(gold: Float) {
        useGolds = gold
        postOrder(2)
    }

    /**
     * 获取银联的订单号
     */
    private var TNnum: String? = null
    /**
     * Asks the server for a UnionPay transaction number for this order and amount, then starts the
     * UnionPay SDK with it; the SDK result arrives in onActivityResult. This calls HttpUtil.post
     * directly, so no loading dialog is shown.
     */
    fun getTNnum(orderId: String, txnAmt: String) {
        val jsonObject = JSONObject()
        jsonObject.put("orderId", orderId)
        jsonObject.put("txnAmt", txnAmt)
        HttpUtil.post("https://www.oilcard.example/mobile/index.php?act=payment_app&op=unionpay_tn", jsonObject, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                TNnum = JSONObject(json).getJSONObject("result").getString("tn")
                // TN号由服务端从银联后台获取
                UPPayAssistEx.startPay(mContext, null, null, TNnum, UpPayUtil.mMode)

            }

            override fun onFailed(msg: String) {
                showToast(msg)
            }
        })
    }

    /**
     * 获取支付宝订单签名
     */
    private var alipayUtils: AlipayUtils? = null
    /**
     * Sends the unsigned order string to the server for signing, then passes the same string plus
     * the returned signature to AlipayUtils; the retry dialog calls this again with the same
     * orderInfo.
     */
    internal fun getRsaSign(orderInfo: String) {
        val jsonObject = JSONObject()
        jsonObject.put("orderspec", orderInfo)
        httpPost("https://www.oilcard.example/mobile/index.php?act=payment_app&op=alipay_sign", jsonObject, object : HttpUtil.NetCallBack {

            override fun onSucceed(json: String) {
                val sign = JSONObject(json).getJSONObject("result").getString("signedstr")
                alipayUtils!!.pay(orderInfo, sign)
            }

            override fun onFailed(msg: String) {
                ShowDialog.showSelectDialog(mContext, "是否重试", "获取订单签名失败！", msg, View.OnClickListener { getRsaSign(orderInfo) })
            }
        })
    }


    /**
     * Sends the gold deduction for apply_sn. When isHave_api_pay is true, the remainder
     * api_pay_amount is charged through the channel given by type. Otherwise the gold covered the
     * whole amount, and the posted event refreshes the list through onEvent.
     */
    private fun postOrder(type: Int) {

        showLoadingDialog("正在提交订单")
        val jsonObject = JSONObject()
        jsonObject.put("apply_sn", apply_sn)
        jsonObject.put("pd_pay", useGolds)
        httpPost("https://www.oilcard.example/mobile/index.php?act=fuelcard&op=ApplyOrderPay", jsonObject, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val oilCardApplyPayReturnBean = Gson().fromJson(json, OilCardApplyPayReturnBean::class.java)
                if (oilCardApplyPayReturnBean.result.isHave_api_pay) {
                    when (type) {
                        0 -> {//银联
                            // UnionPay takes the amount in cents as an integer string, so 12.5
                            // yuan becomes "1250"; it is rounded to the nearest cent.
                            getTNnum(apply_sn, Math.round(oilCardApplyPayReturnBean.result.api_pay_amount * 100).toString())
                        }
                        1 -> {//支付宝
                            getRsaSign(alipayUtils!!.generateOrderInfo(apply_sn, "油卡充值", oilCardApplyPayReturnBean.result.api_pay_amount, CefConstant.ALI_PAY_CALLBACK_OIL_APPLY + UserInfo.getKey()))
                        }
                        2 -> {//微信
                            val util = WXPayUtil(this@OilCardOrderActivity)
                            // WeChat Pay is also given the amount times 100 (cents), here still as
                            // a Double.
                            util.pay(apply_sn, oilCardApplyPayReturnBean.result.api_pay_amount * 100, 2, "示例商城-订单编号" + apply_sn)
                        }
                    }
                } else {
                    showToast("支付成功")
                    EventBus.getDefault().post(MessageEvent.OilCardOrder())
                }
                // The dialog closes once a channel has been started; the channel requests keep
                // running asynchronously.
                dismissLoadingDialog()
            }

            override fun onFailed(msg: String) {
                dismissLoadingDialog()
                showToast(msg)
            }
        })
    }

    /**
     * Only the pay_result extra is read; success, fail and cancel each show a toast, and any other
     * value is ignored. Success here does not reload the list.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        if (data.hasExtra("pay_result")) {
            val pay_result: String? = data.extras?.getString("pay_result")
            if (pay_result!!.contentEquals("success")) {
                showToast("支付成功")
            }
            if (pay_result.contentEquals("fail")) {
                showToast("支付失败")
            }
            if (pay_result.contentEquals("cancel")) {
                showToast("支付取消")
            }
        }

    }

    /**
     * With zero orders the empty-state view replaces the list; otherwise the list is shown.
     */
    fun checkEmpty(size: Int) {
        if (size == 0) {
            in_on_current_order.visibility = View.VISIBLE
            rv_oil_card_list.visibility = View.GONE
        } else {
            rv_oil_card_list.visibility = View.VISIBLE
            in_on_current_order.visibility = View.GONE
        }
    }

    /**
     * Loads one page. On refresh it starts again at page 1 and replaces the list; otherwise it
     * appends. For example, with 10 items already shown and 10 more returned,
     * notifyItemRangeInserted(10, 10) is called.
     */
    override fun loadData(isRefresh: Boolean) {
        if (curPage == 1) showLoadingDialog()
        if (isRefresh) {
            curPage = 1
        }
        var url = "https://www.oilcard.example/mobile/index.php?act=fuelcard&op=fuelcard_apply_list&key=%s&page=%s&curpage=%s&client=android"
        // The format fills the user key, the fixed value 10 for page, and the current page number
        // for curpage.
        url = String.format(url, UserInfo.getKey(), 10, curPage)
        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                // The page number only moves on success, so a failed request leaves curPage
                // unchanged for the next call.
                curPage++
                oilCardBean = Gson().fromJson(json, OilCardOrder::class.java)
                if (isRefresh) {
                    ptr_card_order.refreshComplete()
                    orderCardList.clear()
                    orderCardList.addAll(oilCardBean.result.list)
                    rv_oil_card_list.adapter.notifyDataSetChanged()
                    // After each refresh the load-more listener is set again to fetch the
                    // following page with loadData(false).
                    rv_oil_card_list.setLoadDataListener { loadData(false) }
                } else {
                    val positionStart = orderCardList.size
                    orderCardList.addAll(oilCardBean.result.list)
                    rv_oil_card_list.adapter.notifyItemRangeInserted(positionStart, oilCardBean.result.list.size)

                }
                // The server's hasmore flag tells the list whether it may ask for another page.
                rv_oil_card_list.hasNextPage(oilCardBean.result.isHasmore)
                // Runs after both branches, so the empty state follows the list's real size.
                checkEmpty(orderCardList.size)
            }

            override fun onFailed(msg: String) {
                dismissLoadingDialog()
                showToast(msg)
            }
        })
    }

    //中断支付，退还已抵扣的金币
    private fun requestGoldsBack() {
        // Sends apply_sn as pay_sn to the interrupt endpoint; a success response is ignored and a
        // failure only shows a toast.
        val jsonObject = JSONObject()
        jsonObject.put("key", UserInfo.getKey())
        jsonObject.put("pay_sn", apply_sn)
        httpPost("https://www.oilcard.example/mobile/index.php?act=member_order&op=order_pay_interrupt", jsonObject, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
            }

            override fun onFailed(msg: String) {
                showToast(msg)
            }
        })

    }

    /**
     * postOrder posts this event when gold pays the whole amount; the handler resets paging and
     * clears the list before reloading.
     */
    @Subscribe
    fun onEvent(e: MessageEvent.OilCardOrder) {
        curPage = 1
        orderCardList.clear()
        loadData(true)
    }

    /**
     * Only events with type 1 are handled: success 1 reloads the list, success 0 asks for the gold
     * back, and every other value is ignored.
     */
    @Subscribe
    fun onWxEvent(e: MessageEvent.WxPayResultEvent) {
        Logger.d("WxPayResultEvent")
        if (e.type == 1 && e.success == 1) {
            loadData(true)
        } else if (e.success == 0 && e.type == 1) {
            requestGoldsBack()
        }
    }

    /**
     * Reaching the list's end calls loadData() and pull-to-refresh calls loadData(true).
     */
    override fun setListeners() {
        rv_oil_card_list.setLoadDataListener {
            loadData()
        }
        ptr_card_order.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }
        })
    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout(): Int {
        return R.layout.oil_card_order_activity
    }
}
