/*
 * Checks the invoice list screen against the Backend stub. It shows the first page newest first,
 * loads the second page on scroll, reloads when resumed, confirms receipt, and opens delivery
 * details. open waits for ReceiptListActivity's data, row scrolls a position into layout, and tap
 * returns the toast that follows a click in a row. Changes the back office would make are applied
 * to the stub directly, and a pause/resume then makes the screen reload.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import com.lorverex.cef.toastAfter
import com.lorverex.cef.Backend
import com.lorverex.cef.controller
import com.lorverex.cef.idle
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.R
import com.lorverex.cef.settle
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReceiptListActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
        Backend.login()
    }

    /** The list as UserFragment opens it, once its first page has come. */
    private fun open(): ReceiptListActivity {
        val list = open(ReceiptListActivity::class.java)
        // A non-empty data list means the first page has arrived.
        Backend.waitFor { list.data.isNotEmpty() }
        return list
    }

    /** Row [pos], once laid out. */
    private fun row(list: ReceiptListActivity, pos: Int): View {
        val rv = list.findViewById<RecyclerView>(R.id.rv_receipt_list)
        // Scrolling first makes the position laid out, so the view holder lookup below is not
        // null.
        rv.scrollToPosition(pos)
        idle(100)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /** Taps [id] in row [pos] and waits for the toast that follows. */
    private fun tap(list: ReceiptListActivity, pos: Int, id: Int) = toastAfter { row(list, pos).findViewById<View>(id).performClick() }

    @Test
    fun theListShowsEachInvoiceAndItsStateNewestFirstAndTheNextPageOnScroll() {
        val list = open()
        assertEquals(listOf("2024-05-20 16:45:00", "已寄送", "发票类型", "普通发票", "发票金额", "120.00", "发票抬头", "张伟",
            "联系电话", "13800000001", "收票地址", "北京 北京市 朝阳区建国路88号", "查看物流", "确认收货"), Backend.texts(row(list, 0)))
        // Rows 1 to 3 show the other states: unsent, not approved, received.
        assertEquals(listOf("未寄送", "审核未通过", "已收货"), (1..3).map { Backend.texts(row(list, it))[1] })
        assertEquals(listOf("增值税发票", "北京示例科技有限公司", "查看物流"),
            Backend.texts(row(list, 3)).let { listOf(it[3], it[7], it.last()) })
        assertEquals("北京 北京市 朝阳区建国路88号", Backend.texts(row(list, 1)).last())

        row(list, 0) // back to the top, then a swipe to the end
        list.findViewById<RecyclerView>(R.id.rv_receipt_list).scrollBy(0, 10000)
        // The second page brings the total to five invoices.
        Backend.waitFor { list.data.size == 5 }
        assertEquals(listOf("2024-01-10 10:20:00", "已收货"), Backend.texts(row(list, 4)).take(2))
    }

    @Test
    fun backTwiceWhileTheListReloadsTheScrollStillBringsTheSecondPage() {
        val list = open()
        // Two pause/resume cycles trigger overlapping reloads; the scroll must still bring in the
        // second page, for five in all.
        controller(list).pause().resume().pause().resume()
        settle()
        list.findViewById<RecyclerView>(R.id.rv_receipt_list).scrollBy(0, 10000)
        settle()
        assertEquals(5, list.data.size)
    }

    @Test
    fun confirmingASentInvoiceShowsItReceivedAndARefusalShowsItsMessage() {
        val list = open()
        assertEquals("收货成功", tap(list, 0, R.id.tv_item_receipt_confirm))
        assertEquals(listOf("已收货", "查看物流"), Backend.texts(row(list, 0)).let { listOf(it[1], it.last()) })
        // Confirming invoice 505 sets its fc_send to "2" in the stub.
        assertEquals("2", Backend.state.memberByMobile("13800000001").invoices.first { it["id"] == "505" }["fc_send"])

        // The back office ships another; back on the list it shows sent. Confirmed on another phone
        // meanwhile, it is refused here and stays as shown.
        Backend.state.shipInvoice("504", "圆通速递", "YT0000000504", "2024-05-23 10:00:00  已揽收")
        controller(list).pause().resume()
        // The resume reloads the list, and invoice 504 in row 1 now shows as sent with a confirm
        // button.
        Backend.waitFor { list.data[1].fc_send == "1" }
        assertEquals("确认收货", Backend.texts(row(list, 1)).last())
        // Marked received in the stub behind the screen, so the confirm request is refused and the
        // row still shows sent.
        Backend.state.memberByMobile("13800000001").invoices.first { it["id"] == "504" }["fc_send"] = "2"
        assertEquals("该发票已确认收货", tap(list, 1, R.id.tv_item_receipt_confirm))
        assertEquals("已寄送", Backend.texts(row(list, 1))[1])
    }

    @Test
    fun anInvoicesDeliveryShowsAsATimelineOrAWebPageAsTheReplySays() {
        val list = open()
        // Invoice 505's reply carries a tracking timeline, so the timeline view shows and the
        // goods preview is hidden.
        row(list, 0).findViewById<View>(R.id.tv_item_receipt_logistics).performClick()
        val timeline = next(list, LogisticsDetailActivity::class.java)
        Backend.waitFor { timeline.findViewById<View>(R.id.rl_logistics_json).visibility == View.VISIBLE }
        idle(100)
        assertEquals(listOf("物流公司： 顺丰速运", "物流单号： SF0000000505", "2024-05-22 08:15:00", "快件正在派送中",
            "2024-05-21 20:30:00", "快件到达北京顺义集散中心", "2024-05-21 09:10:00", "顺丰速运已收取快件"),
            Backend.texts(timeline.window.decorView).dropWhile { !it.startsWith("物流公司") })
        assertEquals(View.GONE, timeline.findViewById<View>(R.id.iv_logistics_goods_preview).visibility)

        // The invoice in row 3 gets a tracking URL instead, so the web view loads it and the
        // timeline stays hidden.
        row(list, 3).findViewById<View>(R.id.tv_item_receipt_logistics).performClick()
        val page = next(list, LogisticsDetailActivity::class.java)
        Backend.waitFor { page.findViewById<View>(R.id.rl_logistics_url).visibility == View.VISIBLE }
        assertEquals("http://express.example/track?no=SF0000000502",
            shadowOf(page.findViewById<WebView>(R.id.wv_logistics_detail)).lastLoadedUrl)
        assertEquals(View.GONE, page.findViewById<View>(R.id.rl_logistics_json).visibility)
    }
}
