/*
 * Runs a phone-number sign-up screen with a two-step code check: an image code fetched from the
 * server, then an SMS code requested with that image code. loadData fetches the image and its
 * nchash token, and getVerifyCode sends the phone, nchash and typed image code to request the SMS,
 * then starts a 60-second resend countdown. The register button validates every field before
 * posting. When the launching intent carries a non-empty openid, the account is created through
 * the third-party endpoint with extra nick_name and type fields; otherwise it goes through the
 * plain one. On success the phone and password go back to the caller with result code 101, and a
 * back press returns 102.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.graphics.Paint
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.util.BPUtil
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.PhoneNumCheck

import org.json.JSONException
import org.json.JSONObject

class RegisterActivity : TitleBarActivity() {

    private var tvProposal: TextView? = null    // 协议
    private var etPwd: EditText? = null
    private var tvAcquireCode: TextView? = null  //获取验证码
    private var registerBtn: Button? = null
    private var etPhone: EditText? = null
    private var etCode: EditText? = null // 验证码
    private var picCodeEdt: EditText? = null // 图片验证码
    private var picCodeIv: ImageView? = null // 图片验证码
    private var inviterCode: EditText? = null
    private var cbRegisterProtocol: CheckBox? = null
    /**
     * Launching intent captured in initWidgets; its openid extra decides between third-party and
     * plain registration, so it must be set before any click is handled.
     */
    private var dataIntent: Intent? = null
    /**
     * Resend countdown created in initWidgets, started after each accepted SMS request and
     * cancelled in onDestroy.
     */
    private var myCount: MyCount? = null
    /**
     * Token returned with the current image code; it stays empty until getPicCode succeeds and is
     * replaced on every refresh, so the SMS request pairs it with the image the user is reading.
     */
    private var nchash: String = ""

    /**
     * Must run before setListeners and any handler, since every field is later used with !! and
     * would throw while still null.
     */
    private fun getViewInit() {
        inviterCode = findViewById(R.id.et_register_inviter_code)
        cbRegisterProtocol = findViewById(R.id.cb_register_protocol)
        tvProposal = findViewById(R.id.tv_register_proposal)
        etPwd = findViewById(R.id.et_register_psw)
        tvAcquireCode = findViewById(R.id.tv_acquire_code)
        registerBtn = findViewById(R.id.btn_register)
        etPhone = findViewById(R.id.et_register_account)
        etCode = findViewById(R.id.et_register_code)
        picCodeIv = findViewById(R.id.iv_register_verify_code)
        picCodeEdt = findViewById(R.id.et_register_verify_code)
    }

    /**
     * Returns result code 102 with the original intent instead of the default cancel, so the
     * caller can tell a back press from a completed sign-up (101).
     */
    override fun onBackPressed() {
        setResult(102, intent)
        finish()
    }

    /**
     * Register checks stop at the first failure with a toast, in this order: phone format, image
     * code, SMS code, password, inviter code, agreement box.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_register_proposal -> startActivity(
                Intent(this, UserProtocolActivity::class.java)
                    .putExtra("type", UserProtocolActivity.USER_PROTOCOL)
            )
            R.id.iv_register_verify_code -> getPicCode()
            R.id.tv_acquire_code -> getVerifyCode()
            R.id.btn_register -> {
                if (!PhoneNumCheck.isMobileNo(etPhone!!.text.toString())) {
                    showToast("手机号输入格式不正确")
                    return
                }
                if (TextUtils.isEmpty(picCodeEdt!!.text.toString())) {
                    showToast("请输入图片验证码")
                    return
                }
                if (TextUtils.isEmpty(etCode!!.text.toString())) {
                    showToast("请输入短信验证码")
                    return
                }
                if (TextUtils.isEmpty(etPwd!!.text.toString())) {
                    showToast("请输入密码")
                    return
                }
                // The inviter code is optional; when given it must pass the same mobile-number
                // check as the phone.
                if ("" != inviterCode!!.text.toString()) {
                    if (!PhoneNumCheck.isMobileNo(inviterCode!!.text.toString())) {
                        showToast("邀请码输入格式不正确")
                        return
                    }
                }
                if (!cbRegisterProtocol!!.isChecked) {
                    showToast("未同意用户协议")
                    return
                }
                // A null or an empty openid both fall back to plain registration.
                if (dataIntent!!.getStringExtra("openid") != null && "" != dataIntent!!.getStringExtra("openid")) {
                    thirdRegister()
                } else {
                    register()
                }
            }
        }
    }

    /**
     * Posts the phone as both username and mobile, and the password twice (as password_confirm),
     * plus nick_name, openid (sent as user_id) and type from the launching intent.
     */
    private fun thirdRegister() {
        val json = JSONObject()
        json.put("nick_name", dataIntent!!.getStringExtra("nick_name"))
        json.put("user_id", dataIntent!!.getStringExtra("openid"))
        json.put("type", dataIntent!!.getStringExtra("type"))
        json.put("username", etPhone!!.text.toString())
        json.put("mobile", etPhone!!.text.toString())
        json.put("password", etPwd!!.text.toString())
        json.put("password_confirm", etPwd!!.text.toString())
        json.put("inviter_code", inviterCode!!.text.toString())
        json.put("verifycode", etCode!!.text.toString())

        httpPost("https://www.mall.example/mobile/index.php?act=login&op=register_from_other", json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val intent = Intent()
                intent.putExtra("username", etPhone!!.text.toString())
                intent.putExtra("password", etPwd!!.text.toString())
                // Hands the credentials back to the caller; finish follows at once, so the toast
                // is the only feedback shown here.
                setResult(101, intent)
                showToast("注册成功")
                finish()
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }

        }, false, true)
    }

    /**
     * Same payload as thirdRegister without the third-party fields; on success it returns code 101
     * with the credentials but shows no toast.
     */
    private fun register() {
        val jo = JSONObject()
        jo.put("username", etPhone!!.text.toString())
        jo.put("mobile", etPhone!!.text.toString())
        jo.put("password", etPwd!!.text.toString())
        jo.put("password_confirm", etPwd!!.text.toString())
        jo.put("inviter_code", inviterCode!!.text.toString())
        jo.put("verifycode", etCode!!.text.toString())
        httpPost("https://www.mall.example/mobile/index.php?act=login&op=register", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val intent = Intent()
                intent.putExtra("username", etPhone!!.text.toString())
                intent.putExtra("password", etPwd!!.text.toString())
                setResult(101, intent)
                finish()
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }

        }, false, true)
    }


    override fun bindLayout(): Int {
        return R.layout.activity_register
    }


    override fun initWidgets() {
        setTitleBarText("注册")
        getViewInit()
        dataIntent = intent
        tvProposal!!.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        tvProposal!!.paint.isAntiAlias = true
        // 60000 ms in steps of 1000 ms gives a one-minute resend lock; creating it here means it
        // exists before any SMS request can start it.
        myCount = MyCount(60000, 1000)
    }

    /**
     * Loads the first image code as soon as the screen is ready, so nchash is filled before the
     * user asks for an SMS.
     */
    override fun loadData() {
        getPicCode()
    }

    /**
     * Also bound to tapping the image and called again when the SMS request fails, so each attempt
     * uses a fresh image and token.
     */
    private fun getPicCode() {
        httpPost(
            "https://www.mall.example/mobile/index.php?act=register&op=get_check_code_mobile&client=android", JSONObject(),
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    try {
                        // A JSONException is only logged; a reply without check_code keeps the old
                        // image and token, while one without nchash leaves the new image paired
                        // with the old token.
                        picCodeIv!!.setImageBitmap(
                            BPUtil.getInstance().createBitmap(
                                JSONObject(json).getJSONObject("result").getString("check_code")
                            )
                        )
                        nchash = JSONObject(json).getJSONObject("result").getString("nchash")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }

                override fun onFailed(reason: String) {
                    showToast(reason)
                }
            }, true, false
        )
    }

    /**
     * Checks for an empty phone, then an empty image code, then the phone format, before asking
     * the server to send an SMS code with flag reg.
     */
    private fun getVerifyCode() {
        when {
            TextUtils.isEmpty(etPhone!!.text.toString()) -> showToast("请输入手机号")
            TextUtils.isEmpty(picCodeEdt!!.text.toString()) -> {
                showToast("请输入图片验证码")
            }
            !PhoneNumCheck.isMobileNo(etPhone!!.text.toString()) -> showToast("手机号输入格式不正确")
            else -> {
                val jo = JSONObject()
                jo.put("mobile", etPhone!!.text.toString())
                jo.put("nchash", nchash)
                jo.put("check_code", picCodeEdt!!.text.toString())
                jo.put("flag", "reg")
                httpPost(
                    "https://www.mall.example/mobile/index.php?act=register&op=get_verify_code_pc",
                    jo,
                    object : HttpUtil.NetCallBack {
                        override fun onSucceed(json: String) {
                            showToast("验证码已发送")
                            // The countdown starts only once the server accepts the request.
                            myCount!!.start()
                        }

                        override fun onFailed(reason: String) {
                            showToast(reason)
                            // Loads a fresh image code and nchash so the next attempt is not made
                            // with the rejected pair.
                            getPicCode()
                        }
                    },
                    false,
                    true
                )
            }
        }
    }

    override fun setListeners() {
        picCodeIv!!.setOnClickListener(this)
        tvProposal!!.setOnClickListener(this)
        tvAcquireCode!!.setOnClickListener(this)
        registerBtn!!.setOnClickListener(this)
    }

    override fun onWidgetsClick(v: View) {
    }

    /**
     * Cancels the countdown first so no further ticks update the text view of a destroyed
     * activity.
     */
    override fun onDestroy() {
        if (myCount != null) {
            myCount!!.cancel()
        }
        super.onDestroy()
    }

    private inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        /**
         * Once the minute is up, the resend text is restored and the view is made clickable again.
         */
        override fun onFinish() {
            cancel()
            tvAcquireCode!!.text = "再次发送"
            tvAcquireCode!!.isClickable = true
        }

        /**
         * Integer division gives whole seconds, e.g. 42500 ms shows "42秒后重新发送"; clickability is
         * cleared on each tick, so taps during the countdown do nothing.
         */
        override fun onTick(millisUntilFinished: Long) {
            tvAcquireCode!!.isClickable = false
            tvAcquireCode!!.text = (millisUntilFinished / 1000).toString() + "秒后重新发送"
        }


    }

}
