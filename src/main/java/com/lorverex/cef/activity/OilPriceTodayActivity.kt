/*
 * Shows today's oil price article: it requests an article from the app server and hands the string
 * found at result.article_content to web_view.
 */
package com.lorverex.cef.activity

import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.util.HttpUtil
import kotlinx.android.synthetic.main.activity_oil_price_today.*
import org.json.JSONObject

/**
 * 今日油价
 */
class OilPriceTodayActivity : TitleBarActivity() {

    override fun initWidgets() {
        setTitleBarText("今日油价")
    }

    override fun setListeners() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout(): Int  =R.layout.activity_oil_price_today

    override fun loadData() {
        httpGet("https://www.app-server.example/mobile/index.php?act=oil_price&op=price&client=android", object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // The response is parsed with org.json; if result or article_content is absent,
                // getJSONObject or getString throws JSONException inside this callback and nothing
                // is shown.
                web_view.loadData(JSONObject(json).getJSONObject("result").getString("article_content"))
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }


}
