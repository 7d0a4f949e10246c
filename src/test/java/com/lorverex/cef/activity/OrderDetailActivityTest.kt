/*
 * Exercises the order detail screen and its per-item refund dialog against the Backend stub. The
 * loaded order must fill the screen, each bad refund input must be refused with its own toast, and
 * an accepted request must be stored in the order's refunds. ask runs one dialog round, filling
 * the fields that inputs finds in layout order.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.dialog
import com.lorverex.cef.open
import com.lorverex.cef.toast
import com.lorverex.cef.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderDetailActivityTest {
    @Before
    fun setUp() {
        Backend.reset()
    }

    /**
     * Depth-first walk that returns EditTexts in layout order; ask matches typed values to fields
     * by that order.
     */
    private fun inputs(view: View): List<EditText> = when (view) {
        is EditText -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { inputs(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theDetailShowsTheOrderAndARefundOfOneItemIsCheckedThenAsked() {
        Backend.login()
        val detail = open(OrderDetailActivity::class.java,
            Intent().putExtra("order_id", "502").putExtra("order_state", "未退款"))
        val state = detail.findViewById<TextView>(R.id.tv_order_detail_state)
        Backend.waitFor { state.text == "已完成" }
        val shown = Backend.texts(detail.window.decorView)
        assertTrue(shown.containsAll(listOf("8000502", "张伟", "13800000001", "北京 北京市 朝阳区 建国路88号",
            "共2件商品 合计178.00元", "在线支付", "中通快递", "ZT2000000002", "2024-04-27 15:00:00  已签收", "花生油 5L", "×2")))
        val refund = detail.findViewById<TextView>(R.id.tv_item_order_detail_after_sales)
        assertEquals("申请退款", refund.text.toString())

        // Each entry pairs the values typed into the fields with the toast expected. The caps come
        // from the order: 178.0 for the amount and 2 for the count. Only the last entry succeeds,
        // after which the button text changes.
        for ((typed, toast) in listOf(listOf("", "坏了", "1") to "退款金额不能为空", listOf(".", "坏了", "1") to "退款金额不正确",
                listOf("200", "坏了", "1") to "退款金额不能超过178.0元",
                listOf("89", "坏了", "") to "退货数量不能为空", listOf("89", "坏了", "3") to "退货件数不能超过2件",
                listOf("89", "坏了", "1") to "申请成功")) {
            ask(refund, typed, toast)
        }
        assertEquals("退款中 ×1", refund.text.toString())
        // The request is stored against rec_id 602 with the amount formatted to two places and
        // seller_state "1".
        val asked = Backend.state.orders.first { it.order_id == "502" }.refunds[0]
        assertEquals(listOf("602", "89.00", "1", "坏了", "1"),
            listOf(asked["rec_id"], asked["refund_amount"], asked["goods_num"], asked["buyer_message"], asked["seller_state"]))
    }

    /** Taps the refund of an item, types [typed] into the dialog and confirms; the toast must be [toast]. */
    private fun ask(refund: TextView, typed: List<String>, toast: String) {
        refund.performClick()
        val dialog = dialog()
        // typed needs one value per field; here the dialog has three fields (amount, reason,
        // count).
        inputs(dialog.window!!.decorView).forEachIndexed { i, input -> input.setText(typed[i]) }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        awaitToast(toast)
    }

    @Test
    fun theWholePriceOfAnItemMayBeAskedBack() {
        Backend.login()
        val detail = open(OrderDetailActivity::class.java,
            Intent().putExtra("order_id", "501").putExtra("order_state", "未退款"))
        // Waits until the reply has laid out the item row and its refund button.
        Backend.waitFor { detail.findViewById<TextView>(R.id.tv_item_order_detail_after_sales) != null }
        // This item's dialog has only two fields, so two values are enough; the full item price
        // 39.90 is accepted as the amount.
        ask(detail.findViewById(R.id.tv_item_order_detail_after_sales), listOf("39.90", "坏了"), "申请成功")
        assertEquals("39.90", Backend.state.orders.first { it.order_id == "501" }.refunds[0]["refund_amount"])
    }

    @Test
    fun withoutAnOrderIdTheScreenCloses() {
        // Opened with no extras at all.
        val detail = open(OrderDetailActivity::class.java)
        assertEquals("缺少order_id", toast())
        assertTrue(detail.isFinishing)
    }
}
