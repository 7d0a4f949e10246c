/*
 * Robolectric tests of the goods order list, whose GoodsOrderListActivity pages each hold an
 * OrderListFragment found by the pager's switcher tag. The open helper starts the activity on a
 * given tab through the position extra. sns waits until a page's adapter holds an exact count and
 * returns each row's first text. payByWeChat taps pay on order 8000503 and chooses WeChat through
 * Pay.choose. The tests cover listing by state, the logged-out failure, paying from the balance,
 * cancelled and completed WeChat payments, the UnionPay amount, and cancel, delete and receive.
 * Results are read back from Backend.state.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.clickRow
import com.lorverex.cef.confirmDialog
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.popup
import com.lorverex.cef.rows
import com.lorverex.cef.started
import com.lorverex.cef.R
import com.lorverex.cef.activity.GoodsOrderListActivity
import com.lorverex.cef.activity.LogisticsDetailActivity
import com.lorverex.cef.activity.Pay
import com.lorverex.cef.activity.OrderDetailActivity
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderListFragmentTest {
    @Before
    fun setUp() {
        Backend.reset()
    }

    /**
     * Set by open; every helper below reads it, so each test calls open first.
     */
    private lateinit var orders: GoodsOrderListActivity

    /** Opens the goods orders as my center's row [position] does. */
    private fun open(position: Int) {
        orders = open(GoodsOrderListActivity::class.java, Intent().putExtra("position", position))
    }

    /**
     * Looks orders up by their short id: the row 订单号：8000503 is order_id 503.
     */
    private fun order(id: String) = Backend.state.orders.first { it.order_id == id }

    /**
     * FragmentPagerAdapter tags its pages in this form, android:switcher:<pager id>:<index>; the
     * cast throws if no fragment holds the tag yet.
     */
    private fun page(i: Int) = orders.supportFragmentManager
        .findFragmentByTag("android:switcher:${R.id.vp_order_container}:$i") as OrderListFragment

    private fun list(i: Int) = page(i).view!!.findViewById<RecyclerView>(R.id.rv_order_list)

    /** The order numbers that page [i] lists, once it has [count] of them. */
    private fun sns(i: Int, count: Int): List<String> {
        // Waiting for the exact count also covers zero: sns(1, 0) returns once the pay tab is
        // empty.
        Backend.waitFor { list(i).adapter!!.itemCount == count }
        return rows(list(i)).map { it[0] }
    }

    /** Pays order 8000503 on page 1 by WeChat (Pay.choose); gives the pay popup's view. */
    private fun payByWeChat(gold: String?): View {
        clickRow(list(1), "订单号：8000503", R.id.tv_order_list_pay)
        Pay.choose(gold, R.id.tv_choose_pay_wx)
        return popup.contentView
    }

    @Test
    fun eachTabListsTheOrdersInItsStateAndOpensTheirDetailAndDelivery() {
        Backend.login()
        open(3)
        // Position 3 selects the fourth tab directly.
        assertEquals(3, orders.findViewById<android.support.v4.view.ViewPager>(R.id.vp_order_container).currentItem)
        // Tab 0 lists all three orders, highest number first; tabs 1 and 3 list only the orders in
        // their state.
        assertEquals(listOf("订单号：8000503", "订单号：8000502", "订单号：8000501"), sns(0, 3))
        assertEquals(listOf("订单号：8000503"), sns(1, 1))
        assertEquals(listOf("订单号：8000501"), sns(3, 1))
        assertEquals(listOf("订单号：8000501", "待收货", "东北大米 5kg", "￥39.90", "×1", "共1件商品 合计：￥39.90", "查看物流", "确认收货"),
            rows(list(3))[0])
        // Tab 2 has no orders here, so its empty view shows.
        Backend.waitFor { page(2).view!!.findViewById<View>(R.id.ll_no_current_order).isShown }

        clickRow(list(3), "订单号：8000501")
        val detail = started(orders, OrderDetailActivity::class.java)
        // The row passes the short order id and its refund state to the detail screen.
        assertEquals(listOf("501", "未退款"), listOf(detail.getStringExtra("order_id"), detail.getStringExtra("order_state")))
        clickRow(list(3), "订单号：8000501", R.id.tv_order_list_logistics)
        val delivery = next(orders, LogisticsDetailActivity::class.java)
        val lines = delivery.findViewById<RecyclerView>(R.id.rv_logistics_list)
        // The delivery screen loads three tracking lines for the order.
        Backend.waitFor { lines.adapter!!.itemCount == 3 }
        assertTrue(Backend.texts(delivery.window.decorView).containsAll(listOf("物流公司： 顺丰速运", "物流单号： SF1000000001")))
        assertEquals("2024-05-20 08:30:00", rows(lines)[0][0])
    }

    @Test
    fun loggedOutTheListSaysItFailed() {
        open(0)
        // Without a login the list request fails with 请登录, and the page's empty view reads 加载失败.
        awaitToast("请登录")
        assertEquals(listOf("加载失败"), Backend.texts(page(0).view!!.findViewById(R.id.ll_no_current_order)))
    }

    @Test
    fun anOrderPaidWhollyFromTheBalanceIsPaidAtOnceAndMayAskARefund() {
        val m = Backend.login()
        open(1)
        sns(1, 1)
        // With gold "" the popup's balance field holds the full 45.00, so the balance covers the
        // order: 200 − 45 = 155. The order reaches state 20 with pay type 燃料金 without any WeChat
        // answer.
        assertEquals("45.00", payByWeChat("").findViewById<EditText>(R.id.et_choose_pay_gold).text.toString())
        awaitToast("支付成功")
        val order = order("503")
        assertEquals(listOf("20", "燃料金"), listOf(order.order_state, order.honny_type))
        assertEquals(155.0, m.available_predeposit, 0.001)
        // The paid order moves from tab 1 to tab 2.
        assertEquals(listOf("订单号：8000503"), sns(2, 1))

        // A confirmed refund request moves the order to tab 4 as 退款中 and empties tab 2.
        clickRow(list(2), "订单号：8000503", R.id.tv_order_list_refund)
        confirmDialog()
        awaitToast("申请成功")
        assertEquals("抽纸 24包", order.refunds[0]["goods_name"])
        assertEquals(listOf("订单号：8000503"), sns(4, 1))
        assertTrue("退款中" in rows(list(4))[0])
        Backend.waitFor { list(2).adapter!!.itemCount == 0 }
    }

    @Test
    fun aCancelledChannelGivesTheBalanceBackAndAPaidOneCompletesTheOrder() {
        val m = Backend.login()
        open(1)
        sns(1, 1)
        // The 20 from the balance is taken at once, 200 − 20 = 180, and the other 25 goes to
        // WeChat.
        payByWeChat("20")
        Backend.waitFor { m.available_predeposit == 180.0 }
        // A WeChat answer without success cancels the payment and returns the 20. The log lists
        // the return first and the deduction second, and the order stays in state 10.
        Pay.weChatAnswers(orders)
        Backend.waitFor { m.available_predeposit == 200.0 }
        assertEquals(listOf("+20.00", "-20.00"), m.pd_log.take(2).map { it["lg_av_amount"] })
        assertEquals("10", order("503").order_state)

        // With result 0 and no balance used, the WeChat answer for pay number 9000503 completes
        // the order. It leaves tab 1 marked 在线支付, and the balance stays 200.
        WXAPIFactory.setTestPayResult(0)
        payByWeChat(null)
        Pay.weChatAnswers(orders, "9000503")
        sns(1, 0)
        assertEquals("在线支付", order("503").honny_type)
        assertEquals(200.0, m.available_predeposit, 0.001)
    }

    @Test
    fun unionPayIsAskedForTheAmountInWholeCents() {
        Backend.login()
        open(1)
        sns(1, 1)
        clickRow(list(1), "订单号：8000503", R.id.tv_order_list_pay)
        Pay.choose(null, R.id.tv_choose_pay_union)
        Backend.waitFor { Backend.state.txnAmt.isNotEmpty() }
        // UnionPay is sent 45.00 as 4500 cents, keyed by the pay number.
        assertEquals(mapOf("9000503" to "4500"), Backend.state.txnAmt)
    }

    @Test
    fun ordersAreCancelledDeletedAndReceivedFromTheList() {
        Backend.login()
        open(0)
        sns(0, 3)
        // Cancelling sets state 0 and changes the row's action to 删除订单, and only then can the
        // order be deleted.
        clickRow(list(0), "订单号：8000503", R.id.tv_order_list_cancel)
        confirmDialog()
        awaitToast("取消成功")
        Backend.waitFor { "删除订单" in rows(list(0))[0] }
        assertEquals("0", order("503").order_state)
        clickRow(list(0), "订单号：8000503", R.id.tv_order_list_delete)
        confirmDialog()
        awaitToast("删除成功")
        assertEquals(listOf("订单号：8000502", "订单号：8000501"), sns(0, 2))
        // After the delete, order 8000501 is received and goes to state 40.
        clickRow(list(0), "订单号：8000501", R.id.tv_order_list_receive)
        confirmDialog()
        awaitToast("确认成功")
        assertEquals("40", order("501").order_state)

        // Setting 502 to state 30 straight in the stub makes the server refuse its delete.
        order("502").order_state = "30"
        clickRow(list(0), "订单号：8000502", R.id.tv_order_list_delete)
        confirmDialog()
        awaitToast("该订单不能删除")
    }
}
