package com.lorverex.cef.fragment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.lorverex.cef.Backend
import com.lorverex.cef.R
import com.lorverex.cef.ShopScreens
import com.lorverex.cef.ShopTest
import com.lorverex.cef.activity.GoodsOrderListActivity
import com.lorverex.cef.activity.LogisticsDetailActivity
import com.lorverex.cef.activity.OrderDetailActivity
import com.lorverex.cef.wxapi.WXPayEntryActivity
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderListFragmentTest : ShopTest() {
    /** The goods orders as my center's row [position] opens them. */
    private fun orders(position: Int) =
        ShopScreens.open(GoodsOrderListActivity::class.java, Intent().putExtra("position", position))

    private fun page(orders: GoodsOrderListActivity, i: Int) = orders.supportFragmentManager
        .findFragmentByTag("android:switcher:${R.id.vp_order_container}:$i") as OrderListFragment

    private fun list(orders: GoodsOrderListActivity, i: Int) = page(orders, i).view!!.findViewById<RecyclerView>(R.id.rv_order_list)

    /** The order numbers that page [i] lists, once it has [count] of them. */
    private fun sns(orders: GoodsOrderListActivity, i: Int, count: Int): List<String> {
        Backend.waitFor { list(orders, i).adapter!!.itemCount == count }
        return ShopScreens.rows(list(orders, i)).map { it[0] }
    }

    /** The WeChat pay request that the list sent, once it is sent. */
    private fun weChat(orders: GoodsOrderListActivity): Intent {
        Backend.waitFor { shadowOf(orders).peekNextStartedActivity() != null }
        return ShopScreens.started(orders, WXPayEntryActivity::class.java)
    }

    @Test
    fun eachTabListsTheOrdersInItsStateAndOpensTheirDetailAndDelivery() {
        Backend.login()
        val orders = orders(3)
        assertEquals(3, orders.findViewById<android.support.v4.view.ViewPager>(R.id.vp_order_container).currentItem)
        assertEquals(listOf("订单号：8000503", "订单号：8000502", "订单号：8000501"), sns(orders, 0, 3))
        assertEquals(listOf("订单号：8000503"), sns(orders, 1, 1))
        assertEquals(listOf("订单号：8000501"), sns(orders, 3, 1))
        assertEquals(listOf("订单号：8000501", "待收货", "东北大米 5kg", "￥39.90", "×1", "共1件商品 合计：￥39.90", "查看物流", "确认收货"),
            ShopScreens.rows(list(orders, 3))[0])
        Backend.waitFor { page(orders, 2).view!!.findViewById<View>(R.id.ll_no_current_order).isShown }

        ShopScreens.click(list(orders, 3), "订单号：8000501")
        val detail = ShopScreens.started(orders, OrderDetailActivity::class.java)
        assertEquals(listOf("501", "未退款"), listOf(detail.getStringExtra("order_id"), detail.getStringExtra("order_state")))
        ShopScreens.click(list(orders, 3), "订单号：8000501", R.id.tv_order_list_logistics)
        val delivery = ShopScreens.next(orders, LogisticsDetailActivity::class.java)
        val lines = delivery.findViewById<RecyclerView>(R.id.rv_logistics_list)
        Backend.waitFor { lines.adapter!!.itemCount == 3 }
        assertTrue(Backend.texts(delivery.window.decorView).containsAll(listOf("物流公司： 顺丰速运", "物流单号： SF1000000001")))
        assertEquals("2024-05-20 08:30:00", ShopScreens.rows(lines)[0][0])
    }

    @Test
    fun loggedOutTheListSaysItFailed() {
        val orders = orders(0)
        Backend.waitFor { ShopScreens.toast() == "请登录" }
        assertEquals(listOf("加载失败"), Backend.texts(page(orders, 0).view!!.findViewById(R.id.ll_no_current_order)))
    }

    @Test
    fun anOrderPaidWhollyFromTheBalanceIsPaidAtOnceAndMayAskARefund() {
        val m = Backend.login()
        val orders = orders(1)
        sns(orders, 1, 1)
        ShopScreens.click(list(orders, 1), "订单号：8000503", R.id.tv_order_list_pay)
        val popup = page(orders, 1).choosePayMethodPopup!!
        Backend.waitFor { popup.isShowing }
        popup.contentView.findViewById<CheckBox>(R.id.cb_choose_pay_use_gold).performClick()
        assertEquals("45.00", popup.contentView.findViewById<EditText>(R.id.et_choose_pay_gold).text.toString())
        popup.contentView.findViewById<View>(R.id.tv_choose_pay_wx).performClick()
        ShopScreens.waitToast("支付成功")
        val order = Backend.state.orders.first { it.order_id == "503" }
        assertEquals(listOf("20", "燃料金"), listOf(order.order_state, order.honny_type))
        assertEquals(155.0, m.available_predeposit, 0.001)
        assertEquals(listOf("订单号：8000503"), sns(orders, 2, 1))

        ShopScreens.click(list(orders, 2), "订单号：8000503", R.id.tv_order_list_refund)
        ShopScreens.confirm()
        ShopScreens.waitToast("申请成功")
        assertEquals("抽纸 24包", order.refunds[0]["goods_name"])
        assertEquals(listOf("订单号：8000503"), sns(orders, 4, 1))
        assertTrue("退款中" in ShopScreens.rows(list(orders, 4))[0])
        Backend.waitFor { list(orders, 2).adapter!!.itemCount == 0 }
    }

    @Test
    fun aCancelledChannelGivesTheBalanceBackAndAPaidOneCompletesTheOrder() {
        val m = Backend.login()
        val orders = orders(1)
        sns(orders, 1, 1)
        ShopScreens.click(list(orders, 1), "订单号：8000503", R.id.tv_order_list_pay)
        val popup = page(orders, 1).choosePayMethodPopup!!
        Backend.waitFor { popup.isShowing }
        popup.contentView.findViewById<CheckBox>(R.id.cb_choose_pay_use_gold).performClick()
        popup.contentView.findViewById<EditText>(R.id.et_choose_pay_gold).setText("20")
        popup.contentView.findViewById<View>(R.id.tv_choose_pay_wx).performClick()
        Backend.waitFor { m.available_predeposit == 180.0 }
        val cancelled = weChat(orders)
        ShopScreens.open(WXPayEntryActivity::class.java, cancelled)
        Backend.waitFor { m.available_predeposit == 200.0 }
        assertEquals("10", Backend.state.orders.first { it.order_id == "503" }.order_state)

        WXAPIFactory.setTestPayResult(0)
        ShopScreens.click(list(orders, 1), "订单号：8000503", R.id.tv_order_list_pay)
        Backend.waitFor { popup.isShowing }
        popup.contentView.findViewById<View>(R.id.tv_choose_pay_wx).performClick()
        val paid = weChat(orders)
        assertTrue(Backend.state.hostPaid("9000503"))
        ShopScreens.open(WXPayEntryActivity::class.java, paid)
        sns(orders, 1, 0)
        assertEquals("在线支付", Backend.state.orders.first { it.order_id == "503" }.honny_type)
        assertEquals(200.0, m.available_predeposit, 0.001)
    }

    @Test
    fun ordersAreCancelledDeletedAndReceivedFromTheList() {
        Backend.login()
        val orders = orders(0)
        sns(orders, 0, 3)
        ShopScreens.click(list(orders, 0), "订单号：8000503", R.id.tv_order_list_cancel)
        ShopScreens.confirm()
        ShopScreens.waitToast("取消成功")
        Backend.waitFor { "删除订单" in ShopScreens.rows(list(orders, 0))[0] }
        assertEquals("0", Backend.state.orders.first { it.order_id == "503" }.order_state)
        ShopScreens.click(list(orders, 0), "订单号：8000503", R.id.tv_order_list_delete)
        ShopScreens.confirm()
        ShopScreens.waitToast("删除成功")
        assertEquals(listOf("订单号：8000502", "订单号：8000501"), sns(orders, 0, 2))
        ShopScreens.click(list(orders, 0), "订单号：8000501", R.id.tv_order_list_receive)
        ShopScreens.confirm()
        ShopScreens.waitToast("确认成功")
        assertEquals("40", Backend.state.orders.first { it.order_id == "501" }.order_state)

        Backend.state.orders.first { it.order_id == "502" }.order_state = "30"
        ShopScreens.click(list(orders, 0), "订单号：8000502", R.id.tv_order_list_delete)
        ShopScreens.confirm()
        ShopScreens.waitToast("该订单不能删除")
    }
}
