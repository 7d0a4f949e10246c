/*
 * Second step: the user requests an SMS code guarded by an image captcha, then submits it together
 * with the number and password saved by step 1. loadData fetches the captcha image and an nchash
 * token. getVerify sends the token, the typed captcha and the new number, and starts a 60-second
 * resend countdown on success. confirm posts the change, and on success clears UserInfo, closes
 * other activities and opens LoginActivity. The captcha request passes getSession = true, while
 * the SMS and confirm requests pass setSession = true.
 */
package com.lorverex.cef.fragment

import android.os.CountDownTimer
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.activity.MainActivity
import com.lorverex.cef.util.AtyManager
import com.lorverex.cef.util.BPUtil
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.UserInfo
import org.json.JSONObject

class ModifyPhoneStep2Fragment : TitleBarFragment() {
    /**
     * Created in initWidgets and used by getVerify and onDestroyView, so initWidgets must run
     * before either.
     */
    private lateinit var timer: VerifyCountDown
    /**
     * Token from the most recent loadData response, sent with the SMS request. It stays empty
     * until a captcha has loaded.
     */
    private var nchash: String = ""

    /**
     * Inner class so it can reach the fragment's view. Each tick disables the resend button and
     * shows remaining whole seconds. For example, 59400 ms left gives 59400 / 1000 = 59. Finishing
     * re-enables the button and relabels it.
     */
    inner class VerifyCountDown(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            view.findViewById<TextView>(R.id.tv_modify_bind_phone_verify).setEnabled( true)

            view.findViewById<TextView>(R.id.tv_modify_bind_phone_verify).text = "再次发送"

            cancel()
        }

        override fun onTick(millisUntilFinished: Long) {
            view.findViewById<TextView>(R.id.tv_modify_bind_phone_verify).isEnabled = false
            view.findViewById<TextView>(R.id.tv_modify_bind_phone_verify).text =
                (millisUntilFinished / 1000).toString() + "秒后重新发送"
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_modify_bind_phone_step_2
    }

    override fun initWidgets() {
        setTitleBarText("修改绑定手机")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick {
            activity.onBackPressed()
        }
        // Displays the number stored by step 1. It is blank if step 1 never stored one.
        view.findViewById<TextView>(R.id.tv_modify_bind_phone_show).text = ModifyPhoneStep1Fragment.NEW_PHONE
        // 60 * 1000 = 60000 ms total, ticking every 1000 ms. The timer is only built here and is
        // started in getVerify.
        timer = VerifyCountDown(60 * 1000, 1000)
    }

    override fun setListeners() {
        for (widget in arrayOf<View>(
            view.findViewById<TextView>(R.id.tv_modify_bind_phone_verify),
            view.findViewById<TextView>(R.id.tv_modify_bind_phone_confirm),
            view.findViewById<ImageView>(R.id.tv_modify_bind_phone_pic_code)
        )) {
            widget.setOnClickListener(this)
        }
    }

    /**
     * Tapping the captcha image reloads it through loadData.
     */
    override fun onWidgetsClick(v: View) {
        if (v == view.findViewById<TextView>(R.id.tv_modify_bind_phone_verify)) {
            getVerify()
        }else if (v == view.findViewById<TextView>(R.id.tv_modify_bind_phone_confirm)) {
            confirm()
        }else if (v == view.findViewById<ImageView>(R.id.tv_modify_bind_phone_pic_code)) {
            loadData()
        }
    }

    /**
     * Requires non-empty captcha text before anything is sent. The same box is read again for
     * check_code.
     */
    private fun getVerify() {
        val verification = view.findViewById<EditText>(R.id.et_modify_bind_phone_pic_code).text.toString()
        if (verification==""){
            showToast("请输入图片验证码")
            return
        }
        showLoadingDialog("正在发送验证码")
        val jo = JSONObject()
        jo.put("mobile", ModifyPhoneStep1Fragment.NEW_PHONE)
        jo.put("nchash",nchash)
        jo.put("check_code", view.findViewById<EditText>(R.id.et_modify_bind_phone_pic_code).text.toString())
        jo.put("flag", "reset")
        httpPost("https://www.mall.example/mobile/index.php?act=register&op=get_verify_code_pc", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the button usable.
                timer.start()
                dismissLoadingDialog()
                showToast("验证码已发送")
                val re = JSONObject(json)
                 // Stores result.vcode into the shared field. A response lacking result or vcode
                 // throws here, after the toast has already shown.
                 ModifyPhoneStep1Fragment.VERIFY_CODE = re.getJSONObject("result").getString("vcode")
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
                // After any failure, a fresh captcha image and nchash are fetched.
                loadData()
            }
        }, getSession = false, setSession = true)
    }



    /**
     * Posts an empty JSON body. On success, result.check_code is turned into a bitmap by BPUtil
     * for the image view, and result.nchash replaces the stored token.
     */
    override fun loadData() {
        val json= JSONObject()
        httpPost("https://www.mall.example/mobile/index.php?act=register&op=get_check_code_mobile&client=android", json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val re = JSONObject(json)
                 view.findViewById<ImageView>(R.id.tv_modify_bind_phone_pic_code).setImageBitmap(BPUtil.getInstance().createBitmap(re.getJSONObject("result").getString("check_code")))
                 nchash= JSONObject(json).getJSONObject("result").getString("nchash") //验证码所需

            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        }, getSession = true, setSession = false)
    }

    /**
     * Requires a non-empty SMS code. It sends that code along with the number and password saved
     * by step 1.
     */
    private fun confirm() {
        val verity = view.findViewById<EditText>(R.id.et_modify_bind_phone_verify).text.toString()
        if (verity==""){
            showToast("请输入短信验证码")
            return
        }

        showLoadingDialog("正在修改")
        val jo = JSONObject()
        jo.put("mobile_phone", ModifyPhoneStep1Fragment.NEW_PHONE)
        jo.put("password", ModifyPhoneStep1Fragment.PASSWORD)
        jo.put("verifycode", view.findViewById<EditText>(R.id.et_modify_bind_phone_verify)!!.text.toString())
        httpPost("https://www.mall.example/mobile/index.php?act=change_mobile&op=modify_bind_mobile", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                showToast("修改成功")
                // Ordered steps on success: write the new number to UserInfo, clear UserInfo,
                // finish every activity except MainActivity, post ChangeFragment(0), then open
                // LoginActivity.
                UserInfo.mobile= ModifyPhoneStep1Fragment.NEW_PHONE
                UserInfo.clearAll()
                AtyManager.finishAllActivitiesExcept(MainActivity::class.java)
                postEvent(MessageEvent.ChangeFragment(0))
                startActivity(LoginActivity::class.java)
            }
            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        }, getSession = false, setSession = true)
    }



    /**
     * Cancels the countdown before the view is torn down, since onTick and onFinish look up
     * widgets through the fragment's view.
     */
    override fun onDestroyView() {
        timer.cancel()
        super.onDestroyView()
    }

}
