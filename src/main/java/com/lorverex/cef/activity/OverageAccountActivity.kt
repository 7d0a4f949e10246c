/*
 * Shows the user's account balance and links to the record, recharge and spend actions. getBalance
 * posts the user key to the server, shows a loading dialog while waiting, and writes the
 * available_predeposit value into tv_golds_balance. The three card views share one click listener,
 * and clicks are dispatched by view in onWidgetsClick.
 */
package com.lorverex.cef.activity

import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.UserInfo
import kotlinx.android.synthetic.main.activity_overage_account.*
import org.json.JSONObject

class OverageAccountActivity : TitleBarActivity() {

    override fun initWidgets() {
        setTitleBarText("我的余额")
        getBalance()
    }

    private fun getBalance() {
        showLoadingDialog("加载中...")
        val jo = JSONObject()
        jo.put("key", UserInfo.getKey())
        jo.put("client", "android")
        httpPost("https://www.app-server.example/mobile/index.php?act=bean&op=my_bean", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // The dialog is dismissed first on both paths, so it closes whether the request
                // succeeds or fails.
                dismissLoadingDialog()
                val jsonObject = JSONObject(json)
                // The value is shown as the raw server string after a yuan sign, with no number
                // formatting; for example "12.50" displays as ￥12.50.
                tv_golds_balance.text="￥"+jsonObject.getJSONObject("result").getString("available_predeposit")
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    override fun setListeners() {
        // The activity itself is the listener for all three views; when(v) then tells them apart
        // by the view that was clicked.
        for (view in arrayOf(tv_golds_card_spend, tv_golds_card_recharge, tv_golds_card_sheet)) {
            view.setOnClickListener(this)
        }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            tv_golds_card_sheet -> {
                startActivity(GoldsRecordActivity::class.java)
            }
            tv_golds_card_recharge -> {
                startActivity(GoldsRechargeActivity::class.java)
            }
            tv_golds_card_spend -> {
                // Posts a ChangeFragment event carrying 1 and closes this screen; whatever
                // subscribes to that event decides what happens next.
                postEvent(MessageEvent.ChangeFragment(1))
                finish()
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_overage_account
    }
}
