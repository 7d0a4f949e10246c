/*
 * Shows one bound oil card and refreshes its number, owner, balance and points from the server
 * each time the screen resumes. It also offers unbinding plus links to the card's bill, recharge
 * record and recharge screens. The list entry passed in as card_detail supplies the card number
 * for every request and navigation, so it must be set in initWidgets before loadData or any click
 * uses it. Unbinding is confirmed in a dialog and closes the screen on success.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.bean.OilCardDetailBean
import com.lorverex.cef.bean.OilCardListBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.FitTextView
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import org.json.JSONObject

class OilCardDetailActivity : TitleBarActivity() {

    /**
     * Filled from the required card_detail extra. The cast to a non-null type throws if the extra
     * is missing, and every later !! relies on it being set.
     */
    private var card_detail: OilCardListBean.ResultBean.ListBean? = null
    override fun initWidgets() {
        FitTextView.adjustTextViewsWidth(arrayListOf<FitTextView>(findViewById(R.id.title_1), findViewById(R.id.title_2), findViewById(R.id.title_3)))
        card_detail = intent.getSerializableExtra("card_detail") as OilCardListBean.ResultBean.ListBean
        setTitleBarText("油卡详情")
        setTitleBarRightVisibility(View.VISIBLE)
        setTitleBarRight("解绑")
    }

    override fun setListeners() {
        arrayOf(findViewById<TextView>(R.id.tv_consume_bill), findViewById<TextView>(R.id.tv_recharge_record), findViewById<TextView>(R.id.tv_recharge)).forEach { it.setOnClickListener(this) }
        // The title bar's right-hand button acts as the unbind action, asking for confirmation
        // before calling unBindCard.
        setTitleBarRightClick {
            ShowDialog.showSelectDialog(mContext, "解除绑定", "你确定要解绑吗？", "", View.OnClickListener {
                unBindCard()
            })

        }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            // The bill and recharge-record screens get only the card number string, while the
            // recharge screen below gets the whole serializable list entry.
            findViewById<TextView>(R.id.tv_consume_bill) -> startActivity(Intent(mContext, OilCardBillActivity::class.java).putExtra("card_no", card_detail!!.fcard_no))
            findViewById<TextView>(R.id.tv_recharge_record) -> startActivity(Intent(mContext, OilCardRechargeRecordActivity::class.java).putExtra("card_no", card_detail!!.fcard_no))
            findViewById<TextView>(R.id.tv_recharge) -> startActivity(Intent(mContext, OilCardRechargeActivity::class.java).putExtra("card_detail", card_detail))
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_detail
    }

    private var card_no = ""
    override fun loadData() {
        // The loading dialog is dismissed in both callbacks, so it closes whether the refresh
        // succeeds or fails.
        showLoadingDialog()
        val bindObj = JSONObject()
        bindObj.put("key", UserInfo.key)
        bindObj.put("client", "android")
        bindObj.put("fcard_no", card_detail!!.fcard_no)
        httpPost("https://www.shop.example/mobile/index.php?act=fuelcard_bind&op=refresh", bindObj, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                // The reply is mapped with Gson, and only the four result fields below are shown.
                // The list entry passed in is not updated.
                val oilCardDetailBean = Gson().fromJson<OilCardDetailBean>(json, OilCardDetailBean::class.java)
                with(findViewById<TextView>(R.id.tv_card_num)) {
                    text = oilCardDetailBean.result.fcard_no
                }
                with(findViewById<TextView>(R.id.tv_card_owner)) {
                    text = oilCardDetailBean.result.member_name
                }
                with(findViewById<TextView>(R.id.tv_card_amount)) {
                    text = oilCardDetailBean.result.fcard_amount
                }
                with(findViewById<TextView>(R.id.tv_card_point)) {
                    text = oilCardDetailBean.result.fcard_points
                }
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }

        })
    }

    /**
     * Posts the same key, client and card number as the refresh to the unbind operation. Success
     * toasts, closes the screen and logs the raw reply, while a failure is only logged and shows
     * nothing to the user.
     */
    fun unBindCard() {
        val bindObj = JSONObject()
        bindObj.put("key", UserInfo.key)
        bindObj.put("client", "android")
        bindObj.put("fcard_no", card_detail!!.fcard_no)
        httpPost("https://www.shop.example/mobile/index.php?act=fuelcard_bind&op=un_bind", bindObj, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                ShowToast.shortToast("解绑成功")
                finish()
                Logger.i(json)
            }

            override fun onFailed(reason: String) {
                Logger.i(reason)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume means that returning from recharge or the other screens shows
        // the card's current balance and points.
        loadData()
    }
}
