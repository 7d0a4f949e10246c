package com.lorverex.cef.util.qrcode.utils

import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.activity.TitleBarActivity

/**
 * The scan screen. The camera belongs to the device, and no scanning engine is built in, so the
 * screen only shows its frame; closing it returns RESULT_CANCELED without data.
 */
class CaptureActivity : TitleBarActivity() {

    override fun initWidgets() {
        setTitleBarText("扫一扫")
    }

    override fun setListeners() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout() = R.layout.activity_capture
}
