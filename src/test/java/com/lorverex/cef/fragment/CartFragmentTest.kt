/*
 * Robolectric tests of the cart screen against the stub Backend, which is reset before each test
 * so that cart rows added to the logged-in member show up when CartActivity opens. The first test
 * drives select-all, the plus and minus buttons and checkout. It reads totals from the views and
 * quantities from the member's cart rows. The second test empties the cart through the title
 * button and its confirm dialog, then follows the empty-state links. Each step waits for the
 * backend reply before asserting, so the order of taps matters.
 */
package com.lorverex.cef.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.confirmDialog
import com.lorverex.cef.open
import com.lorverex.cef.rows
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.lorverex.cef.activity.CartActivity
import com.lorverex.cef.activity.MineCollectionActivity
import com.lorverex.cef.activity.OrderConfirmActivity
import com.lorverex.stub.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CartFragmentTest {
    @Before
    fun setUp() {
        Backend.reset()
    }

    /** The goods line of the cart showing [name]. */
    private fun line(list: RecyclerView, name: String): View {
        // Lays the list out first so its child views exist, then searches the goods rows nested in
        // the first store row; first throws if no goods row shows the name.
        rows(list)
        val goods = list.getChildAt(0).findViewById<ViewGroup>(R.id.rv_attach_goods)
        return (0 until goods.childCount).map { goods.getChildAt(it) }.first { name in Backend.texts(it) }
    }

    @Test
    fun theCartListsLinesByStoreSumsTheSelectedChangesQuantitiesWithinStockAndChecksOut() {
        val m = Backend.login()
        m.cart.add(State.row("cart_id", "11", "goods_id", "1001", "goods_num", "200"))
        m.cart.add(State.row("cart_id", "12", "goods_id", "3001", "goods_num", "1"))
        val cart = open(CartActivity::class.java)
        val list = cart.findViewById<RecyclerView>(R.id.rv_cart_list)
        val total = cart.findViewById<TextView>(R.id.tv_cart_total)
        val settle = cart.findViewById<TextView>(R.id.tv_cart_settle)
        Backend.waitFor { list.adapter!!.itemCount == 4 }
        // Both goods lines sit under the one store row, so the first row's texts run store name,
        // then each line's name, price and quantity.
        assertEquals(listOf("自营商城", "东北大米 5kg", "￥39.90", "200", "玻璃水 2L", "￥12.00 +福豆5", "1"), rows(list)[0])
        assertEquals("结算(0)", settle.text.toString())

        cart.findViewById<View>(R.id.cb_cart_check_all).performClick()
        // Select-all counts units, not lines: 200 + 1 = 201, and the total is 200 × 39.90 + 1 ×
        // 12.00 = 7992.00.
        Backend.waitFor { settle.text == "结算(201)" }
        assertEquals("合计：￥7992.00", total.text.toString())
        line(list, "东北大米 5kg").findViewById<View>(R.id.iv_cart_goods_add).performClick()
        // The toast is read without waiting, so adding beyond the stock of 200 is refused before
        // any request is made.
        assertEquals("不能再加了", toast())
        line(list, "东北大米 5kg").findViewById<View>(R.id.iv_cart_goods_sub).performClick()
        // Subtracting goes to the backend, and the total drops by one unit: 199 × 39.90 + 12.00 =
        // 7952.10.
        Backend.waitFor { m.cart[0]["goods_num"] == "199" }
        assertEquals("合计：￥7952.10", total.text.toString())
        line(list, "玻璃水 2L").findViewById<View>(R.id.iv_cart_goods_sub).performClick()
        assertEquals("不能再减了", toast())
        // Lowers the stub stock to 1, so the server refuses the next add with 库存不足, and both the
        // shown quantity and the stored row stay at 1.
        Backend.state.goods.first { it["goods_id"] == "3001" }["goods_storage"] = "1"
        line(list, "玻璃水 2L").findViewById<View>(R.id.iv_cart_goods_add).performClick()
        awaitToast("库存不足")
        assertTrue("1" in Backend.texts(line(list, "玻璃水 2L")))
        assertEquals("1", m.cart[1]["goods_num"])

        tap(settle)
        val confirm = started(cart, OrderConfirmActivity::class.java)
        assertEquals("1", confirm.getStringExtra("ifcart"))
        // Each selected cart id is paired with its quantity as id|num, and the pairs are joined by
        // commas.
        assertEquals("11|199,12|1", confirm.getStringExtra("cart_id"))
    }

    @Test
    fun aClearedCartShowsItsLinksToShopAndToFavourites() {
        val m = Backend.login()
        m.cart.add(State.row("cart_id", "11", "goods_id", "1001", "goods_num", "1"))
        val cart = open(CartActivity::class.java)
        val list = cart.findViewById<RecyclerView>(R.id.rv_cart_list)
        Backend.waitFor { list.adapter!!.itemCount == 5 }
        cart.findViewById<View>(R.id.title_bar_right).performClick()
        // Clearing asks first; confirming empties the member's cart on the server, and the list
        // switches to its empty view.
        confirmDialog()
        Backend.waitFor { "购物车还是空的" in rows(list).flatten() }
        assertTrue(m.cart.isEmpty())
        // The third child of the empty view holds the links: index 1 opens favourites, and index 0
        // finishes the cart screen.
        val links = ((list.getChildAt(0) as ViewGroup).findViewById<ViewGroup>(R.id.ll_cart_empty).getChildAt(2) as ViewGroup)
        links.getChildAt(1).performClick()
        started(cart, MineCollectionActivity::class.java)
        links.getChildAt(0).performClick()
        assertTrue(cart.isFinishing)
    }
}
