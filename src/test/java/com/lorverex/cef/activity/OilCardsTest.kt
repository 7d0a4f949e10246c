/*
 * Drives the oil-card screens under Robolectric against the Backend stub. It asserts both on the
 * texts shown and on the card and member rows the stub holds afterwards. Each test opens a screen,
 * uses Backend.waitFor until the asynchronous reply has filled a list or field, and lets layout
 * settle with idle before reading rows. It then clicks and checks which activity was started or
 * what the stub now stores. Results that one screen returns to another are replayed through
 * Robolectric's shadow receiveResult, because no real activity stack runs. setUp replaces the
 * shared state before every test, so bindings and unbindings in one test never reach the next.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.design.widget.TabLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.google.gson.Gson
import com.lorverex.cef.started
import com.lorverex.cef.Backend
import com.lorverex.cef.app
import com.lorverex.cef.awaitToast
import com.lorverex.cef.confirmDialog
import com.lorverex.cef.idle
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.lorverex.cef.bean.OilCardListBean
import com.lorverex.cef.fragment.OilCardManageFragment
import com.lorverex.cef.util.UserInfo
import com.lorverex.stub.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Oil cards: my cards, bind, detail, unbind, consumption bill, the bills hub. */
@RunWith(RobolectricTestRunner::class)
class OilCardsTest {
    /**
     * Stub state from Backend.reset; tests add cards to it before opening a screen and read cards
     * from it afterwards to see what a request changed.
     */
    private lateinit var state: State

    @Before
    fun setUp() {
        // Reset must come before login so that each test starts from the same seeded cards and
        // members, not from what an earlier test bound or unbound.
        state = Backend.reset()
        Backend.login()
        // UserInfo is process-wide, so both fields are set for every test; together they make the
        // profile complete, which hides the bind screen's profile link until a test clears the ID
        // number.
        UserInfo.member_sex = "0"
        UserInfo.id_number = "110101198806150011"
    }

    @Test
    fun myCardsTabListsTheBoundCardsPageByPageAndLinksOn() {
        // Six extra cards, 11 to 16, bound to member "1" with the logged-in mobile. With the one
        // seeded bound card that makes seven, one more than the first page of six, so a second
        // page has to load.
        for (n in 11..16) state.cards.add(State.row("fcard_no", "90300000000000$n", "card_type_id", "2",
            "card_type", "中石油加油卡", "fcard_mid", "1", "getcard_people_phone", "13800000001"))
        val main = open(MainActivity::class.java)
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(2)
        val tab = main.supportFragmentManager.fragments.filterIsInstance<OilCardManageFragment>().single()
        val rv = tab.view!!.findViewById<RecyclerView>(R.id.rv_card_manage)
        // The first page holds six rows, including the seeded card whose texts are checked below.
        Backend.waitFor { rv.adapter!!.itemCount == 6 }
        idle(100)
        Backend.texts(tab.view!!).let { assertTrue(it.toString(), it.containsAll(listOf("油卡管理", "申请", "中石化加油卡", "1000113200000001", "添加油卡"))) }
        // Scrolling far past the end is what asks for the next page; the count then grows from 6
        // to 7.
        rv.scrollBy(0, 100000)
        Backend.waitFor { rv.adapter!!.itemCount == 7 }
        // Position 6 must be scrolled into view and laid out first, or row() finds no view holder
        // and its !! throws.
        rv.scrollToPosition(6)
        idle(100)

        // The seventh row is the last card added (number ending 16), and the detail screen
        // receives it serialized under "card_detail".
        row(rv, 6).performClick()
        val detail = started(main, OilCardDetailActivity::class.java)
        assertEquals("9030000000000016", (detail.getSerializableExtra("card_detail") as OilCardListBean.ResultBean.ListBean).fcard_no)
        tab.view!!.findViewById<View>(R.id.tv_card_manage_add).performClick()
        started(main, OilCardBindActivity::class.java)
        tab.view!!.findViewById<View>(R.id.title_bar_right).performClick()
        started(main, OilCardApplyActivity::class.java)
    }

    @Test
    fun bindingACardTakesItFromTheUnboundListToMyCards() {
        val bind = open(OilCardBindActivity::class.java)
        val rv = bind.findViewById<RecyclerView>(R.id.rv_card_unbind)
        // The logged-in member has two cards waiting to be bound.
        Backend.waitFor { rv.adapter!!.itemCount == 2 }
        idle(100)
        assertEquals(listOf("中石化加油卡", "1000113200000002"), Backend.texts(row(rv, 0)))
        row(rv, 0).performClick()
        // The bind list starts the confirm screen for a result; reopening it with that same intent
        // passes on the card number, name and type extras the list put in.
        val started = shadowOf(bind).nextStartedActivityForResult
        val confirm = open(OilCardBindConfirmActivity::class.java, started.intent)
        Backend.texts(confirm.window.decorView).let {
            assertTrue(it.toString(), it.containsAll(listOf("1000113200000002", "张伟", "110101198806150011", "13800000001", "男")))
        }
        // The profile link stays hidden because setUp filled sex and ID number.
        assertEquals(View.GONE, confirm.findViewById<View>(R.id.tv_card_bind_perfect_info).visibility)

        confirm.findViewById<View>(R.id.tv_oil_card_bind_confirm).performClick()
        // The bind request is only sent once the confirmation dialog is accepted.
        confirmDialog()
        Backend.waitFor { confirm.isFinishing }
        // Success finishes with result code 100, and the stub now gives the card member id "1".
        assertEquals(100, shadowOf(confirm).resultCode)
        assertEquals("1", state.card("1000113200000002")["fcard_mid"])
        // Handing code 100 back to the bind list makes it close as well.
        shadowOf(bind).receiveResult(started.intent, 100, null)
        assertTrue(bind.isFinishing)
    }

    @Test
    fun bindingNeedsACompleteProfileAndACardWaitingForTheMember() {
        // The ID number is cleared both locally and in the stub's member row, so the profile
        // counts as incomplete on either side.
        UserInfo.id_number = ""
        state.memberByMobile("13800000001").id_number = ""
        val confirm = open(OilCardBindConfirmActivity::class.java, Intent(app, OilCardBindConfirmActivity::class.java)
            .putExtra("card_bind_mobile", "1000113200000002").putExtra("customer_name", "张伟").putExtra("card_type", "中石化加油卡"))
        val link = confirm.findViewById<View>(R.id.tv_card_bind_perfect_info)
        assertEquals(View.VISIBLE, link.visibility)
        link.performClick()
        started(confirm, UserInfoActivity::class.java)
        confirm.tap(R.id.tv_oil_card_bind_confirm)
        confirmDialog()
        // The bind is refused with a toast, the screen stays open, and the card's member id stays
        // empty.
        awaitToast("请先完善个人资料")
        assertFalse(confirm.isFinishing)
        assertEquals("", state.card("1000113200000002")["fcard_mid"])

        // The second member has no cards waiting, so the empty view shows its message in place of
        // a list.
        Backend.login("13800000002")
        val empty = open(OilCardBindActivity::class.java).findViewById<View>(R.id.in_on_current_order)
        Backend.waitFor { empty.visibility == View.VISIBLE }
        assertEquals(listOf("暂无可绑定油卡"), Backend.texts(empty))
    }

    @Test
    fun detailShowsBalanceAndPointsAndUnbindingSendsTheCardBackToTheUnboundList() {
        val detail = open(OilCardDetailActivity::class.java, detailIntent("1000113200000001"))
        val amount = detail.findViewById<TextView>(R.id.tv_card_amount)
        // Waiting on the formatted balance shows that the detail request has returned, so points
        // and owner can be read straight away.
        Backend.waitFor { amount.text.toString() == "500.00" }
        assertEquals("120", detail.findViewById<TextView>(R.id.tv_card_point).text.toString())
        assertEquals("张伟", detail.findViewById<TextView>(R.id.tv_card_owner).text.toString())
        detail.findViewById<View>(R.id.tv_consume_bill).performClick()
        assertEquals("1000113200000001", started(detail, OilCardBillActivity::class.java).getStringExtra("card_no"))
        detail.tap(R.id.tv_recharge_record)
        started(detail, OilCardRechargeRecordActivity::class.java)
        detail.tap(R.id.tv_recharge)
        // Unlike the two screens above, which are only checked as started, the recharge screen is
        // opened so that its own request fills the balance.
        val recharge = next(detail, OilCardRechargeActivity::class.java)
        Backend.waitFor { recharge.text(R.id.tv_card_recharge_amount) == "500.00" }
        assertEquals("1000113200000001", recharge.text(R.id.tv_card_recharge_card))

        // The title bar's right button unbinds the card once the dialog is confirmed.
        detail.findViewById<View>(R.id.title_bar_right).performClick()
        confirmDialog()
        Backend.waitFor { detail.isFinishing }
        assertEquals("解绑成功", toast())
        // Unbinding empties the card's member id and sets the member's is_bind_card back to "0".
        assertEquals("", state.card("1000113200000001")["fcard_mid"])
        assertEquals("0", state.memberByMobile("13800000001").is_bind_card)
        val rv = open(OilCardBindActivity::class.java).findViewById<RecyclerView>(R.id.rv_card_unbind)
        // The card is back among the unbound ones: two plus this one makes three.
        Backend.waitFor { rv.adapter!!.itemCount == 3 }

        open(OilCardDetailActivity::class.java, detailIntent("1000113200000001"))
        // The same card, no longer bound, is now refused by the detail request.
        awaitToast("油卡不存在或未绑定")
    }

    @Test
    fun theConsumptionBillShowsTheCardsRecordsByMonth() {
        val bill = open(OilCardBillActivity::class.java, Intent(app, OilCardBillActivity::class.java).putExtra("card_no", "1000113200000001"))
        val rv = bill.findViewById<RecyclerView>(R.id.rv_oil_bill_list)
        // Five rows: a header and two records for May, then a header and one record for April, so
        // header rows sit at positions 0 and 3.
        Backend.waitFor { rv.adapter!!.itemCount == 5 }
        idle(100)
        assertEquals(listOf("2024年05月"), Backend.texts(row(rv, 0)))
        Backend.texts(row(rv, 1)).let { assertTrue(it.toString(), it.containsAll(listOf("1000113200000001", "500.00", "20", "200.00", "2024-05-18 09:30", "加油"))) }
        rv.scrollToPosition(4)
        idle(100)
        assertEquals(listOf("2024年04月"), Backend.texts(row(rv, 3)))
        assertTrue(Backend.texts(row(rv, 4)).contains("850.00"))

        // The second card has no records, so the empty view shows.
        val empty = open(OilCardBillActivity::class.java, Intent(app, OilCardBillActivity::class.java).putExtra("card_no", "1000113200000002"))
            .findViewById<View>(R.id.in_on_current_order)
        Backend.waitFor { empty.visibility == View.VISIBLE }
        assertEquals(listOf("暂无消费账单"), Backend.texts(empty))
    }

    @Test
    fun myCenterBillsPickACardThenShowItsConsumptionAndRechargeTabs() {
        // The "chooseCard" extra turns the manage screen into a chooser: the add button is hidden,
        // the title changes, and a tapped row opens OilAllDetailActivity.
        val chooser = open(OilCardManageActivity::class.java, Intent(app, OilCardManageActivity::class.java).putExtra("chooseCard", "oil_bill"))
        val rv = chooser.findViewById<RecyclerView>(R.id.rv_card_manage)
        // Only the seeded card is bound to this member.
        Backend.waitFor { rv.adapter!!.itemCount == 1 }
        idle(100)
        assertEquals(View.GONE, chooser.findViewById<View>(R.id.tv_card_manage_add).visibility)
        Backend.texts(chooser.window.decorView).let { assertTrue(it.toString(), it.containsAll(listOf("油卡账单", "中石化加油卡", "1000113200000001"))) }
        row(rv, 0).performClick()
        val hub = next(chooser, OilAllDetailActivity::class.java)
        val tabs = hub.findViewById<TabLayout>(R.id.oil_all_detail_tb)
        assertEquals(listOf("消费账单", "充值账单"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // The hub hosts one bill fragment, with its own title bar hidden, and one recharge-record
        // fragment, one per tab.
        val bill = hub.supportFragmentManager.fragments.filterIsInstance<OilCardBillFragment>().single()
        val list = bill.view!!.findViewById<RecyclerView>(R.id.rv_oil_bill_list)
        Backend.waitFor { list.adapter!!.itemCount == 5 }
        assertEquals(View.GONE, bill.view!!.findViewById<View>(R.id.title_bar).visibility)
        assertEquals(1, hub.supportFragmentManager.fragments.filterIsInstance<OilCardRechargeRecordFragment>().size)
    }

    /**
     * Round-trips the stub row through Gson into the ListBean the detail screen expects, so the
     * bean carries the card's current stub fields.
     */
    private fun detailIntent(no: String) = Intent(app, OilCardDetailActivity::class.java).putExtra("card_detail",
        Gson().fromJson(Gson().toJson(state.card(no)), OilCardListBean.ResultBean.ListBean::class.java))

    /**
     * Only works for a position already laid out; otherwise the view holder is null and !! throws,
     * which is why callers scroll and idle first.
     */
    private fun row(rv: RecyclerView, pos: Int) = rv.findViewHolderForAdapterPosition(pos)!!.itemView
}
