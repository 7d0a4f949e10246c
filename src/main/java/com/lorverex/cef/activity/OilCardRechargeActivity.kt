/*
 * Recharges a fuel card with money, points, or both, and routes any amount still owed to UnionPay,
 * Alipay or WeChat. Each onResume runs loadData, which loads either the single card passed in the
 * intent or every bound card, plus the user's point balance. confirmRecharge checks the input and
 * asks for confirmation. rechargeStep1 then creates a pay_sn. If money is still owed, the pay
 * method popup calls back into aliPay, wxPay or unionPay, which set useGolds and run
 * rechargeStep2. pay_sn and useGolds are shared across these steps, and failed Alipay or WeChat
 * payments call requestGoldsBack with the same pay_sn.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.AdapterView
import com.lorverex.cef.R
import com.lorverex.cef.alipay.AlipayUtils
import com.lorverex.cef.bean.MineOilCardBean
import com.lorverex.cef.bean.OilCardDetailBean
import com.lorverex.cef.bean.OilCardListBean
import com.lorverex.cef.constant.CefConstant
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.util.UpPayUtil
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.FitTextView
import com.lorverex.cef.widget.popupwindow.ChoosePayMethodPopup
import com.lorverex.cef.widget.popupwindow.OilCardPopupWindow
import com.lorverex.cef.wxapi.WXPayUtil
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.unionpay.UPPayAssistEx
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_oil_card_recharge.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 油卡充值
 */
class OilCardRechargeActivity : TitleBarActivity(), ChoosePayMethodPopup.OnDialogListener {

    /**
     * Lists the entries of cardDatas. The chosen index comes back through the value callback and
     * is passed to updateData.
     */
    private lateinit var popWindow: OilCardPopupWindow
    private lateinit var choosePayMethodPopup: ChoosePayMethodPopup

    /**
     * Filled only by the bound-card branch of loadData. The same list is given to popWindow, and
     * popWindow.updateDatas is called after each reload.
     */
    private val cardDatas = ArrayList<MineOilCardBean.ResultBean>()
    /**
     * Set only from the intent extra. When it is non-null, loadData refreshes just this card and
     * locks the card field so no other card can be picked.
     */
    private var card_detail: OilCardListBean.ResultBean.ListBean? = null
    /**
     * Null until rechargeStep1 succeeds. rechargeStep2, the UnionPay transaction request and
     * requestGoldsBack all send this value.
     */
    private var pay_sn: String? = null

    override fun initWidgets() {
        setTitleBarText("油卡充值")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick { finish() }

        // Needed so that onEvent receives WeChat payment results. Without it, a WeChat payment
        // would never open the record screen or return fuel gold.
        registerEventBus()

        var textViews = arrayListOf<FitTextView>(title_1, title_2, title_3, title_4)
        // The four title views are passed as one list so their widths are adjusted together.
        FitTextView.adjustTextViewsWidth(textViews)
        // 设置油卡选择窗口
        popWindow = OilCardPopupWindow(mContext, cardDatas)
        // pos is an index into cardDatas, which is the list the popup was built from.
        popWindow.setGetValueCallback(object : OilCardPopupWindow.GetValueCallback {
            override fun getValue(pos: Int) {
                updateData(pos)
            }
        })
        choosePayMethodPopup = ChoosePayMethodPopup(mContext, this)
        // The extra is read twice: once for the null check and once for the cast.
        if (intent.getSerializableExtra("card_detail") != null) {
            card_detail = intent.getSerializableExtra("card_detail") as OilCardListBean.ResultBean.ListBean
        }
        // Created here because getRsaSign and rechargeStep2 dereference alipayUtils with !!, so
        // initWidgets must run before any Alipay path.
        alipayUtils = AlipayUtils(this)
        alipayUtils!!.setPayCallback(object : AlipayUtils.PayCallback {
            // A successful Alipay payment only opens the recharge record for the card number
            // currently shown.
            override fun onSuccess() {
                startActivity(Intent(mContext, OilCardRechargeRecordActivity::class.java)
                        .putExtra("card_no", tv_card_recharge_card.text.toString()))
            }

            // A failed payment still opens the record screen. It also asks the server to interrupt
            // the order for pay_sn so the fuel gold used is returned.
            override fun onFailure(reason: String) {
                startActivity(Intent(mContext, OilCardRechargeRecordActivity::class.java)
                        .putExtra("card_no", tv_card_recharge_card.text.toString()))
                //充值失败返还燃料金
                requestGoldsBack()
            }
        })
    }

    /**
     * Fuel gold chosen in the pay method popup. rechargeStep2 sends it as both amount and
     * pd_amount.
     */
    private var useGolds: Float = 0.0f

    /**
     * The three popup callbacks map to rechargeStep2 types as follows: 1 is Alipay, 2 is WeChat
     * and 0 is UnionPay.
     */
    override fun aliPay(gold: Float) {
        useGolds = gold
        rechargeStep2(1)
    }

    override fun wxPay(gold: Float) {
        useGolds = gold
        rechargeStep2(2)
    }

    override fun unionPay(gold: Float) {
        useGolds = gold
        rechargeStep2(0)
    }

    /**
     * 获取订单签名并调起支付宝支付
     */
    fun getRsaSign(orderInfo: String) {
        // The server signs the order string. The returned result.signedstr is passed together with
        // the same unchanged orderInfo to alipayUtils.pay.
        val jsonObject = JSONObject()
        jsonObject.put("orderspec", orderInfo)

        httpPost("https://api.oilcard.example/mobile/index.php?act=payment_app&op=alipay_sign", jsonObject,
                object : HttpUtil.NetCallBack {
                    override fun onSucceed(json: String) {
                        dismissLoadingDialog()
                        val rsaSign = JSONObject(json).getJSONObject("result").getString("signedstr")
                        alipayUtils!!.pay(orderInfo, rsaSign)
                    }

                    override fun onFailed(reason: String) {
                        dismissLoadingDialog()
                        // If the user accepts the retry dialog, getRsaSign runs again with the
                        // same order string. This can repeat for as long as the user keeps
                        // accepting.
                        ShowDialog.showSelectDialog(mContext, "是否重试", "获取订单签名失败！", "",
                                View.OnClickListener {
                                    getRsaSign(orderInfo)
                                })
                    }
                })
    }

    /**
     * Holds the UnionPay transaction number returned by getTNnum just before the payment plugin
     * starts.
     */
    private var TNnum: String? = null

    /**
     * Copies the chosen card's number, last consume time, points and amount into the display
     * fields. pos must be a valid index into cardDatas.
     */
    private fun updateData(pos: Int) {

        tv_card_recharge_card.text = cardDatas[pos].fcard_no.toString()
        tv_card_recharge_remind.text = cardDatas[pos].last_consume_time.toString()
        tv_card_recharge_points.text = cardDatas[pos].fcard_points.toString()
        tv_card_recharge_amount.text = cardDatas[pos].fcard_amount.toString()
    }

    private var alipayUtils: AlipayUtils? = null

    override fun setListeners() {
        // 设置点击监听
        for (v in arrayOf(recharge_detail_tv, tv_card_recharge_card, confirm_recharge_tv)) {
            v.setOnClickListener(this)
        }
        // 设置积分充值输入框限制
        et_card_point_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Cleans up the point input and caps it at the balance shown in count_point_tv. Edits
            // made to s re-enter this watcher, so the rules run again on the edited text.
            // Examples: "07" becomes "7", "." becomes "0.", "1.2." becomes "1.2", "1.234" becomes
            // "1.23", and 500 with a balance of 120 becomes "120".
            override fun afterTextChanged(s: Editable?) {
                s!!
                // Returning early on empty text keeps the substring calls below from reading past
                // the end.
                if (s.length == 0) return
                // Drops a leading zero unless a dot follows it. For example, "05" becomes "5"
                // while "0.5" is kept.
                if (s.toString().substring(0, 1) == "0" && s.length > 1 && s.toString().substring(1, 2) != ".") {
                    s.delete(0, 1)
                }

                if (s.length == 1 && s.toString() == ".") {
                    s.insert(0, "0")
                }

                // Looks for a dot anywhere before the last character. Only then is a final dot a
                // second dot, which is removed.
                if (s.toString().substring(0, s.length - 1).contains(".")) {
                    // 已有小数点时去掉末尾多输入的点
                    if (s.toString().substring(s.length - 1, s.length) == ".") {
                        s.delete(s.length - 1, s.length)
                    }
                    if (s.toString().substring(0, 1) == ".") {
                        s.insert(0, "0")
                    }
                }

                // 最多保留两位小数
                if (s.toString().indexOf(".") != -1) {
                    // Length minus the dot index above 3 means more than two decimals. For
                    // "1.234", 5 − 1 = 4, so the last digit is dropped.
                    if (s.length - s.toString().indexOf(".") > 3) {
                        s.delete(s.length - 1, s.length)
                    }
                }
                if (s.toString().contains("..")) {
                    // Collapses a double dot into one and keeps the text after it. For example,
                    // "1..5" becomes "1.5".
                    s.replace(s.toString().indexOf("..", 0), s.length, "." + s.toString().substring(s.toString().indexOf("..") + 2, s.length))
                }

                // count_point_tv holds the balance written by getAccountPoint. A larger entry is
                // replaced by that balance text.
                if (!TextUtils.isEmpty(s.toString()) && s.toString().toDouble() > count_point_tv.text.toString().toDouble()) {
                    s.clear()
                    s.append(count_point_tv.text.toString())
                }
            }

        })
        // 设置燃料金充值输入框限制
        et_card_recharge_money.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Applies the same cleanup rules to the money field, but without any cap against a
            // balance.
            override fun afterTextChanged(s: Editable?) {
                s!!
                if (s.length == 0) return
                if (s.toString().substring(0, 1) == "0" && s.length > 1 && s.toString().substring(1, 2) != ".") {
                    s.delete(0, 1)
                }

                if (s.length == 1 && s.toString() == ".") {
                    s.insert(0, "0")
                }

                if (s.toString().substring(0, s.length - 1).contains(".")) {
                    // 已有小数点时去掉末尾多输入的点
                    if (s.toString().substring(s.length - 1, s.length) == ".") {
                        s.delete(s.length - 1, s.length)
                    }
                    if (s.toString().substring(0, 1) == ".") {
                        s.insert(0, "0")
                    }
                }

                // 最多保留两位小数
                if (s.toString().indexOf(".") != -1) {
                    if (s.length - s.toString().indexOf(".") > 3) {
                        s.delete(s.length - 1, s.length)
                    }
                }
                if (s.toString().contains("..")) {
                    s.replace(s.toString().indexOf("..", 0), s.length, "." + s.toString().substring(s.toString().indexOf("..") + 2, s.length))
                }

            }

        })

        // Selecting a receipt option has no effect here.
        sp_card_recharge_receipt.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

            }
        }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            // The popup opens only when cardDatas holds cards, and the keyboard is hidden first.
            // When the card is locked by loadData the field is not clickable, so this branch does
            // not run.
            tv_card_recharge_card -> {
                if (cardDatas.size != 0) {
                    hideInputMethod()
                    popWindow.show()
                } else {
                    ShowToast.shortToast("您还没有绑定加油卡，请先绑定加油卡")
                }
            }
            confirm_recharge_tv -> confirmRecharge()
        }
    }

    /**
     * txnAmt is in cents. The server returns result.tn, which starts the UnionPay plugin in
     * UpPayUtil.mMode. The result comes back through onActivityResult.
     */
    fun getTNnum(orderId: String, txnAmt: String) {
        var jsonObject = JSONObject()
        jsonObject.put("orderId", orderId)
        jsonObject.put("txnAmt", txnAmt)
        // Uses HttpUtil.post directly rather than httpPost, so no loading dialog is dismissed on
        // either outcome.
        HttpUtil.post("https://api.oilcard.example/mobile/index.php?act=payment_app&op=unionpay_tn", jsonObject, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                TNnum = JSONObject(json).getJSONObject("result").getString("tn")
                UPPayAssistEx.startPay(mContext, null, null, TNnum, UpPayUtil.mMode);

            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }

    /**
     * 确认充值
     */
    private fun confirmRecharge() {
        // The card field keeps its placeholder text until a card has been loaded. Matching that
        // text means no card is selected.
        if ("请选择" == tv_card_recharge_card.text.toString()) {
            showToast("请选择油卡")
        } else {
            // At least one of the money and point fields must be filled.
            if (TextUtils.isEmpty(et_card_recharge_money.text.toString()) && TextUtils.isEmpty(et_card_point_money.text.toString())) {
                showToast("请输入金额或积分")
            } else {
                // These three checks reject only the exact text "0". The rejected pairs are "0"
                // with "0", "0" with empty, and empty with "0".
                if ("0" == et_card_recharge_money.text.toString() && ("0" == et_card_point_money.text.toString())) {
                    showToast("请输入正确的金额或积分")
                } else {
                    if ("0" == et_card_recharge_money.text.toString() && ("" == et_card_point_money.text.toString())) {
                        showToast("请输入正确的金额或积分")
                    } else {
                        if ("" == et_card_recharge_money.text.toString() && ("0" == et_card_point_money.text.toString())) {
                            showToast("请输入正确的金额或积分")
                        } else {
                            // The confirmation shows an empty field as 0. Recharging starts only
                            // when the user confirms.
                            ShowDialog.showSelectDialog(mContext, "充值信息确认",
                                    "充值卡号：" + tv_card_recharge_card.text + "\n"
                                            + "充值金额：" + (if(TextUtils.isEmpty(et_card_recharge_money.text.toString())) "0" else et_card_recharge_money.text.toString()) + "\n"
                                            + "充值积分：" + (if(TextUtils.isEmpty(et_card_point_money.text.toString())) "0" else et_card_point_money.text.toString()),
                                    "",
                                    View.OnClickListener {
                                        rechargeStep1()
                                    })
                        }
                    }
                }
            }
        }
    }

    //充值第一步
    fun rechargeStep1() {
        // Empty fields are sent as "0". The money entry is sent as both amount and pd_amount.
        var jsonObject = JSONObject()
        jsonObject.put("fcard_no", tv_card_recharge_card.text.toString())
        jsonObject.put("points", if(TextUtils.isEmpty(et_card_point_money.text.toString())) "0" else et_card_point_money.text.toString())
        jsonObject.put("amount", if(TextUtils.isEmpty(et_card_recharge_money.text.toString())) "0" else et_card_recharge_money.text.toString())
        jsonObject.put("pd_amount", if(TextUtils.isEmpty(et_card_recharge_money.text.toString())) "0" else et_card_recharge_money.text.toString())

        httpPost("https://api.oilcard.example/mobile/index.php?act=fuelcard_recharge&op=recharge_step1", jsonObject, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // pay_sn is stored here for rechargeStep2 and requestGoldsBack.
                pay_sn = JSONObject(json).getJSONObject("result").getString("pay_sn")
                var available_predeposit = JSONObject(json).getJSONObject("result").getDouble("available_predeposit")
                var amount = JSONObject(json).getJSONObject("result").getDouble("amount")

                // A non-zero amount means money is still owed after the points. The available
                // balance is rounded half-up to two decimals for the popup, so 7.126 shows as
                // 7.13.
                if (0.0 != amount) {
                    var bigAvailable_predeposit = BigDecimal(available_predeposit)
                    bigAvailable_predeposit = bigAvailable_predeposit.setScale(2, BigDecimal.ROUND_HALF_UP)
                    choosePayMethodPopup.setData(amount.toFloat(), bigAvailable_predeposit.toFloat())
                    choosePayMethodPopup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)

                } else {
                    // An amount of 0 means the points covered the whole recharge, so no payment
                    // step follows.
                    showToast("积分充值成功")
                    startActivity(Intent(mContext, OilCardRechargeRecordActivity::class.java)
                            .putExtra("card_no", tv_card_recharge_card.text.toString()))
                }
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }

    //第二步充值
    fun rechargeStep2(type: Int) {

        // Sends the fuel gold chosen in the popup against the pay_sn from step one.
        var jsonObject = JSONObject()
        jsonObject.put("pay_sn", pay_sn)
        jsonObject.put("amount", useGolds)
        jsonObject.put("pd_amount", useGolds)
        jsonObject.put("fcard_no", tv_card_recharge_card.text.toString())

        httpPost("https://api.oilcard.example/mobile/index.php?act=fuelcard_recharge&op=recharge_step2", jsonObject, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                hideInputMethod()
                // actual_amount is what remains after the fuel gold. A value of 0 skips external
                // payment and opens the record screen.
                var pay_amount = JSONObject(json).getJSONObject("result").getDouble("actual_amount")
                if (0.0 != pay_amount) {
                    when (type) {
                        // UnionPay receives the amount in cents. For 12.34, Math.round(1234.0)
                        // gives "1234".
                        0 ->
                            getTNnum(pay_sn!!, Math.round(100 * pay_amount).toString())

                        // The Alipay order string carries the callback address constant followed
                        // by the user key. It is then signed by getRsaSign.
                        1 ->
                            getRsaSign(alipayUtils!!.generateOrderInfo(pay_sn, "油卡充值", pay_amount, CefConstant.ALI_PAY_CALLBACK_CARD_RECHARGE + UserInfo.getKey()))
                        // WeChat receives pay_amount × 100 as a double, plus a 3. Its result
                        // arrives through onEvent.
                        2 ->
                            WXPayUtil(mContext).pay(pay_sn, (pay_amount * 100), 3, "油卡充值")
                    }

                } else {
                    startActivity(Intent(mContext, OilCardRechargeRecordActivity::class.java)
                            .putExtra("card_no", tv_card_recharge_card.text.toString()))
                }
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }

    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_recharge
    }

    /**
     * Runs on every onResume, so returning from a payment app reloads the card and balance. The
     * loading dialog is closed by getAccountPoint or by a failure handler.
     */
    override fun loadData() {
        showLoadingDialog()
        if (card_detail != null) {
            var json = JSONObject()
            json.put("key", UserInfo.getKey())
            json.put("client", "android")
            json.put("fcard_no", card_detail!!.fcard_no)
            // The refreshed card replaces the display fields. Its drawables are cleared and the
            // field becomes unclickable, so the popup cannot open.
            httpPost("https://api.oilcard.example/mobile/index.php?act=fuelcard_bind&op=refresh", json, object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    //获取我的油卡点数信息
                    getAccountPoint()

                    dismissLoadingDialog()
                    var bean = Gson().fromJson<OilCardDetailBean>(json, OilCardDetailBean::class.java)
                    if (TextUtils.isEmpty(bean.result.last_consume_time)) {
                        tv_card_recharge_remind.text = "当前油卡暂无消费记录"
                    } else {
                        tv_card_recharge_remind.text = bean.result.last_consume_time.toString()
                    }
                    tv_card_recharge_points.text = bean.result.fcard_points.toString()
                    tv_card_recharge_amount.text = bean.result.fcard_amount.toString()
                    tv_card_recharge_card.text = bean.result.fcard_no
                    tv_card_recharge_card.setCompoundDrawables(null, null, null, null)
                    tv_card_recharge_card.isClickable = false
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    showToast(reason)
                }
            })
        } else {
            // Replaces cardDatas with every bound card and shows the first card by default. A
            // failure here only closes the loading dialog.
            httpPost("https://api.oilcard.example/mobile/index.php?act=fuelcard&op=fuelcard_bind_all", JSONObject(), object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    //获取我的油卡点数信息
                    getAccountPoint()
                    cardDatas.clear()
                    var bean = Gson().fromJson<MineOilCardBean>(json, MineOilCardBean::class.java)
                    cardDatas.addAll(bean.result)
                    popWindow.updateDatas(cardDatas)
                    // With no bound cards, the display fields keep their earlier text and the card
                    // field's clickability is left unchanged.
                    if (cardDatas.size > 0) {
                        if (TextUtils.isEmpty(bean.result.get(0).last_consume_time)) {
                            tv_card_recharge_remind.text = "当前油卡暂无消费记录"
                        } else {
                            tv_card_recharge_remind.text = bean.result.get(0).last_consume_time.toString()
                        }
                        tv_card_recharge_points.text = bean.result.get(0).fcard_points.toString()
                        tv_card_recharge_amount.text = bean.result.get(0).fcard_amount.toString()
                        tv_card_recharge_card.text = bean.result.get(0).fcard_no
                        tv_card_recharge_card.isClickable = true
                    }
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                }
            })
        }
    }

    /**
     * 获取用户积分
     */
    private fun getAccountPoint() {
        // Writes result.fuelcard_points into count_point_tv, which is the cap used by the point
        // input watcher.
        httpPost("https://api.oilcard.example/mobile/index.php?act=bean&op=my_bean", JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                var jsonObject = JSONObject(json)
                count_point_tv.text = jsonObject.getJSONObject("result").getString("fuelcard_points")
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        Logger.d("onResume")
        loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.d("onDestroy")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The UnionPay result arrives in the pay_result extra. Only "success", "fail" and "cancel"
        // show a toast, and any other value is ignored.
        if (data != null && data.hasExtra("pay_result")) {
            val result: String = data.extras?.getString("pay_result")!!
            if (result.contentEquals("success")) {
                showToast("支付成功")
            }
            if (result.contentEquals("fail")) {
                showToast("支付失败")
            }
            if (result.contentEquals("cancel")) {
                showToast("支付取消")
            }
        }
    }

    /**
     * 充值失败燃料金返还
     */
    private fun requestGoldsBack() {
        // Asks the server to interrupt the order for pay_sn so the fuel gold is returned. Success
        // is ignored, and failure shows the reason.
        var jsonObject = JSONObject()
        jsonObject.put("key", UserInfo.getKey())
        jsonObject.put("pay_sn", pay_sn)
        httpPost("https://api.oilcard.example/mobile/index.php?act=member_order&op=order_pay_interrupt", jsonObject, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }

    /**
     * A WeChat result (type 1) other than success == 1 is handled as a failure, which also returns
     * the fuel gold. The record screen opens in both cases; the records' cancel event (2, 2) is not
     * for this screen.
     */
    @Subscribe
    fun onEvent(msg: MessageEvent.WxPayResultEvent) {
        if (msg.success == 1 && msg.type == 1) {
            startActivity(Intent(mContext, OilCardRechargeRecordActivity::class.java)
                    .putExtra("card_no", tv_card_recharge_card.text.toString()))
        } else if (msg.type == 1) {
            startActivity(Intent(mContext, OilCardRechargeRecordActivity::class.java)
                    .putExtra("card_no", tv_card_recharge_card.text.toString()))
            // Uses the same pay_sn as the Alipay failure path to return the fuel gold.
            requestGoldsBack()
        }
    }
}
