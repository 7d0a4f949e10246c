/*
 * Shows one activity's HTML details and lets a logged-in user join it. initWidgets reads the
 * "ac_id" extra, and loadData posts that id, so the id is only present when initWidgets has
 * already run. The response fills the web view and decides whether the join row is shown. Tapping
 * the join row sends a logged-out user to the login screen, and otherwise posts the join request.
 */
package com.lorverex.cef.activity

import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.bean.LatestAvtivitiesDetailBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_latest_activities_detail.*
import org.json.JSONObject

class LatestActivitiesDetailActivity : TitleBarActivity() {
    /**
     * Stays null when the starting intent has no "ac_id" extra.
     */
    private var ac_id: String? = null

    override fun setListeners() {
        ll_join.setOnClickListener(this)
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            ll_join -> {
                if (!UserInfo.isLogin()) {
                    // After login the user has to tap the join row again, because nothing retries
                    // the request.
                    startActivity(LoginActivity::class.java)
                } else {
                    requestActivity()

                }
            }
        }
    }


    override fun bindLayout() = R.layout.activity_latest_activities_detail

    override fun initWidgets() {
        setTitleBarText("活动详情")
        if (intent.hasExtra("ac_id")) {
            ac_id = intent.getStringExtra("ac_id")
        }
    }

    fun requestActivity() {
        val jo = JSONObject()
        // The join request sends the same id under the key "activity_id", while the details
        // request uses "ac_id".
        jo.put("activity_id", ac_id)

        httpPost("https://www.shop.example/mobile/index.php?act=activity_join&op=activity_join", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                showToast("你已成功参与活动")
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }

    override fun loadData() {
        super.loadData()
        val jo = JSONObject()
        jo.put("ac_id", ac_id)

        httpPost("https://www.shop.example/mobile/index.php?act=fc_activity&op=getInfo", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val bean = Gson().fromJson(json, LatestAvtivitiesDetailBean::class.java)
                wv_activities_detail.loadData(bean.result.info.activity_html)
                // The join row is visible only when staff_state is exactly "1", and any other
                // value hides it.
                if (bean.result.info.staff_state == "1") {
                    ll_join.visibility = View.VISIBLE
                } else {
                    ll_join.visibility = View.GONE
                }
            }

            override fun onFailed(reason: String) {
                showToast(reason)
                // Any failure of the details request is shown as a cancelled activity, and the
                // dialog's only button closes this screen.
                ShowDialog.showForceSelectDialog(mContext, "活动取消", "抱歉，活动已过期,请查看其他活动", "", "确定", View.OnClickListener { finish() })
            }
        })
    }
}
