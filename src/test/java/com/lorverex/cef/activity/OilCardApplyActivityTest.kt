/*
 * Walks the oil-card application screen. Card type, count and area come from wheel popups, and the
 * mailing address is picked through the address list's result. The form also needs the mobile and
 * the agreement, and payment goes through the shared Pay popup helper. Each test logs a member in
 * and waits for the card types to load, then checks the application Backend stores in
 * state.applies and the member's balance.
 */
package com.lorverex.cef.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.open
import com.lorverex.cef.popup
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.lorverex.cef.widget.wheelview.WheelView
import com.lorverex.stub.State
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OilCardApplyActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    /** The screen as the cards tab opens it, once the card types have come. */
    private fun open(mobile: String = "13800000001"): OilCardApplyActivity {
        // The default mobile is member 1's, whose default address fills the form; 13800000002 is
        // the member without one.
        Backend.login(mobile)
        val a = open(OilCardApplyActivity::class.java)
        Backend.waitFor { a.text(R.id.tv_oil_type_name) == "中石化加油卡" }
        return a
    }

    private fun pick(wheel: Int, item: Int, confirm: Int) {
        // Selects by index instead of scrolling, then confirms through the popup's own button.
        popup.contentView.findViewById<WheelView>(wheel).currentItem = item
        popup.contentView.findViewById<TextView>(confirm).performClick()
    }

    /** Two cards of the second type for Shenzhen, to the member's second address, with the agreement. */
    private fun fill(a: Activity) {
        a.tap(R.id.ll_oil_type)
        // Index 1 picks the second card type, and one press of the plus button makes two cards at
        // ￥20.00 in all.
        pick(R.id.wl_card_type, 1, R.id.card_type_pop_tv)
        a.findViewById<View>(R.id.iv_buy_add).performClick()
        assertEquals("￥20.00", a.text(R.id.tv_oil_apply_detail_price))
        a.tap(R.id.tv_oil_card_apply)
        assertEquals("请选择您的油卡申请地区", toast())
        a.tap(R.id.ll_oil_area)
        pick(R.id.wl_area_province, 2, R.id.tv_area_confirm)
        assertEquals("广东省广州市", a.text(R.id.tv_oil_type_area))
        a.tap(R.id.tv_card_apply_address)
        // The address row starts the address list for a result. The test opens that list itself
        // with the same intent and feeds its result intent back with code 200, which the form
        // takes as the chosen address and mobile.
        val request = shadowOf(a).nextStartedActivityForResult.intent
        val list = open(AddressListActivity::class.java, request)
        val rows = list.findViewById<RecyclerView>(R.id.rv_address_list)
        Backend.waitFor { rows.childCount == 2 }
        // Child 1 is the member's second address, the one seeded in the first test with mobile
        // 13900000009.
        rows.getChildAt(1).performClick()
        shadowOf(a).receiveResult(request, 200, shadowOf(list).resultIntent)
        assertEquals(listOf("广东 深圳市 南山区科技园1号", "13900000009"), listOf(a.text(R.id.tv_card_apply_address), a.text(R.id.et_card_apply_mobile)))
        a.tap(R.id.tv_oil_card_apply)
        assertEquals("请先同意用户协议", toast())
        a.findViewById<CheckBox>(R.id.cb_card_apply_protocol).isChecked = true
        a.tap(R.id.tv_oil_card_apply)
    }

    private fun order() = Backend.state.applies.last()

    /** Applies for one card as the screen offers it, in the area the popup offers first. */
    private fun applyAsOffered(a: Activity) {
        a.tap(R.id.ll_oil_area)
        popup.contentView.findViewById<TextView>(R.id.tv_area_confirm).performClick()
        a.findViewById<CheckBox>(R.id.cb_card_apply_protocol).isChecked = true
        a.tap(R.id.tv_oil_card_apply)
    }

    @Test
    fun anApplicationPaidByTheBalanceWaitsForShipping() {
        // A second, non-default address gives fill a row to pick.
        Backend.state.member("1").addresses.add(State.row("address_id", "2", "true_name", "张伟", "mob_phone", "13900000009",
            "area_info", "广东 深圳市 南山区", "address", "科技园1号", "is_default", "0", "is_visible", "0"))
        val a = open()
        assertEquals(listOf("北京 北京市 朝阳区建国路88号", "13800000001", "￥10.00"),
            listOf(R.id.tv_card_apply_address, R.id.et_card_apply_mobile, R.id.tv_oil_apply_detail_price).map { a.text(it) })
        fill(a)
        // 20 of balance covers the whole ￥20.00, so no host is involved: the balance falls from
        // 200 to 180 and the order goes straight to status 1.
        Pay.choose("20", R.id.tv_choose_pay_union)
        awaitToast("支付成功")
        started(a, OilCardOrderActivity::class.java)
        assertEquals(listOf("1", "中石油加油卡", "2", "20.00", "13900000009", "广东 深圳市 南山区科技园1号", "广东省", "广州市"),
            listOf("status", "card_type", "card_num", "pay_money", "phone", "address", "card_province", "card_area").map { order()[it] })
        assertEquals(180.0, Pay.balance(), 0.0)
    }

    @Test
    fun aCancelledWeChatPaymentGivesBackTheBalancePart() {
        val a = open()
        applyAsOffered(a)
        // 4 comes from the balance and WeChat answers without a host notify. The order stays
        // unpaid (status 0), its balance part returns (pd_pay_amount 0.00, balance back to 200),
        // and the log shows the refund above the spend.
        Pay.choose("4", R.id.tv_choose_pay_wx)
        Pay.weChatAnswers(a)
        started(a, OilCardOrderActivity::class.java)
        Backend.waitFor { order()["pd_pay_amount"] == "0.00" }
        assertEquals(listOf("0", "10.00", "北京市", "东城区"), listOf("status", "api_pay_amount", "card_province", "card_area").map { order()[it] })
        assertEquals(200.0, Pay.balance(), 0.0)
        assertEquals(listOf("+4.00", "-4.00"), Backend.state.member("1").pd_log.take(2).map { it["lg_av_amount"] })
    }

    @Test
    fun unionPayIsAskedForTheRestInWholeFen() {
        val a = open()
        applyAsOffered(a)
        // The 10.00 total minus 4 from the balance leaves 6.00, which reaches UnionPay as txnAmt
        // 600, keyed by the order's apply_sn.
        Pay.choose("4", R.id.tv_choose_pay_union)
        Backend.waitFor { Backend.state.txnAmt.isNotEmpty() }
        assertEquals(mapOf(order()["apply_sn"] to "600"), Backend.state.txnAmt)
    }

    @Test
    fun withoutAddressOrMobileTheApplicationStops() {
        val a = open("13800000002")
        // This member has no mobile and no address, so the checks stop at the mobile first, then
        // at the address. The address row then starts AddressAddActivity rather than the list.
        a.tap(R.id.tv_oil_card_apply)
        assertEquals("请输入您的手机号", toast())
        a.findViewById<EditText>(R.id.et_card_apply_mobile).setText("13800000002")
        a.tap(R.id.tv_oil_card_apply)
        assertEquals("请选择您的邮寄地址", toast())
        a.tap(R.id.tv_card_apply_address)
        assertEquals(AddressAddActivity::class.java.name, shadowOf(a).nextStartedActivityForResult.intent.component!!.className)
    }
}
