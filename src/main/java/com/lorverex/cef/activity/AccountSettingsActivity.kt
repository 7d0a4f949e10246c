package com.lorverex.cef.activity

import android.content.Intent
import android.support.v4.app.Fragment
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.fragment.AccountSettingsFragment
import com.umeng.socialize.UMShareAPI

/**
 * 账户设置: hosts AccountSettingsFragment and the pages it opens (手机绑定, 修改密码, ...). Each
 * page has its own title bar and goes back through onBackPressed.
 */
class AccountSettingsActivity : BaseActivity() {

    override fun initWidgets() {
        supportFragmentManager.beginTransaction()
            .add(R.id.continer_base, AccountSettingsFragment())
            .commit()
    }

    override fun setListeners() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout() = R.layout.activity_base

    /** Shows the next page; back returns to the page before it. */
    fun changeFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.continer_base, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // AccountSettingsFragment starts the third-party sign-in from this activity, so the result
        // comes here rather than to the fragment.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
