/*
 * Checks the order confirm screen end to end against the Backend stub. The ifcart and cart_id
 * extras select buy-now or cart checkout, and the screen loads address, goods and total.
 * Pickup-store and address screens are started for a result; pick opens them, lets the test
 * choose, and feeds their result back. Assertions then read Backend.state's orders, goods and cart
 * to see what submitting changed.
 */
package com.lorverex.cef.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.clickRow
import com.lorverex.cef.open
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.toast
import com.lorverex.cef.toastAfter
import com.lorverex.cef.R
import com.lorverex.stub.State
import `in`.srain.cube.views.ptr.PtrFrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OrderConfirmActivityTest {
    @Before
    fun setUp() {
        Backend.reset()
    }

    /**
     * cart_id is "id|count": with ifcart "0" the id is a goods id, with "1" it is a cart row id.
     * "1001|2" asks for two items at 39.90, giving 79.80.
     */
    private fun open(ifcart: String, cartId: String) =
        open(OrderConfirmActivity::class.java, Intent().putExtra("ifcart", ifcart).putExtra("cart_id", cartId))

    /** Opens the screen [from] started for a result, lets [choose] act on it and hands its result back. */
    private fun <T : Activity> pick(from: Activity, cls: Class<T>, choose: (T) -> Unit) {
        // The assertion checks that the expected screen was requested before it is opened with the
        // same intent.
        val request = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, request.intent.component!!.className)
        val screen = open(cls, request.intent)
        choose(screen)
        // The screen must have finished, so that its result code and intent are final before they
        // are handed back.
        assertTrue(screen.isFinishing)
        shadowOf(from).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    @Test
    fun buyingAtOnceWithASelfPickupStorePlacesTheOrderThenOpensTheUnpaidOrders() {
        Backend.login()
        val confirm = open("0", "1001|2")
        val total = confirm.findViewById<TextView>(R.id.tv_order_confirm_total)
        Backend.waitFor { total.text == "合计：￥79.80" }
        assertEquals(listOf("张伟", "13800000001", "北京 北京市 朝阳区 建国路88号"),
            Backend.texts(confirm.findViewById(R.id.ll_order_confirm_address)))
        assertEquals(listOf("东北大米 5kg", "￥39.90", "×2"), Backend.texts(confirm.findViewById(R.id.ll_order_confirm_goods)))

        tap(confirm.findViewById(R.id.ll_order_confirm_self_pickup))
        pick(confirm, SelfPickupStoreActivity::class.java) {
            val stores = it.findViewById<RecyclerView>(R.id.rv_self_pickup)
            Backend.waitFor { stores.adapter!!.itemCount == 2 }
            clickRow(stores, "海淀自提点")
        }
        assertEquals("海淀自提点", confirm.findViewById<TextView>(R.id.tv_order_confirm_self_pickup).text.toString())
        tap(confirm.findViewById(R.id.tv_order_confirm_submit))
        awaitToast("下单成功")
        // After a successful order the order list opens at position 1.
        assertEquals(1, started(confirm, GoodsOrderListActivity::class.java).getIntExtra("position", 0))
        val order = Backend.state.orders.last()
        // The order is stored with state "10" and quantity 2, and the goods storage drops by the
        // two ordered, to 198.
        assertEquals(listOf("10", "79.80", "海淀自提点", "2"), listOf(order.order_state, order.order_amount, order.dlyp_name, order.goods[0]["goods_num"]))
        assertEquals("198", Backend.state.goods[0]["goods_storage"])
    }

    @Test
    fun aStoreRefreshThatFailsShowsNoStoreItCleared() {
        val picker = open(SelfPickupStoreActivity::class.java)
        val stores = picker.findViewById<RecyclerView>(R.id.rv_self_pickup)
        Backend.waitFor { Backend.texts(stores).contains("海淀自提点") }
        // Pointing cef.server at an unreachable local port makes the pull-to-refresh request fail.
        System.setProperty("cef.server", "http://127.0.0.1:1")
        toastAfter { picker.findViewById<PtrFrameLayout>(R.id.ptr_self_pickup).autoRefresh(true, 0) }
        // After the failed refresh the list shows no stores, not the ones it had before.
        assertEquals(listOf<String>(), Backend.texts(stores))
    }

    @Test
    fun aCartCheckoutWithoutAnAddressAsksForOneAndTakesTheChosenAddress() {
        // The second member has no address. Cart row 21 holds goods 2001 twice, for a total of
        // 90.00.
        val m = Backend.login("13800000002")
        m.cart.add(State.row("cart_id", "21", "goods_id", "2001", "goods_num", "2"))
        val confirm = open("1", "21|2")
        val total = confirm.findViewById<TextView>(R.id.tv_order_confirm_total)
        Backend.waitFor { total.text == "合计：￥90.00" }
        val submit = confirm.findViewById<View>(R.id.tv_order_confirm_submit)
        tap(submit)
        // Without an address the submit is refused with a toast.
        assertEquals("请选择收货地址", toast())

        val address = confirm.findViewById<View>(R.id.ll_order_confirm_address)
        tap(address)
        // With no address yet, tapping the address opens the add screen, not the list.
        pick(confirm, AddressAddActivity::class.java) {
            fillAddress(it, "李娜", "13800000002", "南京路1号")
            awaitToast("保存成功")
        }
        Backend.waitFor { Backend.texts(address).contains("上海 上海市 南京路1号") }
        // A second address is put straight into the stub so that the list screen shows two rows.
        m.addresses.add(State.row("address_id", "9", "true_name", "李娜", "mob_phone", "13800000002",
            "area_info", "北京 北京市", "address", "长安街2号", "is_default", "0", "is_visible", "0"))
        tap(address)
        pick(confirm, AddressListActivity::class.java) {
            val list = it.findViewById<RecyclerView>(R.id.rv_address_list)
            Backend.waitFor { list.adapter!!.itemCount == 2 }
            // A row's text joins area and street with a newline.
            clickRow(list, "北京 北京市\n长安街2号")
        }
        Backend.waitFor { Backend.texts(address).contains("北京 北京市 长安街2号") }
        tap(submit)
        awaitToast("下单成功")
        val order = Backend.state.orders.last()
        assertEquals(listOf("李娜", "北京 北京市 长安街2号", "90.00"), listOf(order.reciver_name, order.address, order.order_amount))
        // A cart checkout removes the ordered rows from the cart.
        assertTrue(m.cart.isEmpty())

        // 999 is more than the stock, so the screen reports the shortage on load; it is finished
        // so that it does not stay open.
        val tooMany = open("0", "1001|999")
        awaitToast("东北大米 5kg库存不足")
        tooMany.finish()
    }
}
