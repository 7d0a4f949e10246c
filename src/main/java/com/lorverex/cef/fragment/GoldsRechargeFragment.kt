/*
 * Runs the balance top-up in three steps. loadData fetches recharge rules and turns each into a
 * radio button tagged with its amount. Checking a rule copies that amount into the input field.
 * Confirming validates the amount, creates the order through ACCOUNT_RECHARGE and reads back
 * pay_sn. The WeChat branch pays at once, while the Alipay branch first has the server sign the
 * order text in getRsaSign. The Alipay callback set in initWidgets then closes the page on
 * success.
 */
package com.lorverex.cef.fragment

import android.view.View
import android.widget.RadioButton
import com.lorverex.cef.R
import com.lorverex.cef.alipay.AlipayUtils
import com.lorverex.cef.constant.CefConstant
import com.lorverex.cef.constant.HttpInterface
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.wxapi.WXPayUtil
import kotlinx.android.synthetic.main.fragment_golds_recharge.*
import org.json.JSONObject

/**
 * 现金充值: tops up the account balance. A recharge rule fills in its amount; the amount becomes a
 * recharge order paid by WeChat (the host closes on its result) or Alipay.
 */
class GoldsRechargeFragment : BaseFragment() {

    private lateinit var alipayUtils: AlipayUtils

    override fun bindLayout() = R.layout.fragment_golds_recharge

    override fun initWidgets() {
        // alipayUtils is lateinit and must be built here before recharge or getRsaSign use it.
        alipayUtils = AlipayUtils(mActivity)
        alipayUtils.setPayCallback(object : AlipayUtils.PayCallback {
            override fun onSuccess() {
                showToast("充值成功")
                // Only a successful Alipay payment closes this page; a failure shows its reason
                // and keeps the page open.
                finish()
            }

            override fun onFailure(reason: String) {
                showToast(reason)
            }
        })
    }

    override fun setListeners() {
        tv_golds_recharge_confirm.setOnClickListener(this)
        // Only checking a rule overwrites the field; typing in it afterwards does not change which
        // rule is checked.
        rg_golds_recharge_rules.setOnCheckedChangeListener { group, checkedId ->
            // Each rule button carries its amount as its tag.
            et_golds_recharge_amount.setText(group.findViewById<RadioButton>(checkedId).tag as String)
        }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            tv_golds_recharge_confirm -> recharge()
        }
    }

    override fun loadData() {
        httpPost(HttpInterface.GOLD_RULES, JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val rules = JSONObject(json).getJSONObject("result").getJSONArray("rules")
                // Each rule adds a new button to the group, so the group holds one button per rule
                // in response order.
                for (i in 0 until rules.length()) {
                    val amount = rules.getJSONObject(i).getString("amount")
                    val give = rules.getJSONObject(i).getString("give")
                    val button = RadioButton(mContext)
                    button.tag = amount
                    // Example: amount "100" with give "10" reads 充100元送10元; with give "0" it reads
                    // 充100元.
                    button.text = if (give.toDouble() > 0) "充${amount}元送${give}元" else "充${amount}元"
                    rg_golds_recharge_rules.addView(button)
                }
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }

    /**
     * 创建充值订单并支付
     */
    private fun recharge() {
        val amount = et_golds_recharge_amount.text.toString()
        // Non-numeric, empty, zero or negative input is rejected: "abc" parses to null and falls
        // back to 0.0, failing the test just like "0" or "-5".
        if ((amount.toDoubleOrNull() ?: 0.0) <= 0) {
            showToast("请输入充值金额")
            return
        }
        // Dismissed on both the success and the failure path of the request below.
        showLoadingDialog()
        val json = JSONObject()
        // The amount goes to the server as the typed string, not the parsed number.
        json.put("amount", amount)
        httpPost(HttpInterface.ACCOUNT_RECHARGE, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val pay_sn = JSONObject(json).getJSONObject("result").getString("pay_sn")
                // The WeChat button decides the channel; in any other state the Alipay path runs.
                if (rb_golds_recharge_wx.isChecked) {
                    // The amount is multiplied by 100 before being passed, so 12.5 becomes 1250.0.
                    WXPayUtil(mContext).pay(pay_sn, amount.toDouble() * 100, 1, "账户充值")
                } else {
                    // The Alipay order text carries pay_sn, the amount in its original units and
                    // the callback constant with the user key appended, and is then sent for
                    // signing.
                    getRsaSign(alipayUtils.generateOrderInfo(pay_sn, "账户充值", amount.toDouble(), CefConstant.ALI_PAY_CALLBACK_5 + UserInfo.getKey()))
                }
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    /**
     * 获取订单签名并调起支付宝支付
     */
    private fun getRsaSign(orderInfo: String) {
        val json = JSONObject()
        json.put("orderspec", orderInfo)
        httpPost(HttpInterface.ORDER_SIGN, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // The exact orderInfo string that was signed is passed along with its signature,
                // so the two must not be altered between signing and paying.
                alipayUtils.pay(orderInfo, JSONObject(json).getJSONObject("result").getString("signedstr"))
            }

            override fun onFailed(reason: String) {
                // Each confirmed retry re-signs the same orderInfo and pay_sn; no new recharge
                // order is created.
                ShowDialog.showSelectDialog(mContext, "是否重试", "获取订单签名失败！", "", View.OnClickListener {
                    getRsaSign(orderInfo)
                })
            }
        })
    }
}
