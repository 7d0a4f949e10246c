/*
 * Hosts GoldsRechargeFragment in gold_recharge_contain for account top-up. It listens on the
 * EventBus for the WeChat pay result and closes the screen whenever that result arrives.
 */
package com.lorverex.cef.activity

import android.view.View

import com.lorverex.cef.R
import com.lorverex.cef.fragment.GoldsRechargeFragment
import com.lorverex.cef.util.MessageEvent

import org.greenrobot.eventbus.Subscribe

class GoldsRechargeActivity : TitleBarActivity() {
    override fun initWidgets() {
        registerEventBus()
        setTitleBarText("账户充值")
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.gold_recharge_contain, GoldsRechargeFragment())
        transaction.commit()

    }

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_golds_recharge
    }

    /**
     * Delivered through the EventBus after registerEventBus in initWidgets. A success value of 1
     * and every other value both finish the activity.
     */
    @Subscribe
    fun dealWithWxPayResult(event: MessageEvent.WxPayResultEvent) {
        if (1 == event.success) {
            finish()
        } else {
            finish()
        }

    }
}
