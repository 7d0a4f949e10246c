/*
 * Robolectric tests of the home tab of MainActivity against the stub Backend, which is reset
 * before each test. The first test waits for the banner adapter and clicks the built banner pages
 * to gather the intents they start. It then taps the goods images, the tiles and the title button;
 * recharge and the title button lead to login until Backend.login is called. The second test
 * points the app at a failing server address and waits for the reload dialog. It then resets the
 * backend and confirms the dialog, expecting the banner to load.
 */
package com.lorverex.cef.fragment

import android.content.DialogInterface
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lorverex.cef.Backend
import com.lorverex.cef.dialog
import com.lorverex.cef.home
import com.lorverex.cef.idle
import com.lorverex.cef.message
import com.lorverex.cef.open
import com.lorverex.cef.press
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.R
import com.lorverex.cef.activity.CefMapActivity
import com.lorverex.cef.activity.GoodsDetailActivity
import com.lorverex.cef.activity.GoodsListActivity
import com.lorverex.cef.activity.LatestActivitiesActivity
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.activity.MainActivity
import com.lorverex.cef.activity.OilCardApplyActivity
import com.lorverex.cef.activity.OilCardRechargeActivity
import com.lorverex.cef.activity.OilPriceTodayActivity
import com.lorverex.cef.activity.SignInActivity
import com.lorverex.cef.activity.WebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    @Test
    fun theBannerAndTheTilesOpenWhatTheyName() {
        val main = open(MainActivity::class.java)
        val home = home(main)
        val banner = home.findViewById<ViewPager>(R.id.vp_home_banner)
        Backend.waitFor { banner.adapter != null }
        // Lets the pager lay out its pages after the adapter arrives; the indicator row has one
        // child per banner entry, four here.
        idle(100)
        assertEquals(4, home.findViewById<LinearLayout>(R.id.ll_home_indicator_container).childCount)

        // Each banner page opens what its entry's type names (the pages on either side of the shown one are built).
        val opened = hashMapOf<String, Intent>()
        // The pager only holds the shown page and its neighbours as children, so two rounds that
        // each advance by two reach all four entries. Intents are keyed by target class, so a page
        // clicked twice just overwrites its entry.
        repeat(2) {
            for (i in 0 until banner.childCount) {
                banner.getChildAt(i).performClick()
                shadowOf(main).nextStartedActivity.let { opened[it.component!!.className] = it }
            }
            banner.currentItem += 2
            idle(100)
        }
        assertEquals(setOf(OilCardApplyActivity::class.java.name, GoodsDetailActivity::class.java.name,
            WebViewActivity::class.java.name, GoodsListActivity::class.java.name), opened.keys)
        assertEquals("1001", opened[GoodsDetailActivity::class.java.name]!!.getStringExtra("goodsId"))
        assertEquals("大米", opened[GoodsListActivity::class.java.name]!!.getStringExtra("keyword"))

        // The url page shows the web page in the app.
        val web = open(WebViewActivity::class.java, opened[WebViewActivity::class.java.name]!!)
        assertEquals("网页", web.text(R.id.title_bar_title))
        assertEquals("http://img.example/home/oil-card.html", shadowOf(web.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        home.findViewById<View>(R.id.iv_home_goods_1).performClick()
        assertEquals("1002", started(main, GoodsDetailActivity::class.java).getStringExtra("goodsId"))
        home.findViewById<View>(R.id.iv_home_goods_4).performClick()
        started(main, OilCardApplyActivity::class.java)

        // Before login the recharge tile and the title button both lead to LoginActivity; the
        // other tiles open their screens either way.
        mapOf(R.id.iv_latest_activity to LatestActivitiesActivity::class.java, R.id.iv_today_price to OilPriceTodayActivity::class.java,
            R.id.iv_home_map to CefMapActivity::class.java, R.id.iv_home_card_recharge to LoginActivity::class.java,
            R.id.title_bar_right to LoginActivity::class.java).forEach { (id, screen) ->
            tap(home.findViewById(id))
            started(main, screen)
        }
        // After login the same two taps open the recharge and sign-in screens.
        Backend.login()
        tap(home.findViewById(R.id.iv_home_card_recharge))
        started(main, OilCardRechargeActivity::class.java)
        tap(home.findViewById(R.id.title_bar_right))
        started(main, SignInActivity::class.java)

        tap(home.findViewById(R.id.tv_home_shop_more))
        // More goods switches the main screen's bottom bar to position 1.
        assertEquals(1, main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).currentSelectedPosition)
    }

    @Test
    fun aFailedLoadOffersToLoadAgain() {
        // Sets the server address the app's requests use, so the home loads fail.
        System.setProperty("cef.server", "http://127.0.0.1:1")
        val main = open(MainActivity::class.java)
        // runCatching covers the time before any dialog exists; the message starts with 加载失败， and
        // ends by asking whether to reload.
        Backend.waitFor { runCatching { dialog().message() }.getOrDefault("").startsWith("加载失败，") }
        assertTrue(dialog().message().endsWith("，是否重新加载？"))

        // The reset comes before the press, so the reload reaches the working stub and fills the
        // banner.
        Backend.reset()
        dialog().press(DialogInterface.BUTTON_POSITIVE)
        val banner = home(main).findViewById<ViewPager>(R.id.vp_home_banner)
        Backend.waitFor { banner.adapter != null }
    }
}
