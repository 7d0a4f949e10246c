/*
 * Resets a forgotten password in three server steps: load a picture captcha, request an SMS code,
 * then submit the new password. getPicCode shows the captcha image and keeps its nchash token,
 * which postVerifyCode sends back with the typed captcha. A failed SMS request loads a new
 * captcha. A sent code starts the MyCount timer, which locks the send link for about a minute. The
 * commit button checks every field and posts only when both password entries match; on success it
 * stores the MD5 digest of the new password in UserInfo and closes.
 */
package com.lorverex.cef.activity

import android.content.Context
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.util.BPUtil
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.wxapi.MD5

import org.json.JSONException
import org.json.JSONObject

class FindPswActivity : TitleBarActivity() {
    private var etPhone: EditText? = null
    private var etCode: EditText? = null
    private var tvSendCode: TextView? = null
    private var etReWPwd: EditText? = null
    private var etConPwd: EditText? = null
    private var confirmBtn: Button? = null
    private var context: Context? = null
    private var myCount: MyCount? = null
    private var mPicCodeIv: ImageView? = null
    private var mPicCodeEdt: EditText? = null
    /**
     * Server token paired with the captcha image now shown. It is empty until getPicCode first
     * succeeds and is replaced on each successful refresh.
     */
    private var nchash = ""


    /**
     * Binds every input view and routes their clicks to onClick. It must run before any handler,
     * because all fields are later dereferenced with !!.
     */
    private fun getViewInit() {
        etPhone = findViewById(R.id.et_find_account)
        etCode = findViewById(R.id.et_find_code)
        tvSendCode = findViewById(R.id.tv_find_code)
        etReWPwd = findViewById(R.id.et_find_new_psw)
        etConPwd = findViewById(R.id.et_find_confirm_psw)
        confirmBtn = findViewById(R.id.btn_find_commit)
        mPicCodeIv = findViewById(R.id.iv_find_pwd_verify_code)
        mPicCodeEdt = findViewById(R.id.et_find_pwd_verify_code)

        mPicCodeIv!!.setOnClickListener(this)
        etPhone!!.setOnClickListener(this)
        etCode!!.setOnClickListener(this)
        tvSendCode!!.setOnClickListener(this)
        etReWPwd!!.setOnClickListener(this)
        etConPwd!!.setOnClickListener(this)
        confirmBtn!!.setOnClickListener(this)

        // 60000 ms in total with 1000 ms ticks, so the send link counts down about one second per
        // tick until onFinish re-enables it.
        myCount = MyCount(60000, 1000)
    }

    /**
     * All four fields are read on every click, even captcha or send-code clicks. The commit branch
     * checks them in screen order and stops at the first blank field with a toast.
     */
    override fun onClick(v: View) {
        val phone = etPhone!!.text.toString()
        var psw = etReWPwd!!.text.toString()
        val conPsw = etConPwd!!.text.toString()
        val code = etCode!!.text.toString()

        when (v.id) {
            R.id.iv_find_pwd_verify_code -> getPicCode()
            R.id.tv_find_code -> postVerifyCode()
            R.id.btn_find_commit -> {
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号")
                    return
                }

                if (TextUtils.isEmpty(mPicCodeEdt!!.text.toString())) {
                    showToast("请输入图片验证码")
                    return
                }
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入短信验证码")
                    return
                }
                if (TextUtils.isEmpty(psw)) {
                    showToast("请输入新密码")
                    return
                }
                if (TextUtils.isEmpty(conPsw)) {
                    showToast("请再次输入新密码")
                    return
                }
                // Only a matching pair of entries reaches postResetPwd; a mismatch shows a toast
                // and leaves the typed text in place.
                if (etConPwd!!.text.toString() != etReWPwd!!.text.toString()) {
                    showToast("两次密码不一致，请重新输入")
                } else if (!TextUtils.isEmpty(psw) && !TextUtils.isEmpty(phone) &&
                    !TextUtils.isEmpty(code) && !TextUtils.isEmpty(conPsw)
                ) {
                    postResetPwd()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Posts the phone, the plain new password and the SMS code. The picture captcha and nchash are
     * not part of this request.
     */
    private fun postResetPwd() {
        val jsonObject = JSONObject()
        jsonObject.put("mobile_phone", etPhone!!.text.toString())
        jsonObject.put("member_passwd", etReWPwd!!.text.toString())
        jsonObject.put("verifycode", etCode!!.text.toString())
        jsonObject.put("client", "android")
        httpPost("https://www.shop-api.example/mobile/index.php?act=reset_password&op=reset_password",
            jsonObject,
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    // The stored value is the MD5 digest of the new password, read again from the
                    // field, not the plain text. It is saved before the screen finishes.
                    UserInfo.setPassword(MD5.getMessageDigest(etReWPwd!!.text.toString().toByteArray())!!)
                    showToast("修改成功")
                    finish()
                }

                override fun onFailed(reason: String) {
                    showToast(reason)
                }
            },
            false, true)
    }

    /**
     * Needs a phone and a typed captcha before sending. nchash goes with check_code so the server
     * can match the answer to the image it issued.
     */
    private fun postVerifyCode() {
        if ("" == etPhone!!.text.toString()) {
            showToast("请输入手机号")
            return
        }
        if (TextUtils.isEmpty(mPicCodeEdt!!.text.toString())) {
            showToast("请输入图片验证码")
            return
        }
        val jsonObject = JSONObject()
        jsonObject.put("mobile", etPhone!!.text.toString())
        jsonObject.put("nchash", nchash)
        jsonObject.put("check_code", mPicCodeEdt!!.text.toString())
        jsonObject.put("flag", "modi")
        httpPost("https://www.shop-api.example/mobile/index.php?act=register&op=get_verify_code_pc",
            jsonObject,
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    showToast("验证码已发送")
                    // The countdown starts only after the server accepts the request, so a
                    // rejected request leaves the send link clickable.
                    myCount!!.start()
                }

                override fun onFailed(reason: String) {
                    showToast(reason)
                    // A fresh captcha replaces the old image and nchash, so the user must type the
                    // new one before retrying.
                    getPicCode()
                }
            },
            false, true)
    }

    override fun initWidgets() {
        setTitleBarText("忘记密码")
        context = this
        getViewInit()
    }

    override fun setListeners() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_find_psw
    }

    override fun onDestroy() {
        // Stopping the timer keeps onTick and onFinish from touching views after the activity is
        // gone.
        myCount?.cancel()
        super.onDestroy()
    }

    override fun loadData() {
        getPicCode()
    }

    /**
     * Reads result.check_code, has BPUtil turn it into the displayed bitmap, and stores
     * result.nchash. A malformed response only logs the JSONException. If the image was set before
     * the failure, the old hash stays.
     */
    private fun getPicCode() {
        val url = "https://www.shop-api.example/mobile/index.php?act=register&op=get_check_code_mobile&client=android"

        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                try {
                    mPicCodeIv!!.setImageBitmap(BPUtil.getInstance().createBitmap(JSONObject(json).getJSONObject("result").getString("check_code")))
                    nchash = JSONObject(json).getJSONObject("result").getString("nchash")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        },true,false)
    }

    /**
     * Drives the resend link. Each tick blocks clicks and shows the whole seconds left; for
     * example, 45300 ms left gives 45300 / 1000 = 45.
     */
    inner class MyCount(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            tvSendCode!!.isClickable = false
            tvSendCode!!.text = (millisUntilFinished / 1000).toString() + "秒后重新发送"
        }

        override fun onFinish() {
            this.cancel()
            // When the count runs out, the link text changes to a resend prompt and clicks are
            // accepted again.
            tvSendCode!!.text = "再次发送"
            tvSendCode!!.isClickable = true
        }
    }
}
