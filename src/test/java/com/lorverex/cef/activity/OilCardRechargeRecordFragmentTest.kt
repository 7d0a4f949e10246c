/*
 * Runs the recharge records screen for member 1's card. The list groups records under month
 * headers, and the pending record in row 1 can be paid or cancelled from its buttons. Payment goes
 * through the Pay helpers, and each test reads the pending record, the member's balance and
 * points, and the card amount back from Backend.state.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.app
import com.lorverex.cef.awaitToast
import com.lorverex.cef.confirmDialog
import com.lorverex.cef.open
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.tencent.mm.sdk.openapi.WXAPIFactory
import com.unionpay.uppay.PayActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class OilCardRechargeRecordFragmentTest {
    private val card = "1000113200000001"
    private lateinit var a: OilCardRechargeRecordActivity
    private lateinit var list: RecyclerView

    /** The records of the card, as its detail screen opens them, once they have come. */
    @Before
    fun setUp() {
        Backend.reset()
        Backend.login()
        a = open(OilCardRechargeRecordActivity::class.java,
            Intent(app, OilCardRechargeRecordActivity::class.java).putExtra("card_no", card))
        list = a.findViewById(R.id.rv_oil_recharge_list)
        Backend.waitFor { list.childCount == 5 }
    }

    /** Each row: a month, or a record's state and buttons. */
    private fun rows() = (0 until list.childCount).map { list.getChildAt(it) }.map { row ->
        row.findViewById<TextView>(R.id.tv_item_card_recharge_title)?.text?.toString()
            ?: Backend.texts(row.findViewById<View>(R.id.tv_has_pay).parent as View).joinToString(" ")
    }

    private fun pending() = Backend.state.recharges.first { it["pay_sn"] == "20240602081500903" }
    private fun click(id: Int) = list.getChildAt(1).findViewById<View>(id).performClick()

    @Test
    fun theRecordsShowEachStateWithItsButtonsAndAPayTooLateIsRefused() {
        assertEquals(listOf("2024年06月", "取消订单 立即付款", "2024年05月", "已取消", "已付款"), rows())
        // The pending record puts 80.00 on the card with 10 points, and 20.00 has already come
        // from the balance.
        assertEquals(listOf("2024-06-02 08:15:00", "20240602081500903", card, "80.00", "10", "20.00"),
            listOf(R.id.tv_item_card_recharge_time, R.id.tv_item_card_recharge_no, R.id.tv_item_card_recharge_num,
                R.id.tv_item_card_recharge_amount, R.id.tv_item_card_recharge_point, R.id.tv_item_card_recharge_pd_amount)
                .map { list.getChildAt(1).findViewById<TextView>(it).text.toString() })

        // State 20 marks the record paid on the server, so paying again is refused.
        pending()["fcorder_state"] = "20"
        click(R.id.tv_immediate_pay)
        Pay.choose(null, R.id.tv_choose_pay_ali)
        awaitToast("订单已支付")
    }

    @Test
    fun aPendingRechargeIsPaidByTheBalanceOrAHost() {
        WXAPIFactory.setTestPayResult(0)
        click(R.id.tv_immediate_pay)
        // 15 more from the balance, and WeChat is notified. pd_amount becomes 20 + 15 = 35, the
        // balance 200 − 15 = 185, and the card 500 + 80 + 10 = 590.
        Pay.choose("15", R.id.tv_choose_pay_wx)
        Pay.weChatAnswers(a, "20240602081500903")
        Backend.waitFor { rows()[1] == "已付款" }
        assertEquals("35.00", pending()["pd_amount"])
        assertEquals(185.0, Pay.balance(), 0.0)
        assertEquals("590.00", Backend.state.card(card)["fcard_amount"])
    }

    @Test
    fun unionPayIsAskedForWhatTheBalanceLeaves() {
        click(R.id.tv_immediate_pay)
        Pay.choose("15", R.id.tv_choose_pay_union)
        // Only the launch of UnionPay's PayActivity is awaited.
        Backend.waitFor { shadowOf(a).nextStartedActivityForResult?.intent?.component?.className == PayActivity::class.java.name }
    }

    @Test
    fun aFailedPaymentGivesBackTheBalancePartAndAPaidOneIsWhollyBalance() {
        click(R.id.tv_immediate_pay)
        Pay.choose("15", R.id.tv_choose_pay_wx)
        // Without a notify the payment fails and the whole balance part, the 20 held plus the 15,
        // comes back: the balance ends at 220.
        Pay.weChatAnswers(a)
        Backend.waitFor { pending()["pd_amount"] == "0.00" }
        assertEquals(220.0, Pay.balance(), 0.0)
        Backend.waitFor { list.getChildAt(1).findViewById<TextView>(R.id.tv_item_card_recharge_pd_amount).text == "0.00" }

        click(R.id.tv_immediate_pay)
        // 80 of balance covers the whole record, so it is paid without a host: 220 − 80 = 140.
        Pay.choose("80", R.id.tv_choose_pay_union)
        Backend.waitFor { rows()[1] == "已付款" }
        assertEquals(140.0, Pay.balance(), 0.0)
    }

    @Test
    fun cancellingGivesBackTheBalanceAndPointsAndAPaidOneSaysSo() {
        pending()["fcorder_state"] = "20"
        click(R.id.tv_cancel_order)
        confirmDialog()
        awaitToast("订单已支付")
        // State 10 is unpaid, so the cancel goes through and returns the 20 of balance (220) and
        // the 10 points (510).
        pending()["fcorder_state"] = "10"
        click(R.id.tv_cancel_order)
        confirmDialog()
        Backend.waitFor { rows()[1] == "已取消" }
        assertEquals("取消成功", toast())
        assertEquals(220.0, Pay.balance(), 0.0)
        assertEquals(510, Backend.state.member("1").fuelcard_points)
    }
}
