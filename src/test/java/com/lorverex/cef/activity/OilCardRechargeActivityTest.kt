/*
 * Covers recharging a bound oil card from money and fuel-card points, with the money split between
 * the member's balance and a host (WeChat, Alipay or UnionPay). Pay holds the steps shared with
 * the other payment tests: choosing the balance and the channel in the pay popup, and delivering
 * WeChat's answer through WXPayEntryActivity, optionally after marking the order paid on the
 * server. Each recharge fills money and points, confirms, pays and ends on the card's records
 * screen. The tests then read the order, the card's fcard_amount, and the member's balance and
 * points.
 */
package com.lorverex.cef.activity

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.app
import com.lorverex.cef.awaitToast
import com.lorverex.cef.confirmDialog
import com.lorverex.cef.open
import com.lorverex.cef.popup
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.lorverex.cef.wxapi.WXPayEntryActivity
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx
import com.unionpay.uppay.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Helpers of the oil-card payment tests: the pay popup and WeChat's answer. */
object Pay {
    /** In the pay popup: spends [gold] of the balance (null: none; "": what the popup offers) and picks the channel [channel]. */
    fun choose(gold: String?, channel: Int) {
        // The popup appears only after a request, so the helper waits until it shows before
        // reaching into it.
        Backend.waitFor { shadowOf(app).latestPopupWindow?.isShowing == true }
        if (gold != null) {
            popup.contentView.findViewById<CheckBox>(R.id.cb_choose_pay_use_gold).isChecked = true
            if (gold != "") popup.contentView.findViewById<EditText>(R.id.et_choose_pay_gold).setText(gold)
        }
        popup.contentView.findViewById<View>(channel).performClick()
    }

    /** WeChat hands its result back (the payment's WXPayEntryActivity runs), after the host's notify of [paidSn]. */
    fun weChatAnswers(a: Activity, paidSn: String? = null) {
        // Opens the WXPayEntryActivity intent the screen started. Without paidSn the server is
        // never told of the payment, so the order stays unpaid and its balance part is returned.
        val intent = started(a, WXPayEntryActivity::class.java)
        if (paidSn != null) assertTrue(Backend.state.hostPaid(paidSn))
        open(WXPayEntryActivity::class.java, intent)
    }

    /** Member 1's balance on the server. */
    fun balance() = Backend.state.member("1").available_predeposit
}

@RunWith(RobolectricTestRunner::class)
class OilCardRechargeActivityTest {
    /**
     * Member 1's bound card, which starts with 500.00 on it.
     */
    private val card = "1000113200000001"

    @Before
    fun setUp() {
        Backend.reset()
        Backend.login()
    }

    /** The screen as home opens it, once the member's cards and points have come. */
    private fun open(points: String = "500"): OilCardRechargeActivity {
        val a = open(OilCardRechargeActivity::class.java)
        // 500 points is member 1's starting total; member 2 is opened with 7.
        Backend.waitFor { a.text(R.id.count_point_tv) == points }
        return a
    }

    private fun recharge(a: Activity, money: String, points: String) {
        a.findViewById<EditText>(R.id.et_card_recharge_money).setText(money)
        a.findViewById<EditText>(R.id.et_card_point_money).setText(points)
        a.tap(R.id.confirm_recharge_tv)
        confirmDialog()
    }

    private fun order() = Backend.state.recharges.last()
    private fun cardAmount() = Backend.state.card(card)["fcard_amount"]
    /**
     * Each payment, finished or not, starts the records screen for this card.
     */
    private fun assertRecords(a: Activity) = assertEquals(card, started(a, OilCardRechargeRecordActivity::class.java).getStringExtra("card_no"))

    @Test
    fun aRechargePaidWhollyByPointsAndBalanceCompletesOnTheServer() {
        val a = open()
        val paid = Backend.state.member("1").paid_total
        a.tap(R.id.tv_card_recharge_card)
        // Confirming the card popup fills the card's number, reminder time, points and amount.
        popup.contentView.findViewById<View>(R.id.card_pop_tv).performClick()
        assertEquals(listOf(card, "2024-05-18 09:30:00", "120", "500.00"),
            listOf(R.id.tv_card_recharge_card, R.id.tv_card_recharge_remind, R.id.tv_card_recharge_points,
                R.id.tv_card_recharge_amount).map { a.findViewById<TextView>(it).text.toString() })
        // 100 of money plus 50 points, with the money taken wholly from the balance. The card goes
        // 500 + 100 + 50 = 650, the balance 200 − 100 = 100 and the points 500 − 50 = 450, and the
        // order completes (state 20) without a host.
        recharge(a, "100", "50")
        Pay.choose("100", R.id.tv_choose_pay_wx)
        assertRecords(a)
        assertEquals(listOf("20", "100.00", "100.00"), listOf(order()["fcorder_state"], order()["pd_amount"], order()["amount"]))
        assertEquals("650.00", cardAmount())
        assertEquals(100.0, Pay.balance(), 0.0)
        assertEquals(450, Backend.state.member("1").fuelcard_points)
        Backend.state.member("1").let { assertEquals(listOf("-100.00", "-50"), listOf(it.pd_log[0]["lg_av_amount"], it.points_log[0]["fpl_points"])) }
        // What was paid counts towards the invoice limit.
        assertEquals(paid + 100, Backend.state.member("1").paid_total, 0.001)

        // A points-only recharge needs no pay popup, so the card goes 650 + 30 = 680.
        recharge(a, "", "30")
        awaitToast("积分充值成功")
        assertRecords(a)
        assertEquals("680.00", cardAmount())
    }

    @Test
    fun aHostPaysWhatTheBalanceLeavesOrTheBalancePartComesBack() {
        val a = open()
        WXAPIFactory.setTestPayResult(0)
        recharge(a, "100", "")
        // 30 of balance, and WeChat is notified as paid for the other 70. The card goes 500 + 100
        // = 600 and the balance 200 − 30 = 170.
        Pay.choose("30", R.id.tv_choose_pay_wx)
        Pay.weChatAnswers(a, order()["pay_sn"])
        assertRecords(a)
        assertEquals("600.00", cardAmount())
        assertEquals(170.0, Pay.balance(), 0.0)

        recharge(a, "50", "")
        Pay.choose("20", R.id.tv_choose_pay_wx)
        // No notify this time, so the order stays unpaid (state 10) and its 20 comes back. The
        // log, newest first, shows +20, −20 and the earlier −30.
        Pay.weChatAnswers(a)
        assertRecords(a)
        Backend.waitFor { order()["pd_amount"] == "0.00" }
        assertEquals(170.0, Pay.balance(), 0.0)
        assertEquals(listOf("+20.00", "-20.00", "-30.00"), Backend.state.member("1").pd_log.take(3).map { it["lg_av_amount"] })
        assertEquals("10", order()["fcorder_state"])

        recharge(a, "50", "")
        // The Alipay attempt also ends with its balance part returned.
        Pay.choose("20", R.id.tv_choose_pay_ali)
        assertRecords(a)
        Backend.waitFor { order()["pd_amount"] == "0.00" }

        UPPayAssistEx.setTestPayResult("success")
        recharge(a, "40", "")
        // UnionPay without balance starts PayActivity for the whole 40. The server is marked paid
        // before RESULT_OK comes back, so the card goes 600 + 40 = 640.
        Pay.choose(null, R.id.tv_choose_pay_union)
        // The records screens that the earlier payments opened are listed too: wait for UnionPay's.
        Backend.waitFor { shadowOf(a).peekNextStartedActivityForResult().intent.component?.className == PayActivity::class.java.name }
        val union = shadowOf(a).nextStartedActivityForResult
        assertTrue(Backend.state.hostPaid(order()["pay_sn"]))
        shadowOf(a).receiveResult(union.intent, Activity.RESULT_OK, union.intent)
        assertEquals("支付成功", toast())
        assertEquals("640.00", cardAmount())
    }

    @Test
    fun wrongInputAndRefusalsShowTheirToasts() {
        val a = open()
        a.tap(R.id.confirm_recharge_tv)
        assertEquals("请输入金额或积分", toast())
        // 0 is refused as a wrong amount, and points above the member's 500 are capped as they are
        // typed.
        a.findViewById<EditText>(R.id.et_card_recharge_money).setText("0")
        a.tap(R.id.confirm_recharge_tv)
        assertEquals("请输入正确的金额或积分", toast())
        val points = a.findViewById<EditText>(R.id.et_card_point_money)
        points.setText("999")
        assertEquals("500", points.text.toString())

        // Clearing fcard_mid makes the server refuse the recharge as an unbound card.
        Backend.state.card(card)["fcard_mid"] = ""
        recharge(a, "10", "")
        awaitToast("油卡不存在或未绑定")

        // Member 2 has no bound card, so the card row only toasts.
        Backend.login("13800000002")
        Backend.state.member("2").fuelcard_points = 7
        val none = open("7")
        none.tap(R.id.tv_card_recharge_card)
        assertEquals("您还没有绑定加油卡，请先绑定加油卡", toast())
    }
}
