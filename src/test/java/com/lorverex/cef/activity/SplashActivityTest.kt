package com.lorverex.cef.activity

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lorverex.cef.Backend
import com.lorverex.cef.R
import com.lorverex.cef.util.SharedPreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    @Test
    fun aFirstRunShowsTheGuideWhoseButtonOpensMainWithFourTabs() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val pages = splash.findViewById<ViewPager>(R.id.splashSlide)
        assertEquals(View.VISIBLE, pages.visibility)
        pages.currentItem = pages.adapter!!.count - 1
        shadowOf(Looper.getMainLooper()).idle()
        splash.findViewById<View>(R.id.btn_go).performClick()

        val started = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        assertEquals(listOf("首页", "商城", "油卡管理", "个人中心"),
            Backend.texts(main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)))
    }

    @Test
    fun aLaterRunSkipsTheGuide() {
        SharedPreferenceUtil.setBoolean("isSplashed", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.splashSlide).visibility)
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
