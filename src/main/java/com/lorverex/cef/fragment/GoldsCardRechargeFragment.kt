/*
 * Shows a card recharge form with card number, password and an image verification code. When the
 * widgets are set up, getPicCode posts to the server, loads the returned image into the
 * verify-code view and stores the returned sec_code; tapping that image fetches a new one. The
 * scan button opens CaptureActivity for a result under ASK_FOR_CARDNUM. The confirm button only
 * calls doRecharge once all three fields are non-empty.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.util.qrcode.utils.CaptureActivity
import kotlinx.android.synthetic.main.fragment_gold_card_recharge.*
import org.json.JSONObject

class GoldsCardRechargeFragment : BaseFragment() {

    companion object {
        /**
         * Request code under which the scan screen is started.
         */
        private var ASK_FOR_CARDNUM = 1000
    }

    var cardNum: String? = null

    override fun bindLayout() = R.layout.fragment_gold_card_recharge

    override fun initWidgets() {
        getPicCode()
    }

    override fun setListeners() {
        arrayOf(
            tv_golds_card_recharge_confirm,
            iv_golds_card_recharge_scan,
            iv_golds_card_recharge_verify_code
        ).forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            tv_golds_card_recharge_confirm -> {
                // Each field is checked with TextUtils.isEmpty on its raw text, so a field holding
                // only spaces still counts as filled.
                if (!TextUtils.isEmpty(et_golds_card_recharge_card.text.toString()) &&
                        !TextUtils.isEmpty(et_golds_card_recharge_verify_code.text.toString()) &&
                        !TextUtils.isEmpty(et_golds_card_recharge_password.text.toString())) {
                    doRecharge()
                } else {
                    ShowToast.shortToast("请输入卡号、密码或验证码")
                }
            }
            iv_golds_card_recharge_scan -> {
                startActivityForResult(Intent(mContext, CaptureActivity::class.java), ASK_FOR_CARDNUM)
            }
            iv_golds_card_recharge_verify_code -> {
                getPicCode()
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    // Builds the recharge request body; no request is sent from here.
    private fun doRecharge() {
        val data = JSONObject().also {
            // The session key from UserInfo goes alongside the three form fields, and the client
            // value is fixed to android.
            it.put("key", UserInfo.getKey())
            it.put("sn", et_golds_card_recharge_card.text.toString())
            it.put("password", et_golds_card_recharge_password.text.toString())
            it.put("code", et_golds_card_recharge_verify_code.text.toString())
            it.put("client", "android")
        }
    }

    /**
     * Holds the sec_code from the latest successful getPicCode response. It is empty until one
     * succeeds and is replaced on each refresh.
     */
    private var secCode = ""

    private fun getPicCode() {
        val url = "https://www.shop.example/mobile/index.php?act=register&op=get_check_code_mobile&client=android"
        httpPost(url, JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // Both the image URL and the code are read from the response's result object. A
                // missing key there makes getJSONObject or getString throw inside onSucceed. The
                // same placeholder drawable serves for loading and for error.
                ImageUtil.bind(iv_golds_card_recharge_verify_code, JSONObject(json).getJSONObject("result").getString("sec_url"), R.drawable.ic_holder_2_1, R.drawable.ic_holder_2_1)
                secCode = JSONObject(json).getJSONObject("result").getString("sec_code")
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
            }
        })
    }

}
