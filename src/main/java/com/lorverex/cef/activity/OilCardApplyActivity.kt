/*
 * Runs the oil card application screen, from loading card types through payment. loadData fills
 * oilCardType, card_type and card_price, and confirmApply checks the form before applyCard posts
 * the application. applyCard stores the returned apply_sn in pay_sn and opens the payment popup.
 * Each popup callback sets useGolds and calls postOrder, which hands the remaining amount to
 * UnionPay, Alipay or WeChat. Results come back through the Alipay callback, the WeChat event or
 * onActivityResult, and Alipay and WeChat failures call requestGoldsBack, which must run after
 * pay_sn is set.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.alipay.AlipayUtils
import com.lorverex.cef.bean.AddressBean
import com.lorverex.cef.bean.CardApplyReturnBean
import com.lorverex.cef.bean.CardTypeBean
import com.lorverex.cef.bean.OilCardApplyPayReturnBean
import com.lorverex.cef.constant.CefConstant
import com.lorverex.cef.util.DisplayUtil
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.util.UpPayUtil
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.AreaPopup
import com.lorverex.cef.widget.BuyCountView
import com.lorverex.cef.widget.FitTextView
import com.lorverex.cef.widget.popupwindow.ChoosePayMethodPopup
import com.lorverex.cef.widget.popupwindow.OilCardTypePopupWindow
import com.lorverex.cef.wxapi.WXPayUtil
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.unionpay.UPPayAssistEx
import java.math.RoundingMode
import java.text.DecimalFormat
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

class OilCardApplyActivity : TitleBarActivity() {


    /**
     * Created in initData. Both of its callbacks leave this screen for the order list.
     */
    private  var alipayUtils: AlipayUtils? = null
    private var oilCardTypePopupWindow: OilCardTypePopupWindow? = null
    /**
     * The same list instance is passed to OilCardTypePopupWindow in initData and handed to it
     * again after loading. updateDatas(pos) indexes into this list with the position the popup
     * reports.
     */
    private var oilCardType = arrayListOf<CardTypeBean.ResultBean.FuelcardTypeBean>()
    /**
     * Set only when the server returns a non-null, non-empty mob_phone. It decides whether tapping
     * the address opens the address list or the add-address screen.
     */
    private var addressInfo: CardTypeBean.ResultBean.AddressInfoBean? = null
    /**
     * Together with card_price, it is taken from the first type on load and replaced on each popup
     * pick. It is sent as card_type in applyCard.
     */
    private var card_type: String? = null
    private var card_price: String? = null
    /**
     * Together with card_province, it is set only by the area popup. Both stay null until an area
     * is picked and are put into the request as they are.
     */
    private var card_area: String? = null
    private var card_province: String? = null
    private var areaPopup: AreaPopup? = null
    /**
     * Holds the address picked from the address list. Only the displayed text and phone derived
     * from it are later sent.
     */
    private var addressdata: AddressBean.ResultEntity.AddressListEntity? = null
    private var TNnum: String? = null

    /**
     * Holds apply_sn from applyCard. postOrder, every payment channel and requestGoldsBack read
     * it, and it is null until an application succeeds.
     */
    private var pay_sn: String? = null
    /**
     * The amount chosen in the payment popup, sent to the server as pd_pay.
     */
    private var useGolds: Float = 0f
    /**
     * lateinit, so initData must run before applyCard touches it.
     */
    private lateinit var choosePayMethodPopup: ChoosePayMethodPopup

    override fun initWidgets() {
        setTitleBarText("油卡申请")
        registerEventBus()
        // Gives the three left-hand labels of the form a common width.
        FitTextView.adjustTextViewsWidth(
            listOf(
                findViewById<FitTextView>(
                R.id.tv_oil_address_left),
                findViewById<FitTextView>(
                R.id.tv_oil_type_left),
                findViewById<FitTextView>(
                R.id.tv_oil_mobile_left)
            ))
        clearWindowBackground()

        var tvProposal = findViewById<TextView>(R.id.tv_register_proposal)
        DisplayUtil.setTextViewUnderLine(tvProposal)
    }

    override fun initData() {
        oilCardTypePopupWindow = OilCardTypePopupWindow(this, oilCardType)
        oilCardTypePopupWindow?.setGetValueCallback(object :
            OilCardTypePopupWindow.GetValueCallback{

            override fun getValue(pos: Int) {
                updateDatas(pos)
            }
        })


        areaPopup = AreaPopup(this)
        areaPopup?.setGetValueCallback(object : AreaPopup.GetValueCallback{
            override fun getValue(province: String?, city: String?) {
                findViewById<TextView>(R.id.tv_oil_type_area).text =
                    "$province$city"
                card_province = province
                card_area = city
            }
        })

        // 支付方式: 0 银联, 1 支付宝, 2 微信
        choosePayMethodPopup = ChoosePayMethodPopup(mContext, object : ChoosePayMethodPopup.OnDialogListener{
            override fun wxPay(gold: Float) {
                useGolds = gold
                postOrder(2)
            }

            override fun aliPay(gold: Float) {
                useGolds = gold
                postOrder(1)
            }

            override fun unionPay(gold: Float) {
                useGolds = gold
                postOrder(0)
            }
        })
        alipayUtils = AlipayUtils(this)
        alipayUtils?.setPayCallback(object : AlipayUtils.PayCallback{
            // Success and failure both open the order list and finish. On failure,
            // requestGoldsBack is also called after finish, using the pay_sn still held by this
            // instance.
            override fun onSuccess() {
                startActivity(OilCardOrderActivity::class.java)
                finish()
            }
            override fun onFailure(reason: String) {
                startActivity(OilCardOrderActivity::class.java)
                finish()
                requestGoldsBack()
            }
        })
    }


    override fun setListeners() {
        for (v in arrayOf<View>(
            findViewById(R.id.tv_card_apply_address),
            findViewById(R.id.tv_oil_card_apply),
            findViewById(R.id.ll_oil_type),
            findViewById(R.id.tv_register_proposal),
            findViewById(R.id.ll_oil_area))){

            v.setOnClickListener(this)
        }

        findViewById<BuyCountView>(R.id.by_oil_apply_num).setOnBuyCountChangeListener(object :
            BuyCountView.OnBuyCountChangeListener {
            override fun onCountChange(count: Int) {
                // Example: count 3 and card_price "99.9" give 299.7, which is shown as "￥299.70",
                // always with two decimals rounded HALF_UP.
                if (card_price != null) {
                    val total = count * card_price!!.toDouble()
                    val decimalFormat = DecimalFormat("0.00")
                    decimalFormat.roundingMode = RoundingMode.HALF_UP
                    findViewById<TextView>(R.id.tv_oil_apply_detail_price).text = "￥" + decimalFormat.format(total)
                }
            }
        })
    }

    override fun loadData() {
        showLoadingDialog()
        // The KEY placeholder in the query string is replaced by the user's key before the
        // request.
        val url: String = "https://shop.example/mobile/index.php?act=fuelcard&op=FuelcardTypeList&key=KEY&client=android"
            .replace("KEY",UserInfo.getKey())
        httpGet(url,object :HttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val bean = Gson().fromJson(json, CardTypeBean::class.java)
                oilCardType.clear()
                oilCardType.addAll(bean.result.fuelcard_type)
                // The first returned type becomes the default selection, setting the description,
                // name, id and unit price together.
                findViewById<TextView>(R.id.tv_card_info).text = bean.result.fuelcard_type[0].type_describe
                findViewById<TextView>(R.id.tv_oil_type_name).text = bean.result.fuelcard_type[0].type_name
                card_type = bean.result.fuelcard_type[0].id
                card_price = bean.result.fuelcard_type[0].price
                findViewById<TextView>(R.id.tv_oil_apply_detail_price).text = "￥" + card_price
                Logger.d(bean.result.address_info)
                // The address and phone are prefilled only when the server has a usable phone.
                // Otherwise the address view keeps its initial text.
                if (bean.result.address_info.mob_phone != null&& bean.result.address_info.mob_phone!="") {
                    addressInfo = bean.result.address_info
                    findViewById<TextView>(R.id.tv_card_apply_address).text = "" + bean.result.address_info.area_info + bean.result.address_info.address
                    findViewById<EditText>(R.id.et_card_apply_mobile).setText("" + bean.result.address_info.mob_phone)
                    findViewById<EditText>(R.id.et_card_apply_mobile).setSelection(
                            bean.result.address_info.mob_phone.length
                    )
                }
                // Pushes the freshly loaded list into the type popup so it can list the choices.
                oilCardTypePopupWindow!!.updateDatas(oilCardType)
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })

    }

    override fun onWidgetsClick(v: View) {

        // Clicks are routed by comparing the clicked view with each view looked up by id.
        if (v == findViewById<TextView>(R.id.tv_card_apply_address)) {
            if (addressInfo != null) {
                // Request code 200 pairs with the onActivityResult branch, which also requires
                // result code 200.
                startActivityForResult(Intent(mContext, AddressListActivity::class.java).putExtra("isChooseAddress", true), 200)
            } else {
                startActivityForResult(Intent(mContext, AddressAddActivity::class.java), OrderConfirmActivity.DIRECT_ADD_ADDRESS)
            }
        } else if (v == findViewById<TextView>(R.id.tv_oil_card_apply)) {
            confirmApply()

        } else if (v == findViewById<LinearLayout>(R.id.ll_oil_type)) {
            // The type popup opens only after loadData has filled oilCardType.
            if (oilCardTypePopupWindow != null && oilCardType.size > 0) {
                oilCardTypePopupWindow?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)

            }
        } else if (v == findViewById<TextView>(R.id.tv_register_proposal)) {
            startActivity(Intent(this, UserProtocolActivity::class.java )
                .putExtra("type" , UserProtocolActivity.OIL_CARD_PROTOCOL))
        } else if (v == findViewById<LinearLayout>(R.id.ll_oil_area)) {
            areaPopup!!.show()
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_apply
    }


    private fun confirmApply() {
        val mob_phone = findViewById<EditText>(R.id.et_card_apply_mobile).text.toString()
        val card_num = findViewById<BuyCountView>(R.id.by_oil_apply_num).count().toString()
        // The checks run in order: phone, count, mailing address, area, protocol box. The first
        // failure shows a toast and stops.
        if (mob_phone.contentEquals("")) {
            ShowToast.shortToast("请输入您的手机号")
            return
        }
        if (card_num.contentEquals("")) {
            ShowToast.shortToast("请输入申请数量")
            return
        }
        val address = findViewById<TextView>(R.id.tv_card_apply_address).text.toString()
        // This compares the shown text with the literal 请选择, so any other text counts as chosen.
        if (address.contentEquals("请选择")) {
            ShowToast.shortToast("请选择您的邮寄地址")
            return
        }
        val area = findViewById<TextView>(R.id.tv_oil_type_area).text.toString()
        if (area.contentEquals("请选择")) {
            ShowToast.shortToast("请选择您的油卡申请地区")
            return
        }
        if (!findViewById<CheckBox>(R.id.cb_card_apply_protocol).isChecked) {
            ShowToast.shortToast("请先同意用户协议")
            return
        }
        applyCard()
    }

    private fun applyCard() {


        // The address sent is the displayed text (area_info followed by address), not an address
        // id.
        val params = JSONObject()
        params.put("phone" ,findViewById<EditText>(R.id.et_card_apply_mobile).text.toString())
        params.put("address",findViewById<TextView>(R.id.tv_card_apply_address).text.toString())
        params.put("card_num",findViewById<BuyCountView>(R.id.by_oil_apply_num).count().toString())
        params.put("card_area",card_area)
        params.put("card_province",card_province)
        params.put("card_type",card_type)

        httpPost("https://shop.example/mobile/index.php?act=fuelcard&op=fuelcard_apply", params, object :HttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                val bean = Gson().fromJson(json, CardApplyReturnBean::class.java)
                // pay_money and available_predeposit arrive as strings and are converted to Float
                // for the popup, where the user picks how much predeposit to use and a payment
                // channel.
                choosePayMethodPopup.setData(bean.result.pay_money.toFloat(), bean.result.available_predeposit.toFloat())
                choosePayMethodPopup.showAtLocation(window.decorView,Gravity.BOTTOM,0,0)
                // postOrder and the payment channels read this serial after the user picks a
                // channel in the popup.
                pay_sn = bean.result.apply_sn
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
            }
        })
    }


    /**
     * 提交订单
     */
    private fun postOrder(payType: Int) {
        // The loading dialog cannot be dismissed by the user while the order is submitted.
        showLoadingDialog("正在提交订单", false)
        val param = JSONObject()
        param.put("apply_sn", pay_sn)
        param.put("pd_pay", useGolds)
        httpPost("https://shop.example/mobile/index.php?act=fuelcard&op=ApplyOrderPay", param, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val bean = Gson().fromJson(json, OilCardApplyPayReturnBean::class.java)
                // When have_api_pay is false, no external payment starts. A success toast is shown
                // and the order list opens.
                if (bean.result.have_api_pay) {
                    if (payType == 0){
                        // UnionPay takes the amount in cents as a string. For example,
                        // api_pay_amount 12.34 times 100 rounds to 1234 and is sent as "1234".
                        getTNnum(pay_sn!!,Math.round(bean.result.api_pay_amount*100).toString())
                    }else if (payType == 1) {
                        // The Alipay order string is built locally and signed by the server in
                        // getRsaSign, and then AlipayUtils.pay runs.
                        getRsaSign(
                            alipayUtils!!.generateOrderInfo(
                            pay_sn, "油卡充值", bean.result.api_pay_amount,
                            CefConstant.ALI_PAY_CALLBACK_OIL_APPLY + UserInfo.getKey()
                        ))
                    } else if (payType == 2) {
                        // WeChat also gets the amount times 100, here without rounding. Its result
                        // arrives later as a WxPayResultEvent handled by onEvent.
                        WXPayUtil(this@OilCardApplyActivity).pay(
                            pay_sn,
                            bean.result.api_pay_amount*100,
                            2,
                            "示例商城-订单编号${pay_sn!!}")
                    }
                } else {
                    showToast("支付成功")
                    startActivity(OilCardOrderActivity::class.java)
                }
                // The dialog closes once the chosen channel has been started, not when payment
                // finishes.
                dismissLoadingDialog()
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    private fun getRsaSign(orderInfo: String){
        val jsonObject = JSONObject()
        jsonObject.put("orderspec", orderInfo)
        httpPost("https://shop.example/mobile/index.php?act=payment_app&op=alipay_sign", jsonObject, object : HttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                // The response must contain result.signedstr. The signed string and the same
                // orderInfo go to AlipayUtils.pay.
                val result = JSONObject(json).getJSONObject("result")
                val sign = result.getString("signedstr")
                alipayUtils!!.pay(orderInfo,sign)
            }

            override fun onFailed(reason: String) {
                // The retry dialog calls getRsaSign again with the unchanged orderInfo, so retries
                // can repeat indefinitely.
                ShowDialog.showSelectDialog(mContext, "是否重试", "获取订单签名失败！",
                    reason, View.OnClickListener {
                        getRsaSign(orderInfo)
                    })
            }
        })
    }

    //获取银联支付流水号
    fun getTNnum(orderId : String, txnAmt : String){
        val jo = JSONObject()
                .apply {
                    put("orderId" , orderId)
                    put("txnAmt" ,txnAmt)
                }
        // The tn returned under result is stored in TNnum and passed to UPPayAssistEx.startPay
        // with UpPayUtil.mMode. The payment result returns through onActivityResult as the
        // pay_result extra.
        HttpUtil.post("https://shop.example/mobile/index.php?act=payment_app&op=unionpay_tn" , jo , object : HttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                val jsonObject =JSONObject(json)
                TNnum = jsonObject.getJSONObject("result").getString("tn")
                UPPayAssistEx.startPay(mContext ,null , null , TNnum , UpPayUtil.mMode )
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        }  )
    }

    /**
     * 支付失败时返回本次订单支付的预存款
     */
    private fun requestGoldsBack() {
        // Sends the user key and pay_sn so the predeposit used for this order is returned. A
        // successful response is ignored, and only a failure shows a toast.
        val params = JSONObject()
        params.put("key", UserInfo.getKey())
        params.put("pay_sn", pay_sn)
        httpPost("https://shop.example/mobile/index.php?act=member_order&op=order_pay_interrupt", params, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {

            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both address branches show area_info plus address, fill the phone field, and put the
        // cursor at the end of the phone.
        if (requestCode == 200 && resultCode == 200) {
            addressdata =
                data!!.getSerializableExtra("addressInfo") as AddressBean.ResultEntity.AddressListEntity
            findViewById<TextView>(R.id.tv_card_apply_address).text = "" + addressdata!!.area_info + addressdata!!.address
            findViewById<EditText>(R.id.et_card_apply_mobile).setText(addressdata!!.mob_phone)
            findViewById<EditText>(R.id.et_card_apply_mobile).setSelection(addressdata!!.mob_phone.length
            )
        } else if (requestCode == OrderConfirmActivity.DIRECT_ADD_ADDRESS && resultCode == AddressAddActivity.DIRECT_ADD_ADDRESS_RES) {
            Logger.d(data)
            val address =
                data!!.getSerializableExtra("address_info") as AddressBean.ResultEntity.AddressListEntity
            findViewById<TextView>(R.id.tv_card_apply_address).text = "" + address.area_info + address.address
            findViewById<EditText>(R.id.et_card_apply_mobile).setText(address.mob_phone)
            findViewById<EditText>(R.id.et_card_apply_mobile).setSelection(address.mob_phone.length)
        }


        // Runs for any request code whenever a pay_result extra is present, as with the UnionPay
        // result. Only "success", "fail" and "cancel" produce a toast.
        if (data != null && data.hasExtra("pay_result")) {
            val result = data.extras?.getString("pay_result")!!
            if (result == "success")
                showToast("支付成功")
            if (result == "fail")
                showToast("支付失败")
            if (result == "cancel")
                showToast("支付取消")
        }
    }

    /**
     * Applies the type at position pos, updates the shown unit price, and resets the quantity, so
     * the price shown is the single-card price again.
     */
    private fun updateDatas(pos: Int) {
        findViewById<TextView>(R.id.tv_oil_type_name).text = oilCardType[pos].type_name
        findViewById<TextView>(R.id.tv_card_info).text = oilCardType[pos].type_describe
        card_type = oilCardType[pos].id
        card_price = oilCardType[pos].price
        findViewById<TextView>(R.id.tv_oil_apply_detail_price).text = "￥$card_price"
        findViewById<BuyCountView>(R.id.by_oil_apply_num).resetCount()
    }


    /**
     * Only success 1 with type 1 counts as paid. Any other combination opens the order list and
     * also calls requestGoldsBack.
     */
    @Subscribe
    fun onEvent(msg: MessageEvent.WxPayResultEvent) {
        if (msg.success == 1 && msg.type == 1) {
            startActivity(OilCardOrderActivity::class.java)
            finish()
        } else {
            startActivity(OilCardOrderActivity::class.java)
            finish()
            requestGoldsBack()
        }
    }

}
