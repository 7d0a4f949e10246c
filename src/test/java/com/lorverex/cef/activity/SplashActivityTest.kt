/*
 * Covers the two ways the splash screen leads to the main screen. On a first run it shows the
 * guide pager, and the button on its last page opens main with four bottom tabs. Once the
 * isSplashed preference is true, the pager is hidden and main starts after a delay.
 */
package com.lorverex.cef.activity

import android.support.v4.view.ViewPager
import android.view.View
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lorverex.cef.Backend
import com.lorverex.cef.idle
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.started
import com.lorverex.cef.R
import com.lorverex.cef.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    @Test
    fun aFirstRunShowsTheGuideWhoseButtonOpensMainWithFourTabs() {
        val splash = open(SplashActivity::class.java)
        val pages = splash.findViewById<ViewPager>(R.id.splashSlide)
        assertEquals(View.VISIBLE, pages.visibility)
        // The test jumps to the last guide page and idles so the pager settles before the button
        // is clicked.
        pages.currentItem = pages.adapter!!.count - 1
        idle()
        splash.findViewById<View>(R.id.btn_go).performClick()

        val main = next(splash, MainActivity::class.java)
        assertEquals(listOf("首页", "商城", "油卡管理", "个人中心"),
            Backend.texts(main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)))
    }

    @Test
    fun aLaterRunSkipsTheGuide() {
        // Setting the flag before the screen opens makes it skip the guide.
        SharedPreferenceUtil.setBoolean("isSplashed", true)
        val splash = open(SplashActivity::class.java)
        assertEquals(View.GONE, splash.findViewById<View>(R.id.splashSlide).visibility)
        // Two seconds of clock time must pass before main is started.
        idle(2000)
        started(splash, MainActivity::class.java)
    }
}
