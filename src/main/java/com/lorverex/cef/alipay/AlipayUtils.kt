package com.lorverex.cef.alipay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import java.net.URLEncoder
import java.util.Locale

/**
 * Alipay payment of an order. The order string is built here, the server signs it (the app holds
 * no private key, CefConstant.ALI_PAY_PRIVATE_KEY is empty), and pay hands the signed order to the
 * Alipay SDK and reports its result on the main thread.
 */
class AlipayUtils(private val activity: Activity) {

    private var payCallback: PayCallback? = null
    private val handler = Handler(Looper.getMainLooper())

    fun setPayCallback(payCallback: PayCallback) {
        this.payCallback = payCallback
    }

    /**
     * Builds the unsigned order string: out_trade_no sn, the subject (also the body), the amount in
     * yuan with two decimals and the server's notify URL.
     */
    fun generateOrderInfo(sn: String?, subject: String, amount: Double, notifyUrl: String): String {
        return "partner=\"$PARTNER\"" +
                "&seller_id=\"$SELLER\"" +
                "&out_trade_no=\"$sn\"" +
                "&subject=\"$subject\"" +
                "&body=\"$subject\"" +
                "&total_fee=\"${String.format(Locale.US, "%.2f", amount)}\"" +
                "&notify_url=\"$notifyUrl\"" +
                "&service=\"mobile.securitypay.pay\"" +
                "&payment_type=\"1\"" +
                "&_input_charset=\"utf-8\"" +
                "&it_b_pay=\"30m\""
    }

    /**
     * Appends the server's sign to orderInfo and runs the SDK's pay task off the main thread.
     * Result status 9000 is success; anything else is a failure with the SDK's memo, or a message
     * of its own when the memo is empty.
     */
    fun pay(orderInfo: String, sign: String) {
        val payInfo = orderInfo + "&sign=\"" + URLEncoder.encode(sign, "UTF-8") + "\"&sign_type=\"RSA\""
        Thread(Runnable {
            val result = PayTask(activity).payV2(payInfo, true)
            val status = result["resultStatus"]
            val memo = result["memo"]
            handler.post {
                when {
                    status == "9000" -> payCallback?.onSuccess()
                    !TextUtils.isEmpty(memo) -> payCallback?.onFailure(memo!!)
                    status == "6001" -> payCallback?.onFailure("支付取消")
                    else -> payCallback?.onFailure("支付失败")
                }
            }
        }).start()
    }

    interface PayCallback {
        fun onSuccess()

        fun onFailure(reason: String)
    }

    companion object {
        /** The merchant's Alipay ids. The code carries none, like its empty private key. */
        private const val PARTNER = ""
        private const val SELLER = ""
    }
}
