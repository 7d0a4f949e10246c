/*
 * Shows the user's current bound mobile number with a back button in the title bar. Tapping the
 * new-phone row asks the host activity to swap in ModifyPhoneStep1Fragment.
 */
package com.lorverex.cef.fragment

import android.view.View

import com.lorverex.cef.R
import com.lorverex.cef.activity.AccountSettingsActivity
import com.lorverex.cef.util.UserInfo

import kotlinx.android.synthetic.main.fragment_bind_phone.*

class BindPhoneFragment : TitleBarFragment() {
    override fun bindLayout(): Int {
        return R.layout.fragment_bind_phone
    }

    override fun initWidgets() {
        setTitleBarText("手机绑定")
        setTitleBarLeft(R.drawable.ic_action_back)
        tv_bind_phone_my_phone.text = UserInfo.getMobile()
        setTitleBarLeftClick {
            activity.onBackPressed()
        }
    }

    override fun setListeners() {
        arrayOf(ll_account_new_phone).forEach { it.setOnClickListener(this) }
    }

    override fun onWidgetsClick(v: View) {
        // The cast fails unless this fragment is hosted by AccountSettingsActivity.
        val activity = mActivity as AccountSettingsActivity
        when (v) {
            ll_account_new_phone -> activity.changeFragment(ModifyPhoneStep1Fragment())
        }
    }
}
