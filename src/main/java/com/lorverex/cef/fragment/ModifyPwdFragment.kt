/*
 * Takes the current password and a new one typed twice, checks them on the device, then posts both
 * to the server and, on success, sends the user back to log in. The title bar's right action runs
 * resetPws and the left action goes back. After a successful change it stores an MD5 digest of the
 * new password, clears the stored user info, finishes every activity except MainActivity, posts
 * ChangeFragment(0) and starts LoginActivity, in that order.
 */
package com.lorverex.cef.fragment

import android.text.TextUtils
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.activity.MainActivity
import com.lorverex.cef.util.AtyManager
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.wxapi.MD5
import kotlinx.android.synthetic.main.fragment_modify_pwd.*
import org.json.JSONObject

class ModifyPwdFragment : TitleBarFragment() {

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_modify_pwd
    }

    override fun initWidgets() {
        setTitleBarText("修改密码")
        setTitleBarRight("完成")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick {
            activity.onBackPressed()
        }
        setTitleBarRightClick {
            resetPws()
        }
    }

    override fun setListeners() {
    }

    /**
     * The checks run in a fixed order and stop at the first one that fails, each with its own
     * toast: old empty, new empty, confirmation empty, mismatch, then length under 6. For example,
     * "abc12" typed twice passes the match check but fails on length, since 5 < 6.
     */
    private fun resetPws() {
        if (TextUtils.isEmpty(et_modify_pwd_old.text.toString())) {
            showToast("请输入当前密码")
            return
        }
        if (TextUtils.isEmpty(et_modify_pwd_new.text.toString())) {
            showToast("请输入新密码")
            return
        }
        if (TextUtils.isEmpty(et_modify_pwd_new_again.text.toString())) {
            showToast("请确认新密码")
            return
        }
        if (!et_modify_pwd_new_again.text.toString().equals(et_modify_pwd_new.text.toString())) {
            showToast("两次新密码输入不一致")
            return
        }
        // The two fields are already known to be equal here, so testing both lengths gives the
        // same result as testing one.
        if (et_modify_pwd_new.text.toString().length < 6 || et_modify_pwd_new_again.text
                    .toString().length < 6
        ) {
            showToast("新密码不能少于6位")
            return
        }
        val jo = JSONObject()
        jo.put("new_passwd", et_modify_pwd_new.text.toString())
        jo.put("old_passwd", et_modify_pwd_old.text.toString())
        // The response body is never read, so any onSucceed callback counts as a changed password.
        httpPost("https://www.fuelcard.example/mobile/index.php?act=change_mobile&op=modify_password_new", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                showToast("修改成功")
                UserInfo.setPassword(
                        MD5.getMessageDigest(et_modify_pwd_new.text.toString().toByteArray())
                )
                UserInfo.clearAll()
                AtyManager.finishAllActivitiesExcept(MainActivity::class.java)
                postEvent(MessageEvent.ChangeFragment(0))
                startActivity(LoginActivity::class.java)
            }

            // The reason text from HttpUtil is shown as it comes.
            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })


    }


}
