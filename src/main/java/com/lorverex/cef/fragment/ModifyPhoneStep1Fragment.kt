/*
 * Collects the current password and a new phone number, checks them locally, then asks the server
 * to validate the password before the flow moves on. Only after the server reports success are the
 * two inputs copied into the companion-object fields, and ModifyPhoneStep2Fragment is swapped in
 * through the hosting AccountSettingsActivity. The cast to that activity is unchecked, so this
 * fragment must be hosted by it. Step 2 reads NEW_PHONE and PASSWORD from here, and it writes
 * VERIFY_CODE back here.
 */
package com.lorverex.cef.fragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.AccountSettingsActivity
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.PhoneNumCheck
import com.lorverex.cef.util.UserInfo
import org.json.JSONObject

class ModifyPhoneStep1Fragment : TitleBarFragment() {

    /**
     * Process-wide state shared with ModifyPhoneStep2Fragment. Nothing here resets it, so values
     * persist from earlier visits until overwritten.
     */
    companion object {
        var NEW_PHONE = ""
        var PASSWORD = ""
        var VERIFY_CODE = ""
    }

    override fun bindLayout(): Int { return R.layout.fragment_modify_bind_phone_step_1 }

    override fun initWidgets() {
        setTitleBarText("修改绑定手机")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick {
            activity.onBackPressed()
        }
    }

    override fun setListeners() {
        // The array holds only the next button, which is the single clickable widget on this step.
        for (it in arrayOf(view.findViewById<TextView>(R.id.tv_modify_bind_phone_next))) {
            it.setOnClickListener(this)
        }
    }
    override fun onWidgetsClick(v: View) {
        if (v == view.findViewById<TextView>(R.id.tv_modify_bind_phone_next)) {
            checkPassWord()
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty password, empty number, format per
     * PhoneNumCheck.isMobileNo, then equality with UserInfo.mobile. For example, re-entering the
     * number already stored in UserInfo.mobile passes the format check and is stopped by the
     * fourth one.
     */
    private fun checkPassWord() {
        if (view.findViewById<EditText>(R.id.et_modify_bind_phone_pwd).text.toString() == "") {
            showToast("请输入当前密码")
        } else if (view.findViewById<EditText>(R.id.et_modify_bind_phone_new).text.toString() == "") {
            showToast("请输入新手机号")
        } else if (!PhoneNumCheck.isMobileNo( view.findViewById<EditText>(R.id.et_modify_bind_phone_new).text.toString())) {
            showToast("新手机号格式不正确")
        } else if (view.findViewById<EditText>(R.id.et_modify_bind_phone_new).text.toString()==UserInfo.mobile){
            showToast("新手机号不能和当前手机号一致")
        } else {
            val json = JSONObject()
            json.put("password", view.findViewById<EditText>(R.id.et_modify_bind_phone_pwd).text.toString())
            json.put("member_mobile", view.findViewById<EditText>(R.id.et_modify_bind_phone_new).text.toString())
            // The response body is ignored. Success only triggers nextStep, and failure shows the
            // server's reason.
            HttpUtil.post(
                "https://www.mall.example/mobile/index.php?act=change_mobile&op=validate_passwd",
                json,
                object : HttpUtil.NetCallBack {
                    override fun onSucceed(json: String) {
                        nextStep()
                    }

                    override fun onFailed(reason: String) {
                        showToast(reason)
                    }
                }
            )
        }
    }

    /**
     * Rereads the text boxes when the callback fires, so step 2 gets whatever the boxes hold at
     * that moment. An empty box leaves the shared field at its previous value.
     */
    private fun nextStep() {
        if (!TextUtils.isEmpty(view.findViewById<EditText>(R.id.et_modify_bind_phone_new).text.toString())) {
            NEW_PHONE = view.findViewById<EditText>(R.id.et_modify_bind_phone_new).text.toString()
        }


        if (!TextUtils.isEmpty(view.findViewById<EditText>(R.id.et_modify_bind_phone_pwd).text.toString())) {
            PASSWORD = view.findViewById<EditText>(R.id.et_modify_bind_phone_pwd).text.toString()
        }
        (mActivity as AccountSettingsActivity).changeFragment(ModifyPhoneStep2Fragment())
    }
}
