/*
 * Shows the signed-in user's point balance: initWidgets sets the title and requests the balance at
 * once, the reply fills the points text view, and two links open the recharge and point-detail
 * screens.
 */
package com.lorverex.cef.activity

import android.view.View
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.UserInfo

import org.json.JSONObject

class MyPointActivity : TitleBarActivity() {

    override fun initWidgets() {
        setTitleBarText("我的积分")
        getBalance()
    }

    /**
     * Posts the stored user key with a fixed client tag; the loading dialog opened here is closed
     * in either callback.
     */
    private fun getBalance() {
        showLoadingDialog("加载中...")
        val jo = JSONObject()
        jo.put("key", UserInfo.getKey())
        jo.put("client", "android")
        httpPost("https://www.oilcard.example/mobile/index.php?act=bean&op=my_bean", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                // Reads result.fuelcard_points as a string; a reply lacking either key makes the
                // JSONObject getters throw.
                val jsonObject = JSONObject(json)
                findViewById<TextView>(R.id.mine_point_tv).text =
                        jsonObject.getJSONObject("result").getString("fuelcard_points")
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    override fun bindLayout(): Int = R.layout.activity_my_point

    override fun setListeners() {
        arrayOf(findViewById<View>(R.id.point_detail_tv), findViewById<View>(R.id.oil_card_recharge_tv)).forEach { it.setOnClickListener(this) }
    }

    override fun onWidgetsClick(v: View) {
        // Matches the clicked view by identity against views looked up again by id; any other view
        // falls to the empty branch.
        when (v) {
            findViewById<View>(R.id.oil_card_recharge_tv) -> {// 加油卡充值
                startActivity(OilCardRechargeActivity::class.java)
            }

            findViewById<View>(R.id.point_detail_tv) -> {// 积分明细记录
                startActivity(PointDetailActivity::class.java)
            }
            else -> {
            }
        }
    }
}
