/*
 * Settings menu that sends each row tap to an action: logout after a confirmation dialog, clearing
 * the image disk cache, or opening the account, protocol, feedback and about screens. Logout
 * unbinds the push alias for the current member and wipes the stored user data. It then closes the
 * other activities, posts events for the main screen, and opens login.
 */
package com.lorverex.cef.activity

import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.util.AtyManager
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.igexin.sdk.PushManager
import kotlinx.android.synthetic.main.user_setting_activity.*

class UserSettingActivity : TitleBarActivity() {

    override fun initData() {
        super.initData()
        setTitleBarText("用户设置")
    }

    override fun initWidgets() {
        // Only the six views listed here get this activity as their click listener, matching the
        // six branches in onWidgetsClick.
        val views = arrayOf(
            tv_setting_logout,
            tv_setting_clear_image_cache,
            tv_setting_account_settings,
            tv_setting_user_proposal,
            tv_setting_feed_back,
            tv_setting_about_us)

        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {
        if (v == tv_setting_logout) {
            ShowDialog.showSelectDialog(mContext, "退出登录", "您确定要退出登录吗?", "", object : View.OnClickListener{
                override fun onClick(v: View?) {
                    logout()
                }
            })

        } else if (v == tv_setting_clear_image_cache) {
            showToast("已清除缓存")
            ImageUtil.clearDiskCache()
        } else if (v == tv_setting_account_settings) {
            startActivity(AccountSettingsActivity::class.java)
        } else if (v == tv_setting_user_proposal) {
            startActivity(UserProtocolActivity::class.java)
        } else if (v == tv_setting_feed_back) {
            startActivity(FeedbackActivity::class.java)
        } else if (v == tv_setting_about_us) {
            startActivity(AboutUsActivity::class.java)
        }

    }

    override fun bindLayout(): Int {
        return R.layout.user_setting_activity
    }

    private fun logout() {
        // 解绑别名
        PushManager.getInstance().unBindAlias(mContext, UserInfo.getMember_id(), true)
        UserInfo.clearAll()

        // The events are posted after the other activities are finished, and the login screen
        // opens last.
        AtyManager.finishAllActivitiesExcept(MainActivity::class.java)
        postEvent(MessageEvent.ChangeFragment(0))
        postEvent(MessageEvent.ChangeFragment(10))
        postEvent(MessageEvent.UpdateUserFragement())

        startActivity(LoginActivity::class.java)
    }
}
