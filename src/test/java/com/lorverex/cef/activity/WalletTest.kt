/*
 * Tests the wallet screens (sign-in beans, bean-to-points conversion, bean and point histories,
 * the cash balance with paged records, and a WeChat-paid top-up) against the member returned by
 * Backend.login. Each test reads the fields of that member m after the screens act, so the
 * expected numbers follow from its seeded values: 300 beans of which 100 are convertible, 500
 * points and a 200.00 balance. Lists fill asynchronously, so the tests poll their item counts.
 * Logging in as 13800000002 gives a member with nothing to convert and empty histories.
 */
package com.lorverex.cef.activity

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import com.lorverex.cef.next
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.dialog
import com.lorverex.cef.idle
import com.lorverex.cef.message
import com.lorverex.cef.open
import com.lorverex.cef.press
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.texts
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.wxapi.WXPayEntryActivity
import com.lorverex.stub.State
import com.tencent.mm.sdk.openapi.WXAPIFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WalletTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    /**
     * Returns the adapter's item count for the list with that id; callers compare it with the
     * header and entry rows they expect.
     */
    private fun rows(a: android.app.Activity, id: Int) = a.findViewById<RecyclerView>(id).adapter!!.itemCount

    @Test
    fun aDaysSignInGivesBeansOnce() {
        val m = Backend.login()
        // Removing one goods item's image URL checks that the list still loads when that field is
        // missing.
        Backend.state.goods[1].remove("goods_image_url")
        // The cached total is set to the server's 300 so the label starts at 300.
        UserInfo.total_bean = "300"
        val a = open(SignInActivity::class.java)
        // Once loaded, the list holds 1 + 4 + 1 = 6 items.
        Backend.waitFor { rows(a, R.id.rv_sign_in) == 1 + 4 + 1 }
        idle(100)
        assertEquals("300", a.text(R.id.fu_bean_count_tv))
        assertTrue(a.texts().contains("东北大米 5kg"))

        a.tap(R.id.sign_in_tv)
        awaitToast("福豆+5")
        // idle(1300) lets the label's delayed update run before it is read.
        idle(1300)
        assertEquals("305", a.text(R.id.fu_bean_count_tv))
        // One sign-in adds 5 to both the total and the convertible beans: 300 → 305 and 100 → 105.
        assertEquals(listOf(305, 105), listOf(m.total_bean, m.rea_changeBean))
        // The newest log entry comes first; its time is copied from the entry itself, so only the
        // amount and description are compared.
        assertEquals(State.row("cef_addtime", m.bean_log[0]["cef_addtime"], "cef_beans", "+5", "cef_desc", "每日签到"), m.bean_log[0])
        a.tap(R.id.sign_in_tv)
        // A second sign-in on the same day is refused, and the total stays at 305.
        awaitToast("今日已签到，明天再来吧")
        assertEquals(305, m.total_bean)

        a.findViewById<RecyclerView>(R.id.rv_sign_in).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("101", started(a, GoodsDetailActivity::class.java).getStringExtra("goodsCommonId"))
    }

    @Test
    fun myBeansTurnIntoPointsAfterTheChecks() {
        val m = Backend.login()
        val a = open(MyFudouActivity::class.java)
        Backend.waitFor { a.text(R.id.tv_fudou_num_total) == "300" && a.text(R.id.tv_fudou_convert_num_1) == "可转换积分：100" }
        a.tap(R.id.tv_fudou_detail)
        started(a, FuDouDetailActivity::class.java)

        a.tap(R.id.tv_fudou_convert)
        val amount = a.findViewById<EditText>(R.id.tv_fudou_convert_num)
        assertEquals("100", amount.text.toString())
        // An empty amount and one above the limit of 100 are each refused locally with their own
        // toast.
        for ((typed, said) in listOf("" to "请输入需要转换的福豆数量", "101" to "您最大福豆可转换数为：100")) {
            amount.setText(typed)
            a.tap(R.id.tv_fudou_convert_confirm)
            assertEquals(said, toast())
        }
        // The server refuses more than it allows now (another device converted some meanwhile).
        m.rea_changeBean = 50
        // 60 passes the local limit of 100 still shown, but the server now allows only 50, so it
        // refuses and the total stays at 300.
        amount.setText("60")
        a.tap(R.id.tv_fudou_convert_confirm)
        assertEquals("确定将福豆转换成积分么？", dialog().message())
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        Backend.waitFor { dialog("转化失败，是否重试") != null }
        assertEquals(300, m.total_bean)

        m.rea_changeBean = 100
        // With the server's limit restored, the retry dialog is confirmed and then the dialog that
        // follows it.
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        awaitToast("转化成功")
        assertTrue(a.isFinishing)
        // Converting 60 gives beans 300 − 60 = 240, convertible 100 − 60 = 40 and points 500 + 60
        // = 560.
        assertEquals(listOf(240, 40, 560), listOf(m.total_bean, m.rea_changeBean, m.fuelcard_points))
        val again = open(MyFudouActivity::class.java)
        Backend.waitFor { again.text(R.id.tv_fudou_num_total) == "240" && again.text(R.id.tv_fudou_convert_num_1) == "可转换积分：40" }
        val points = open(MyPointActivity::class.java)
        Backend.waitFor { points.text(R.id.mine_point_tv) == "560" }

        // Nothing to convert: the panel stays shut.
        Backend.login("13800000002")
        val b = open(MyFudouActivity::class.java)
        Backend.waitFor { b.text(R.id.tv_fudou_convert_num_1) == "可转换积分：0" }
        b.tap(R.id.tv_fudou_convert)
        // With 0 convertible beans the conversion panel does not open, and a toast explains why.
        assertEquals("当前没有可用于转化为积分的福豆", toast())
        b.tap(R.id.tv_fudou_buy)
        assertTrue(b.isFinishing)
    }

    @Test
    fun theBeanHistoryIsGroupedByDay() {
        val m = Backend.login()
        // Two entries dated today are added, so the history holds today's header, these two, the
        // seeded day's header and its registration entry: 1 + 2 + 1 + 1 = 5 items.
        m.addBeans(5, "每日签到")
        m.addBeans(-60, "福豆转换积分")
        val a = open(FuDouDetailActivity::class.java)
        Backend.waitFor { rows(a, R.id.rv_fudou_detail) == 1 + 2 + 1 + 1 }
        idle(100)
        val shown = a.texts()
        assertTrue(shown.containsAll(listOf(State.today(), "福豆转换积分", "每日签到", "2024-05-20", "周一", "05-20", "注册赠送")))
        // Positions in the flattened texts must rise: today's group, newest −60 before +5, then
        // the earlier day with its +300.
        val order = listOf(State.today(), "-60", "+5", "2024-05-20", "+300").map { shown.indexOf(it) }
        assertTrue(-1 !in order && order == order.sorted())
        // Position 4 is the registration entry, and clicking it shows its description in a dialog.
        a.findViewById<RecyclerView>(R.id.rv_fudou_detail).findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        assertEquals("注册赠送", dialog().message())
    }

    @Test
    fun myPointsAndTheirHistory() {
        val m = Backend.login()
        m.addPoints(60, "福豆转换积分")
        val a = open(MyPointActivity::class.java)
        // 500 seeded points plus the 60 just added.
        Backend.waitFor { a.text(R.id.mine_point_tv) == "560" }
        a.tap(R.id.point_detail_tv)
        val history = next(a, PointDetailActivity::class.java)
        a.tap(R.id.oil_card_recharge_tv)
        started(a, OilCardRechargeActivity::class.java)

        Backend.waitFor { rows(history, R.id.rv_point_detail) == 4 }
        idle(100)
        // Four items once loaded: a header and the new +60 for today, then the seeded day's header
        // and its +500.
        assertTrue(history.texts().containsAll(listOf(State.today(), "+60", "福豆转换积分", "2024-05-18", "+500", "活动奖励")))

        Backend.login("13800000002")
        val none = open(PointDetailActivity::class.java)
        // With no history the empty view shows the no-details text.
        Backend.waitFor { none.findViewById<View>(R.id.in_on_current_order).visibility == View.VISIBLE }
        assertTrue(none.texts().contains("暂无明细"))
    }

    @Test
    fun theBalanceAndItsPagedRecords() {
        val m = Backend.login()
        // Eleven spending records are added beside the seeded +200.00 top-up, 12 records in all.
        for (d in 10..20) m.pd_log.add(State.row("lg_add_time", "2024-04-$d 08:00:00", "lg_av_amount", "-5.00", "lg_desc", "商城消费"))
        val a = open(OverageAccountActivity::class.java)
        Backend.waitFor { a.text(R.id.tv_golds_balance) == "￥200.00" }
        a.tap(R.id.tv_golds_card_recharge)
        started(a, GoldsRechargeActivity::class.java)
        a.tap(R.id.tv_golds_card_sheet)
        val records = next(a, GoldsRecordActivity::class.java)
        a.tap(R.id.tv_golds_card_spend)
        // The spend link finishes the balance screen.
        assertTrue(a.isFinishing)

        val list = records.findViewById<RecyclerView>(R.id.rv_overage_record)
        // The first page holds 10 records; scrolling far down loads the remaining 2.
        Backend.waitFor { rows(records, R.id.rv_overage_record) == 10 }
        idle(100)
        assertTrue(records.texts().containsAll(listOf("2024-05-10", "+200.00", "账户充值")))
        list.scrollBy(0, 100000)
        Backend.waitFor { rows(records, R.id.rv_overage_record) == 12 }

        Backend.login("13800000002")
        val none = open(GoldsRecordActivity::class.java)
        Backend.waitFor { none.findViewById<View>(R.id.in_on_current_order).visibility == View.VISIBLE }
        assertTrue(none.texts().contains("暂无明细"))
    }

    @Test
    fun aCashTopUpPaidThroughWeChatRaisesTheBalance() {
        val m = Backend.login()
        val top = open(GoldsRechargeActivity::class.java)
        val rules = top.findViewById<RadioGroup>(R.id.rg_golds_recharge_rules)
        // The three recharge rules load asynchronously as radio buttons.
        Backend.waitFor { rules.childCount == 3 }
        assertEquals(listOf("充100元", "充200元送10元", "充500元送50元"), (0..2).map { (rules.getChildAt(it) as RadioButton).text.toString() })
        top.tap(R.id.tv_golds_recharge_confirm)
        assertEquals("请输入充值金额", toast())

        (rules.getChildAt(1) as RadioButton).performClick()
        // Picking the second rule fills in its base amount, 200, without the bonus.
        assertEquals("200", top.text(R.id.et_golds_recharge_amount))
        // The stubbed WeChat payment reports code 0 to the pay result screen opened next.
        WXAPIFactory.setTestPayResult(0)
        top.tap(R.id.tv_golds_recharge_confirm)
        // The pay result screen is opened with the intent the top-up screen started, and the
        // top-up screen then finishes.
        open(WXPayEntryActivity::class.java, started(top, WXPayEntryActivity::class.java))
        assertTrue(top.isFinishing)

        // The balance rises when the payment host reports the money taken.
        val order = Backend.state.pd_recharges.last()
        // Until the payment host confirms, the order is in state "0" and the balance is still
        // 200.0.
        assertEquals(listOf("200.00", "0", 200.0), listOf(order["amount"], order["state"], m.available_predeposit))
        assertTrue(Backend.state.hostPaid(order["pay_sn"]))
        // Confirmation adds the 200 and the rule's 10 bonus: 200 + 210 = 410, and the state
        // becomes "1".
        assertEquals(listOf("1", 410.0), listOf(order["state"], m.available_predeposit))
        val account = open(OverageAccountActivity::class.java)
        Backend.waitFor { account.text(R.id.tv_golds_balance) == "￥410.00" }
        // The bonus line is logged ahead of the 200.00 top-up, newest first.
        assertEquals(listOf("+10.00", "+200.00"), m.pd_log.take(2).map { it["lg_av_amount"] })
    }
}
