/*
 * Robolectric tests of my center, the fourth tab of MainActivity. myCenter selects bottom position
 * 3 and returns the single UserFragment's view. The tests check that the wallet and profile values
 * load, and load again on each showing of the tab. They also check that each row opens its screen
 * with the right extras and that replies arriving after the fragment is removed are dropped. The
 * card-issuing row has to show for a salesman, and the customer chat has to open through KFAPIs.
 * Expected values come from the member that Backend.login returns.
 */
package com.lorverex.cef.fragment

import android.support.v7.widget.RecyclerView
import android.view.View
import com.appkefu.lib.interfaces.KFAPIs
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitReplies
import com.lorverex.cef.idle
import com.lorverex.cef.open
import com.lorverex.cef.settle
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.R
import com.lorverex.cef.activity.*
import com.lorverex.cef.util.UserInfo
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserFragmentTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    /** My center, as the fourth tab of the main screen shows it. */
    private fun myCenter(main: MainActivity): View {
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(3)
        // single throws if more than one UserFragment exists, so selecting the tab again has to
        // reuse the same fragment.
        return main.supportFragmentManager.fragments.filterIsInstance<UserFragment>().single().view!!
    }

    @Test
    fun myCenterShowsTheWalletsAndProfileRefreshesAndItsRowsOpenTheirScreens() {
        val m = Backend.login()
        val main = open(MainActivity::class.java)
        val user = myCenter(main)
        // Waits on both the balance and the nickname before reading the other wallet fields.
        Backend.waitFor { user.text(R.id.tv_user_balance) == "200.00" && user.text(R.id.tvUserInfoUsername) == "小张" }
        assertEquals("500", user.text(R.id.tv_user_integral))
        assertEquals("300", user.text(R.id.tv_user_fudou))
        // Loading the profile also stores the birthday in UserInfo.
        assertEquals("1988-06-15", UserInfo.member_birthday)
        // The card-issuing row stays hidden for this member.
        assertEquals(View.GONE, user.findViewById<View>(R.id.ll_user_mine_fk).visibility)

        // The replies of the tab's first showing are all in before the server's values change.
        settle()
        // Changing the server's values, then leaving the tab and selecting it again, shows that
        // each showing reloads them.
        m.total_bean = 350
        m.member_nickname = "张三丰"
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(0)
        myCenter(main)
        Backend.waitFor { user.text(R.id.tv_user_fudou) == "350" && user.text(R.id.tvUserInfoUsername) == "张三丰" }

        val rows = listOf(R.id.user_setting_iv to UserSettingActivity::class.java,
            R.id.tv_user_info_my_info to UserInfoActivity::class.java,
            R.id.ll_user_oilcard_order to OilCardOrderActivity::class.java,
            R.id.tv_user_info_all_order to GoodsOrderListActivity::class.java,
            R.id.ll_user_address to AddressListActivity::class.java,
            R.id.overage_account_ll to OverageAccountActivity::class.java,
            R.id.my_point_ll to MyPointActivity::class.java,
            R.id.mine_fudou_ll to MyFudouActivity::class.java,
            R.id.ll_user_mine_collect to MineCollectionActivity::class.java,
            R.id.ll_user_invoice_msg to ReceiptListActivity::class.java)
        for ((row, screen) in rows) {
            user.tap(row)
            started(main, screen)
        }
        user.tap(R.id.ll_user_oilcard_bill)
        // The card bill row opens card management with chooseCard set to oil_bill.
        assertEquals("oil_bill", started(main, OilCardManageActivity::class.java).getStringExtra("chooseCard"))
        val orders = listOf(R.id.bll_user_info_unpay_order_count, R.id.bll_user_info_unpost_order_count,
            R.id.bll_user_info_unreceive_order_count, R.id.bll_user_info_after_service_count)
        // The four order counters open the order list at positions 1 to 4, in the order listed.
        for ((i, row) in orders.withIndex()) {
            user.tap(row)
            assertEquals(i + 1, started(main, GoodsOrderListActivity::class.java).getIntExtra("position", 0))
        }

        // Clearing the workgroup first shows that the tap is what sets it.
        KFAPIs.chatWorkgroup = null
        user.tap(R.id.ll_user_contact_kf)
        assertEquals("cheefu_customer_server", KFAPIs.chatWorkgroup)
        assertEquals("联系客服", KFAPIs.chatTitle)
    }

    @Test
    fun repliesThatArriveAfterMyCenterIsGoneAreDropped() {
        Backend.login()
        val main = open(MainActivity::class.java)
        // The server holds the balance and profile replies until the tab has asked for them.
        synchronized(Backend.state) {
            myCenter(main)
            idle()
        }
        // They come in and wait on the main looper while the tab's view goes.
        awaitReplies()
        val fm = main.supportFragmentManager
        fm.beginTransaction().remove(fm.fragments.filterIsInstance<UserFragment>().single()).commitNow()
        // The test passes if running the queued replies after the fragment is removed throws
        // nothing.
        settle()
    }

    @Test
    fun theCardIssuingRowShowsForASalesmanAndOpensItsScreen() {
        Backend.login("13800000002")
        val main = open(MainActivity::class.java)
        val user = myCenter(main)
        // For this member the card-issuing row is visible.
        assertEquals(View.VISIBLE, user.findViewById<View>(R.id.ll_user_mine_fk).visibility)
        user.tap(R.id.ll_user_mine_fk)
        started(main, OilCardAllGrantActivity::class.java)
    }

    @Test
    fun theChatOpensFromAnApplicationOrderToo() {
        Backend.login()
        val orders = open(OilCardOrderActivity::class.java).findViewById<RecyclerView>(R.id.rv_oil_card_list)
        // Waits until at least one application order row is laid out.
        Backend.waitFor { orders.childCount > 0 }
        // Cleared so that only the tap on the order's service button can set the workgroup.
        KFAPIs.chatWorkgroup = null
        orders.getChildAt(0).findViewById<View>(R.id.tv_connect_service).performClick()
        assertEquals("cheefu_customer_server", KFAPIs.chatWorkgroup)
    }
}
