/*
 * Shows the app label and version name in two text views; it has no listeners.
 */
package com.lorverex.cef.activity

import android.view.View
import com.app.update.AppUtils
import com.lorverex.cef.R
import kotlinx.android.synthetic.main.activity_about_us.*

/**
 * 关于我们: the app's name and version.
 */
class AboutUsActivity : TitleBarActivity() {

    override fun initWidgets() {
        setTitleBarText("关于我们")
        // The label is the application label from the manifest, read through the package manager.
        tv_about_us_name.text = applicationInfo.loadLabel(packageManager)
        tv_about_us_version.text = "当前版本：" + AppUtils.getVersionName(this)
    }

    override fun setListeners() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout() = R.layout.activity_about_us
}
