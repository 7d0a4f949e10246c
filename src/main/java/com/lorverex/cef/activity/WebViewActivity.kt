/*
 * Shows a web view whose title and content come from intent extras, with a fixed title when
 * "title" is absent.
 */
package com.lorverex.cef.activity

import android.view.View
import com.lorverex.cef.R
import kotlinx.android.synthetic.main.activity_web_view.*

class WebViewActivity : TitleBarActivity() {
    override fun initWidgets() {
        setTitleBarText("网页")
        if (intent.hasExtra("title")) {
            setTitleBarText(intent.getStringExtra("title"))
        }

        if (intent.hasExtra("data")) {
            web_view.loadData(intent.getStringExtra("data"))
        }

        // When both "data" and "url" are present, both are passed to loadData in that order, so
        // the "url" value is loaded last.
        if (intent.hasExtra("url")) {
            web_view.loadData(intent.getStringExtra("url"))
        }
    }

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_web_view
    }
}
