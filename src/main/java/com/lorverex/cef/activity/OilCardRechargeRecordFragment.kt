/*
 * Shows a card's recharge records in a pull-to-refresh list and lets the user pay a pending
 * record. Tapping a record fetches the user's available balance and opens ChoosePayMethodPopup
 * with the amount still owed. The popup's choice calls unionPay, aliPay or wxPay, which store the
 * chosen balance amount and post recharge_step2. That reply decides whether to just reload,
 * because nothing is left to pay, or to start UnionPay, Alipay or WeChat payment for the rest. The
 * fields apply_sn, fcard_no and useGolds carry the tapped record between these asynchronous steps,
 * and failed payments call requestGoldsBack before the list reloads.
 */
package com.lorverex.cef.activity

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.adapter.OilCardRechargeRecordAdapter
import com.lorverex.cef.alipay.AlipayUtils
import com.lorverex.cef.bean.OilcardRechargeBean
import com.lorverex.cef.constant.CefConstant
import com.lorverex.cef.fragment.TitleBarFragment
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
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_oil_card_recharge_record.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * apply_sn and fcard_no hold the record last tapped in the list, and rechargeStep2, getRsaSign and
 * requestGoldsBack read them later, so a new tap before a reply arrives changes what those calls
 * send.
 */
class OilCardRechargeRecordFragment : TitleBarFragment(),  ChoosePayMethodPopup.OnDialogListener { private var apply_sn: String? = ""
    private var fcard_no = ""
    var card_no: String? = ""
    /**
     * This is the balance amount chosen in the popup, set by unionPay, aliPay or wxPay just before
     * rechargeStep2 sends it.
     */
    private var useGolds: Float = 0.toFloat()

    /**
     * card_no is read from the fragment arguments when they exist, and initWidgets also assigns it
     * from the activity intent extra of the same name.
     */
    override fun initData() {
        if (arguments != null)
            card_no = arguments.getString("card_no")

        Logger.d("card_no=$card_no")
    }

    override fun initWidgets() {
        registerEventBus()
        // The "no_title" extra only has to be present, because its value is never read.
        if (activity.intent.hasExtra("no_title"))
            setTitleBarVisibility(View.GONE)
        card_no = activity.intent.getStringExtra("card_no")

        setTitleBarText("充值记录")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick {
            activity.finish()
        }
        rv_oil_recharge_list.layoutManager = LinearLayoutManager(activity)
        // The adapter is built on the same data list, so loadData changes that list in place and
        // then only notifies the adapter.
        adapter = OilCardRechargeRecordAdapter(mActivity, data)
        rv_oil_recharge_list.adapter = adapter

        ((in_on_current_order as ViewGroup).getChildAt(1) as TextView).text = "暂无充值记录"
        choosePayMethodPopup = ChoosePayMethodPopup(mContext, this)

        alipayUtils = AlipayUtils(activity)
        // After an Alipay success the list reloads. On failure the reason is shown and
        // requestGoldsBack reports the interrupted payment.
        alipayUtils!!.setPayCallback(object :AlipayUtils.PayCallback{
            override fun onSuccess() {
                loadData(true)
            }

            override fun onFailure(reason: String) {
                showToast(reason)
                requestGoldsBack()
            }
        })
    }

    private var adapter: OilCardRechargeRecordAdapter? = null
    override fun setListeners() {
        // adapter!! needs initWidgets to have run first. The click passes the record's position, a
        // 1-based entry number within its lg_content, and that entry's pay_sn and card number.
        adapter!!.setClick { index, num, apply_sn, fcard_no ->

            this@OilCardRechargeRecordFragment.apply_sn = apply_sn
            this@OilCardRechargeRecordFragment.fcard_no = fcard_no
            showLoadingDialog()
            httpPost("https://www.shop.example/mobile/index.php?act=bean&op=my_bean",
                JSONObject(),
                object:HttpUtil.NetCallBack {
                    override fun onSucceed(json: String) {
                        dismissLoadingDialog()
                        val money =JSONObject(json).getJSONObject("result").getString("available_predeposit")
                        val amount =
                            BigDecimal(data[index].lg_content[num - 1].amount)//支付金额
                        val pd_amount =
                            BigDecimal(data[index].lg_content[num - 1].pd_amount)//余额支付金额
                        // The popup gets what is still owed, the amount minus the part already
                        // covered by balance. For example, amount 100.00 with pd_amount 30.00
                        // gives 70.00, shown against the available balance money. BigDecimal keeps
                        // the subtraction exact until the float conversion.
                        val pay_amount = amount.subtract(pd_amount)
                        choosePayMethodPopup!!.setData(pay_amount.toFloat() , money.toFloat())
                        choosePayMethodPopup!!.showAtLocation(
                            (mContext as Activity).window.decorView, Gravity.BOTTOM,
                            0, 0
                        )
                    }

                    override fun onFailed(reason: String) {
                        dismissLoadingDialog()
                    }
                })
        }
        // Pulling down reloads the whole list with isRefresh true.
        ptr_recharge.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }
        })
    }

    override fun onWidgetsClick(v: View) {}

    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_recharge_record
    }

    /**
     * Only a refresh replaces the list: with isRefresh false the reply is dropped and only
     * checkEmpty runs. The server looks up records by card_no, which is sent as fcard_no.
     */
    override fun loadData(isRefresh: Boolean) {
        showLoadingDialog()
        val jo = JSONObject()
        jo.put("fcard_no",card_no)
        httpPost("https://www.shop.example/mobile/index.php?act=fuelcard_recharge&op=recharge_list",
            jo,
            object :HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    dismissLoadingDialog()
                    if(isRefresh){
                        // refreshComplete runs on both outcomes so the pull-to-refresh header is
                        // closed whether the request succeeds or fails.
                        ptr_recharge.refreshComplete()
                        val bean =Gson().fromJson(json, OilcardRechargeBean::class.java)
                        // Clearing and then adding keeps the same list object the adapter was
                        // built with.
                        data.clear()
                        data.addAll(bean.result)
                        rv_oil_recharge_list.adapter.notifyDataSetChanged()
                    }
                    checkEmpty()
                }

                override fun onFailed(reason: String) {
                    ptr_recharge.refreshComplete()
                    dismissLoadingDialog()
                    checkEmpty()
                }
            })
    }
    /**
     * This holds the transaction number from the last unionpay_tn reply.
     */
    private var TNnum:String ?=null
    /**
     * 发起unionPay支付
     */
    fun getTNnum(orderId: String, txnAmt: String) {
        // The order id and the amount in cents are posted, and UnionPay starts with the returned
        // tn in UpPayUtil.mMode. This request goes through HttpUtil.post directly and shows no
        // loading dialog.
        val json =JSONObject().apply {
            put("orderId",orderId)
            put("txnAmt",txnAmt)
        }
        HttpUtil.post("https://www.shop.example/mobile/index.php?act=payment_app&op=unionpay_tn",
            json,
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    TNnum = JSONObject(json).getJSONObject("result").getString("tn")
                    UPPayAssistEx.startPay(mContext, null, null, TNnum, UpPayUtil.mMode)
                }

                override fun onFailed(reason: String) {
                    showToast(reason)
                }
            })
    }

    /**
     * This list backs the adapter, and its size decides which view checkEmpty shows.
     */
    private val data :ArrayList<OilcardRechargeBean.ResultBean> = arrayListOf()

    private var choosePayMethodPopup: ChoosePayMethodPopup? = null
    private var alipayUtils: AlipayUtils? = null
    /**
     * The three popup callbacks differ only in the type code they pass on: 0 for UnionPay, 1 for
     * Alipay and 2 for WeChat.
     */
    override fun unionPay(gold: Float) {
        useGolds = gold
        rechargeStep2(0)
    }
    override fun aliPay(gold: Float) {
        useGolds = gold
        rechargeStep2(1)
    }
    override fun wxPay(gold: Float) {
        useGolds = gold
        rechargeStep2(2)
    }
    /**
     * The record's pay_sn and card number are sent with the chosen balance amount. The reply's
     * actual_amount is what is left to pay outside the balance.
     */
    fun rechargeStep2(type :Int){
        val json =JSONObject().apply {
            put("pay_sn",apply_sn)
            put("amount",useGolds)
            put("pd_amount",useGolds)
            put("fcard_no",fcard_no) }
        httpPost("https://www.shop.example/mobile/index.php?act=fuelcard_recharge&op=recharge_step2",
            json,
            object :HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    hideInputMethod()
                    val pay_amount =
                        JSONObject(json).getJSONObject("result").getDouble("actual_amount")
                    // An actual_amount of exactly 0.0 means the balance covered everything, so no
                    // payment channel is started and the list just reloads.
                    if (0.0 == pay_amount) {
                        loadData(true)
                    } else {
                        if(type==0){
                            // UnionPay's txnAmt is sent in whole cents: 12.5 becomes 1250.
                            getTNnum(apply_sn!!,Math.round(pay_amount*100).toString())
                        }else if(type==1){
                            // The Alipay order string must be signed by the server before paying,
                            // so getRsaSign follows. The callback constant is joined with the user
                            // key.
                            val orderInfo = alipayUtils!!.generateOrderInfo(
                                apply_sn,
                                "油卡充值",
                                pay_amount,
                                CefConstant.ALI_PAY_CALLBACK_CARD_RECHARGE + UserInfo.getKey()
                            )
                            getRsaSign(orderInfo)
                        }

                        else if(type==2)
                            // Converted to cents, so 12.5 is passed as 1250.0.
                            WXPayUtil(mContext).pay(apply_sn,pay_amount*100,3,"油卡充值")
                    }
                }

                override fun onFailed(reason: String) {
                    showToast(reason)

                }
            })
    }
    /**
     * On failure a retry dialog calls getRsaSign again with the same orderInfo, which is not
     * rebuilt.
     */
    private fun getRsaSign(orderInfo: String) {
        val json =JSONObject().apply {
            put("orderspec",orderInfo) }
        httpPost("https://www.shop.example/mobile/index.php?act=payment_app&op=alipay_sign",
            json,
            object :HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    dismissLoadingDialog()
                    val sign =JSONObject(json).getJSONObject("result").getString("signedstr")
                    alipayUtils!!.pay(orderInfo, sign)
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    ShowDialog.showSelectDialog(
                        mContext, "是否重试", "获取订单签名失败！", ""
                    ) { getRsaSign(orderInfo) }
                }
            })
    }
    /**
     * On success the list reloads, with the balance part given back; a failure is shown, as a toast.
     */
    private fun requestGoldsBack() {
        // The server is told that the payment under apply_sn was interrupted, and the user key is
        // passed with it.
        val jo = JSONObject()
        jo.put("key", UserInfo.getKey())
        jo.put("pay_sn",apply_sn)
        httpPost("https://www.shop.example/mobile/index.php?act=member_order&op=order_pay_interrupt", jo,
            object :HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    loadData(true)
                }

                override fun onFailed(reason: String) {
                    showToast(reason)
                }
            })
    }
 /**
  * WeChat payment results arrive here through EventBus, which registerEventBus in initWidgets sets
  * up.
  */
 @Subscribe
    fun onEvent(e: MessageEvent.WxPayResultEvent) {
        // A cancel (2, 2) and a WeChat result (type 1) trigger a reload; a failed payment first
        // reports the interruption and reloads on its reply. Any other combination is ignored.
        if(e.type ==2 && e.success ==2)
            loadData(true)
     else if(e.type==1){
         if (e.success == 0) requestGoldsBack() else loadData(true)
        }
    }
    /**
     * The empty-state view replaces the refresh layout when data has no records, and the reverse
     * happens otherwise. It runs after every loadData reply, whether it succeeds or fails.
     */
    private  fun checkEmpty(){
        if(data.size==0){
            in_on_current_order.visibility =View.VISIBLE
            ptr_recharge.visibility =View.GONE
        }else{
            ptr_recharge.visibility =View.VISIBLE
            in_on_current_order.visibility =View.GONE
        }
    }
}
