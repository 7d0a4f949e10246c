/*
 * Shows the fuel cards handed over by the caller and grants them to a recipient after a two-step
 * check. First a picture captcha is fetched. Its typed answer, together with the nchash returned
 * with it, unlocks an SMS code sent to the recipient's phone. That SMS code is then posted with
 * the card list and the user key to complete the grant. nchash is state shared between getPicCode
 * and getVerifyCode, so a captcha must have loaded before an SMS request can carry a valid token,
 * and any failure loads a fresh captcha. The result sent back to the caller holds a currentItem
 * value of 0 by default and 1 after a successful grant.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.util.BPUtil
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.UserInfo

import org.json.JSONObject

class OilCardGrantDetailActivity : TitleBarActivity() {

    /**
     * Sixty-second resend countdown. It is created in initWidgets, started only after the SMS code
     * has been accepted, and cancelled in onDestroy.
     */
    private var myCount: MyCount? = null
    /**
     * Token that pairs the current captcha image with its answer. It is replaced on every
     * getPicCode success and sent with the SMS request.
     */
    var nchash: String? = null
    /**
     * Card numbers from the "card_no" intent extra. addCardNo shows them one per line and commit
     * joins them again with commas.
     */
    private var cardNoList = arrayListOf<String>()
    var cardNum :String ?= null

    override fun bindLayout(): Int {
        return R.layout.activity_card_grant_detail
    }

    override fun initWidgets() {
        setTitleBarText("发放详情")
        clearWindowBackground()
        addCardNo()
        findViewById<EditText>(R.id.et_name_grant).setText("")
        findViewById<EditText>(R.id.et_phone_grant).setText("")
        findViewById<EditText>(R.id.et_grant_verify_code).setText("")
        // Default result, so leaving without granting reports code 200 and item 0. A successful
        // commit replaces it with 100 and item 1.
        setResult(200, Intent().putExtra("currentItem", 0))
        // 60000 ms total with 1000 ms ticks, so the label counts down in whole seconds.
        myCount = MyCount(60000, 1000)
        getPicCode()

    }

    fun addCardNo() {
        cardNoList = intent.getStringArrayListExtra("card_no") as ArrayList<String>
        val strBuffer = StringBuffer("")
        for (cardNo in cardNoList) {
            strBuffer.append(cardNo + "\n")
        }

        // drop the trailing line break
        val str = strBuffer.toString()
        // For cards A and B the buffer holds "A\nB\n", and the cut leaves "A\nB".
        val cardNoText = str.substring(0, str.length - 1)
        findViewById<TextView>(R.id.tv_card_no_grant).setText(cardNoText)
        // Count label; three cards show "3张".
        findViewById<TextView>(R.id.tv_card_no_sum_grant).setText(cardNoList.size.toString()+"张")
    }

    override fun loadData(isRefresh: Boolean) {
    }

    override fun setListeners() {
        findViewById<TextView>(R.id.tv_grant_verify_code_get).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_commit_grant).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_grant_verify_code_pic).setOnClickListener(this)
    }

    override fun onWidgetsClick(v: View) {
        // Each branch compares the clicked view with the instance findViewById returns for that
        // id.
        when (v) {
            findViewById<TextView>(R.id.tv_grant_verify_code_get) -> {
                getVerifyCode()
            }
            findViewById<TextView>(R.id.tv_commit_grant) -> {
                commit()
            }
            findViewById<ImageView>(R.id.iv_grant_verify_code_pic) -> {
                getPicCode()
            }
        }
    }

    override fun onDestroy() {
        myCount?.cancel()
        super.onDestroy()
    }

    //获取验证码图片
    private fun getPicCode() {
        httpPost("https://www.fuelapp.example/mobile/index.php?act=salesman&op=get_check_code_mobile", JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // The result object carries check_code, which BPUtil turns into the bitmap, and
                // nchash, which is kept for the next SMS request.
                findViewById<ImageView>(R.id.iv_grant_verify_code_pic).setImageBitmap(BPUtil.getInstance().createBitmap(JSONObject(json).getJSONObject("result").getString("check_code")))
                nchash = JSONObject(json).getJSONObject("result").getString("nchash")
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }

        }, true, false)
    }

    //获取短信验证码
    private fun getVerifyCode() {
        // The checks run in order: card list, recipient phone, captcha answer. The first empty
        // field shows its toast and stops the request.
        if (TextUtils.isEmpty(findViewById<TextView>(R.id.tv_card_no_grant).text.toString())) {
            showToast("请输入卡号")
            return
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone_grant).text.toString())) {
            showToast("请输入收卡人手机号")
            return
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_grant_verify_code_pic).text.toString())) {
            showToast("请输入图片验证码")
            return
        }

        val jo = JSONObject()
        jo.put("nchash", nchash)
        // The captcha answer is upper-cased before sending, so it can be typed in either case.
        jo.put("check_code", findViewById<EditText>(R.id.et_grant_verify_code_pic).text.toString().toUpperCase())
        jo.put("mobile", findViewById<EditText>(R.id.et_phone_grant).text.toString())
        httpPost("https://www.fuelapp.example/mobile/index.php?act=salesman&op=salesman_send", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                showToast("验证码发送成功")
                // The countdown starts only after the server accepts, and MyCount keeps the button
                // unclickable until it finishes.
                myCount!!.start()
            }

            override fun onFailed(reason: String) {
                showToast(reason)
                // A failed send loads a new captcha, so the next attempt uses a fresh image and
                // nchash.
                getPicCode()
            }

        }, false, true)

    }

    private fun commit() {
        // Only the phone and SMS code are required. The recipient name is sent even when empty.
        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_phone_grant).text.toString())) {
            showToast("请输入收卡人手机号")
            return
        }

        if (TextUtils.isEmpty(findViewById<EditText>(R.id.et_grant_verify_code).text.toString())) {
            showToast("请示输入短信验证码")
            return
        }

        val strBuffer = StringBuffer("")
        for (cardNo in cardNoList) {
            // Every card number is followed by a comma, so A and B become "A,B,".
            strBuffer.append(cardNo + ",")
        }

        val jo = JSONObject()
        jo.put("key", UserInfo.getKey())
        jo.put("verifycode", findViewById<EditText>(R.id.et_grant_verify_code).text.toString())
        jo.put("sn_no", strBuffer.toString())
        jo.put("mobile", findViewById<EditText>(R.id.et_phone_grant).text.toString())
        jo.put("cardReceiver", findViewById<EditText>(R.id.et_name_grant).text.toString())
        httpPost("https://www.fuelapp.example/mobile/index.php?act=salesman&op=send_card", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                showToast("发放成功")
                setResult(100, Intent().putExtra("currentItem", 1))
                finish()
            }

            override fun onFailed(reason: String) {
                showToast(reason)
                // A failed grant also reloads the captcha, so a new SMS request needs the new
                // answer.
                getPicCode()
            }

        }, false, true)
    }

    /**
     * Drives the resend button. Each tick shows the seconds left and keeps the button unclickable.
     * On finish it restores the label, re-enables the button and fetches a new captcha.
     */
    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {
            findViewById<TextView>(R.id.tv_grant_verify_code_get).isClickable = false
            // Integer division drops the remainder, so 59500 ms left shows 59.
            findViewById<TextView>(R.id.tv_grant_verify_code_get).text = (millisUntilFinished / 1000).toString() + "秒后重新发送"
        }

        override fun onFinish() {
            cancel()
            findViewById<TextView>(R.id.tv_grant_verify_code_get).text = "再次发送"
            findViewById<TextView>(R.id.tv_grant_verify_code_get).isClickable = true
            getPicCode()
        }
    }
}
