package com.lorverex.cef.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Shows a page or an HTML fragment from the server inside the screen; links open in this view.
 */
class DetailWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {

    init {
        settings.javaScriptEnabled = true
        settings.defaultTextEncodingName = "utf-8"
        webViewClient = WebViewClient()
    }

    /**
     * Loads an http(s) address as a page; any other text is shown as UTF-8 HTML.
     */
    fun loadData(html: String?) {
        if (html == null) return
        if (html.startsWith("http://") || html.startsWith("https://")) {
            loadUrl(html)
        } else {
            loadDataWithBaseURL(null, html, "text/html", "utf-8", null)
        }
    }
}
