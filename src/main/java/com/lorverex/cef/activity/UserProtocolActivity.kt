/*
 * Shows one of three server-hosted texts in a web view, chosen by the "type" extra. The numeric
 * type is sent as special_id in a GET request. The "article_content" string from the response's
 * "result" object is loaded into the view, and the same type picks the title bar text.
 */
package com.lorverex.cef.activity

import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.util.HttpUtil
import kotlinx.android.synthetic.main.activity_user_protocol.*
import org.json.JSONObject

class UserProtocolActivity : TitleBarActivity() {

    private var type: Int = USER_PROTOCOL

    companion object {
        val USER_PROTOCOL = 7//用户协议
        val USER_HELP = 8//使用帮助
        val OIL_CARD_PROTOCOL = 9//油卡申请协议
    }

    override fun initData() {
        // Without the extra this falls back to USER_HELP (8), not the field's initial
        // USER_PROTOCOL. The settings screen starts this activity with no extra, so it shows the
        // help text.
        type = intent.getIntExtra("type", USER_HELP)
    }

    override fun loadData() {
        showLoadingDialog()
        val url = String.format("https://shop.example/mobile/index.php?act=fuelcard_cms&op=cms_contents&special_id=%s&type=app&client=android", type)
        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val jo = JSONObject(json)
                wv_user_protocal.loadData(jo.getJSONObject("result").getString("article_content"))
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    override fun initWidgets() {
        if (type == USER_HELP) {
            setTitleBarText("使用帮助")
        } else if (type == OIL_CARD_PROTOCOL) {
            setTitleBarText("油卡申请协议")
        } else if (type == USER_PROTOCOL) {
            setTitleBarText("用户协议")
        }
    }

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_user_protocol
    }
}
