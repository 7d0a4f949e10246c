/*
 * Exercises the salesman side of oil cards with member 13800000002 logged in. The grant screen's
 * pager holds a not-issued fragment and an issued one, each with a header counting its cards.
 * Issuing ticks cards in the stock list and starts the detail screen for a result; there it needs
 * the recipient's name and phone, the picture captcha and an SMS code. The detail screen finishes
 * with result 100, and the grant screen answers by moving to the issued page and reloading both
 * lists. The third test seeds issued cards to check paging and the issued-card detail.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lorverex.cef.root
import com.lorverex.cef.checks
import com.lorverex.cef.next
import com.lorverex.cef.Backend
import com.lorverex.cef.app
import com.lorverex.cef.awaitToast
import com.lorverex.cef.controller
import com.lorverex.cef.idle
import com.lorverex.cef.open
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.lorverex.cef.fragment.BindCardFragment
import com.lorverex.cef.fragment.NotBindCardFragment
import com.lorverex.stub.State
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Salesman card issuing. */
@RunWith(RobolectricTestRunner::class)
class OilCardGrantTest {
    /**
     * Returned by Backend.reset, so tests can read captchas, SMS codes and cards directly.
     */
    private lateinit var state: State

    @Before
    fun setUp() {
        state = Backend.reset()
        Backend.login("13800000002")
    }

    @Test
    fun aSalesmanIssuesTheCheckedCardsToACustomerWhoMayThenBindThem() {
        val grant = open(OilCardAllGrantActivity::class.java)
        val stock = grant.supportFragmentManager.fragments.filterIsInstance<NotBindCardFragment>().single()
        val rv = stock.view!!.findViewById<RecyclerView>(R.id.rv_oil_card_grant)
        // Three adapter items are the header plus two stock cards, matching the header's count of
        // 2.
        Backend.waitFor { rv.adapter!!.itemCount == 3 }
        // Lets layout settle so that view holders exist for findViewHolderForAdapterPosition.
        idle(100)
        assertEquals("2", stock.header!!.findViewById<TextView>(R.id.tv_sum_not_grant).text.toString())
        // Position 1 is the first card after the header.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cb_oil_card_grant).performClick()
        stock.view!!.findViewById<View>(R.id.ll_grant).performClick()
        val started = shadowOf(grant).nextStartedActivityForResult
        controller(grant).pause()

        val detail = open(OilCardGrantDetailActivity::class.java, started.intent)
        assertEquals("1000113200000004", detail.text(R.id.tv_card_no_grant))
        assertEquals("1张", detail.text(R.id.tv_card_no_sum_grant))
        // nchash is set once the captcha has loaded, and the typed captcha is checked against it.
        Backend.waitFor { detail.nchash != null }
        detail.findViewById<EditText>(R.id.et_name_grant).setText("张伟")
        detail.findViewById<EditText>(R.id.et_phone_grant).setText("13800000001")
        // The lowercase form of the captcha is accepted.
        detail.findViewById<EditText>(R.id.et_grant_verify_code_pic).setText(state.lastCaptcha.lowercase())
        detail.findViewById<View>(R.id.tv_grant_verify_code_get).performClick()
        awaitToast("验证码发送成功")
        detail.findViewById<EditText>(R.id.et_grant_verify_code).setText(state.smsCode("13800000001", "grant"))
        detail.tap(R.id.tv_commit_grant)
        Backend.waitFor { detail.isFinishing }
        assertEquals("发放成功", toast())
        assertEquals(100, shadowOf(detail).resultCode)
        state.card("1000113200000004").let {
            assertEquals("13800000001", it["getcard_people_phone"])
            assertEquals("张伟", it["customer_name"])
        }

        // Delivering the result and then resuming makes the grant screen switch to page 1 and
        // reload.
        shadowOf(grant).receiveResult(started.intent, 100, shadowOf(detail).resultIntent)
        controller(grant).resume()
        assertEquals(1, grant.findViewById<ViewPager>(R.id.vp_oil_card_grant).currentItem)
        val issued = grant.supportFragmentManager.fragments.filterIsInstance<BindCardFragment>().single()
        // The issued list grows from 1 to 2 and the stock shrinks from 2 to 1.
        Backend.waitFor { issued.datas.size == 2 && stock.datas.size == 1 }
        assertEquals("1000113200000004", issued.datas[0].fcard_no)
        idle(100)
        // The reload leaves the ticked box unchecked.
        assertFalse(rv.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.cb_oil_card_grant).isChecked)

        // The customer who received the card finds it among the unbound cards.
        Backend.login("13800000001")
        val unbound = open(OilCardBindActivity::class.java).findViewById<RecyclerView>(R.id.rv_card_unbind)
        Backend.waitFor { unbound.adapter!!.itemCount == 3 }
    }

    @Test
    fun issuingChecksTheSelectionTheFieldsAndBothCodes() {
        val grant = open(OilCardAllGrantActivity::class.java)
        val stock = grant.supportFragmentManager.fragments.filterIsInstance<NotBindCardFragment>().single()
        Backend.waitFor { stock.datas.size == 2 }
        // With nothing ticked, the grant button only toasts.
        stock.view!!.findViewById<View>(R.id.ll_grant).performClick()
        assertEquals("请选择需要发放的油卡", toast())

        // Opens the detail screen directly with a card list in the card_no extra.
        val detail = open(OilCardGrantDetailActivity::class.java, Intent(app, OilCardGrantDetailActivity::class.java)
            .putStringArrayListExtra("card_no", arrayListOf("1000113200000004")))
        Backend.waitFor { detail.nchash != null }
        val first = detail.nchash
        // Each Triple names the toast shown while a field is empty, the field, and the value then
        // entered. The captcha value is chosen to differ from the one shown.
        detail.root.checks(R.id.tv_grant_verify_code_get, Triple("请输入收卡人手机号", R.id.et_phone_grant, "13800000001"),
            Triple("请输入图片验证码", R.id.et_grant_verify_code_pic, if (state.lastCaptcha == "AAAA") "BBBB" else "aaaa"))
        detail.tap(R.id.tv_grant_verify_code_get)
        // A wrong captcha is refused and a new one is loaded, so nchash changes.
        Backend.waitFor { toast() == "图片验证码错误" && detail.nchash != first }

        detail.root.checks(R.id.tv_commit_grant, Triple("请示输入短信验证码", R.id.et_grant_verify_code, "000000"))
        detail.tap(R.id.tv_commit_grant)
        awaitToast("短信验证码错误")
        assertFalse(detail.isFinishing)
        // A failed commit leaves the card unissued, with its phone still empty.
        assertEquals("", state.card("1000113200000004")["getcard_people_phone"])
    }

    @Test
    fun theIssuedTabListsWhoReceivedEachCardPageByPage() {
        // Adds six issued cards, 1000113200000011 to 1000113200000016, for salesman 2, all to one
        // phone and with get_card_date values earlier than the card already issued.
        for (n in 11..16) state.cards.add(State.row("fcard_no", "10001132000000$n", "card_type_id", "1", "card_type", "中石化加油卡",
            "salesman_id", "2", "getcard_people_phone", "13900000010", "get_card_date", "2024-04-0${n - 10} 10:00"))
        val grant = open(OilCardAllGrantActivity::class.java)
        val issued = grant.supportFragmentManager.fragments.filterIsInstance<BindCardFragment>().single()
        val rv = issued.view!!.findViewById<RecyclerView>(R.id.rv_oil_card_grant)
        // The first page holds six cards while the header already counts all seven.
        Backend.waitFor { issued.datas.size == 6 }
        idle(100)
        assertEquals("7", issued.header!!.findViewById<TextView>(R.id.tv_sum_not_grant).text.toString())
        // Scrolling past the end asks for the next page, which brings the seventh card.
        rv.scrollBy(0, 100000)
        Backend.waitFor { issued.datas.size == 7 }
        rv.scrollToPosition(1)
        idle(100)
        // Position 1, after the header, is the card issued before the test, whose date is the
        // latest, not one of the seeded ones.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val over = next(grant, OilCardGrantBindOverActivity::class.java)
        Backend.texts(over.window.decorView).let {
            assertTrue(it.toString(), it.containsAll(listOf("1000113200000006", "中石化加油卡", "13900000009", "2024-05-10 14:20")))
        }
    }

}
