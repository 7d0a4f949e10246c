/*
 * Checks the member's oil-card order list: each state's buttons, the delivery screen in its
 * timeline and web forms, paying an unpaid order from the list, cancelling, deleting and
 * confirming receipt. setUp opens the list for member 1 and waits for its five orders. The tests
 * then act on rows by position and read the results back from Backend.state.applies and from the
 * balance through Pay.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.confirmDialog
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.toast
import com.lorverex.cef.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class OilCardOrderActivityTest {
    private lateinit var a: OilCardOrderActivity
    private lateinit var list: RecyclerView

    /** The member's orders, as my center opens them, once they have come: unpaid first, then to ship, shipped, cancelled, received. */
    @Before
    fun setUp() {
        Backend.reset()
        Backend.login()
        a = open(OilCardOrderActivity::class.java)
        list = a.findViewById(R.id.rv_oil_card_list)
        Backend.waitFor { list.childCount == 5 }
    }

    /** A row's state and the buttons it shows. */
    private fun row(i: Int) = list.getChildAt(i).let {
        it.findViewById<TextView>(R.id.tv_order_item_status).text.toString() + " " +
            Backend.texts(it.findViewById(R.id.order_button_container_ll)).joinToString(" ")
    }

    private fun click(i: Int, id: Int) = list.getChildAt(i).findViewById<View>(id).performClick()
    private fun order(id: String) = Backend.state.applies.first { it["id"] == id }

    @Test
    fun eachStateShowsItsButtons() {
        assertEquals(listOf("待付款 联系客服 取消订单 立即付款", "待发货 联系客服", "已发货 联系客服 查看物流 确认收货",
            "已取消 联系客服 删除订单", "已完成 联系客服 删除订单 查看物流"), (0..4).map { row(it) })
        // Order 905 totals 10.00, with 5.00 already taken from the balance.
        assertEquals(listOf("单号：20240601100000905", "中石油加油卡", "共1张卡  ", "合计10.00(已抵扣5.00)"),
            listOf(R.id.tv_order_item_shop, R.id.card_type, R.id.tv_order_item_goods_count, R.id.tv_order_item_sum_price)
                .map { list.getChildAt(0).findViewById<TextView>(it).text.toString() })
    }

    @Test
    fun theDeliveryShowsAsATimelineNewestFirstOrAsAPage() {
        // Row 2's delivery comes as data, shown newest first. Row 4's comes as a page URL loaded
        // in the WebView, with the data layout hidden.
        click(2, R.id.tv_check_refund)
        val json = next(a, OilCardLogisticsActivity::class.java)
        val steps = json.findViewById<RecyclerView>(R.id.rv_logistics_list)
        Backend.waitFor { steps.childCount == 3 }
        assertEquals(listOf("物流公司：顺丰速运", "物流单号：SF2024050201", "2024-05-04 10:00:00  派送中", "2024-05-03 18:00:00  运输中"),
            Backend.texts(json.findViewById<View>(R.id.tv_logistics_express_name).parent as View) + (0..1).map {
                steps.getChildAt(it).findViewById<TextView>(R.id.tv_logistics_details).text.toString() })

        click(4, R.id.tv_check_refund)
        val url = next(a, OilCardLogisticsActivity::class.java)
        val page = url.findViewById<WebView>(R.id.wv_logistics_detail)
        Backend.waitFor { shadowOf(page).lastLoadedUrl != null }
        assertEquals("http://img.example/deliver/ZT2024040101.html", shadowOf(page).lastLoadedUrl)
        assertEquals(View.GONE, url.findViewById<View>(R.id.rl_logistics_json).visibility)
    }

    @Test
    fun anUnpaidOrderIsPaidFromTheListAfterAFailedHostGaveBackItsBalancePart() {
        click(0, R.id.tv_immediate_pay)
        // Paying 2 of the balance by Alipay fails, and the order's balance part, including the
        // 5.00 held before, comes back: the balance is 205 and pd_pay_amount is 0.00.
        Pay.choose("2", R.id.tv_choose_pay_ali)
        Backend.waitFor { order("905")["pd_pay_amount"] == "0.00" }
        assertEquals(listOf(205.0, "10.00"), listOf(Pay.balance(), order("905")["api_pay_amount"]))

        // Reloads so the row shows the deduction gone before paying again.
        a.loadData(true)
        Backend.waitFor { list.getChildAt(0).findViewById<TextView>(R.id.tv_order_item_sum_price).text == "合计10.00(已抵扣0.00)" }
        click(0, R.id.tv_immediate_pay)
        // 10 of balance covers the whole 10.00, so the order is paid at once: 205 − 10 = 195, and
        // the status becomes 1.
        Pay.choose("10", R.id.tv_choose_pay_union)
        Backend.waitFor { row(0) == "待发货 联系客服" }
        assertEquals("支付成功", toast())
        assertEquals(listOf(195.0, "1"), listOf(Pay.balance(), order("905")["status"]))
    }

    @Test
    fun cancelGivesBackTheBalancePartAndDeleteRemovesTheOrder() {
        // Status 1 makes the server refuse the cancel; resetting it to 0 lets the second cancel
        // through.
        order("905")["status"] = "1"
        click(0, R.id.tv_cancel_order)
        confirmDialog()
        awaitToast("只能取消待付款的订单")
        order("905")["status"] = "0"
        click(0, R.id.tv_cancel_order)
        confirmDialog()
        Backend.waitFor { row(0) == "已取消 联系客服 删除订单" }
        assertEquals("取消成功", toast())
        // Cancelling returns the 5.00 held on order 905, so 200 + 5 = 205.
        assertEquals(205.0, Pay.balance(), 0.0)

        // Row 3 is the cancelled order 902, the id missing from the remaining list.
        click(3, R.id.tv_del_order)
        confirmDialog()
        Backend.waitFor { list.childCount == 4 }
        assertEquals("删除成功", toast())
        assertEquals(listOf("901", "903", "904", "905"), Backend.state.applies.map { it["id"] })
    }

    @Test
    fun receivedCardsWaitUnboundForTheMember() {
        val cards = Backend.state.cards.size
        // Ships order 904 on the server so that, after a reload, row 1 offers confirm receipt.
        assertTrue(Backend.state.shipApply("20240520100000904"))
        a.loadData(true)
        Backend.waitFor { row(1) == "已发货 联系客服 查看物流 确认收货" }
        click(1, R.id.tv_confirm_receive)
        confirmDialog()
        Backend.waitFor { row(1) == "已完成 联系客服 删除订单 查看物流" }
        assertEquals("确认成功", toast())
        // Receipt adds one card of the ordered type with an empty fcard_mid and the member's
        // phone, ready to be bound.
        val card = Backend.state.cards.last()
        assertEquals(listOf(cards + 1, "1", "中石化加油卡", "", "13800000001"),
            listOf(Backend.state.cards.size, card["card_type_id"], card["card_type"], card["fcard_mid"], card["getcard_people_phone"]))
    }
}
