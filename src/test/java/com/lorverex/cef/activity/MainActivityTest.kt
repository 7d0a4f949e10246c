/*
 * Tests the main screen and its splash. On opening, the splash asks for permissions and tells the
 * user when they are refused. The tabs that need login send the user to log in, EventBus messages
 * switch tabs, and pressing back twice leaves. A floating button appears only for a salesman and
 * tells a drag apart from a tap. An update dialog is offered only when the server has a newer
 * version. Bottom tabs are tapped through their real tab views.
 */
package com.lorverex.cef.activity

import android.content.pm.PackageManager
import android.content.DialogInterface
import android.support.v4.app.Fragment
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.app.update.UpdateDialog
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lorverex.cef.settle
import com.lorverex.cef.Backend
import com.lorverex.cef.dialog
import com.lorverex.cef.idle
import com.lorverex.cef.open
import com.lorverex.cef.press
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.lorverex.cef.fragment.BaseFragment
import com.lorverex.cef.fragment.HomeFragment
import com.lorverex.cef.fragment.ShopFragment
import com.lorverex.cef.fragment.UserFragment
import com.lorverex.cef.util.MessageEvent
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    /**
     * The visible tab is the single BaseFragment that is not hidden; single throws if none or
     * several are visible.
     */
    private fun MainActivity.shown(): Fragment = supportFragmentManager.fragments.single { it is BaseFragment && !it.isHidden }

    /** Taps tab [i] of the bottom bar as a user does. */
    private fun BottomNavigationBar.tap(i: Int) {
        // The tree is walked depth first, collecting views whose class name ends in
        // BottomNavigationTab, so index i is the i-th tab in layout order.
        fun tabs(v: View): List<View> = if (v.javaClass.simpleName.endsWith("BottomNavigationTab")) listOf(v)
            else if (v is ViewGroup) (0 until v.childCount).flatMap { tabs(v.getChildAt(it)) } else emptyList()
        tabs(this)[i].performClick()
        // Idling runs the work that the click posts on the main looper.
        idle()
    }

    @Test
    fun theSplashAsksForItsPermissionsAndARefusalIsToldOf() {
        val splash = open(SplashActivity::class.java)
        // The splash asks for its permissions on opening, under request code 100.
        val asked = shadowOf(splash).lastRequestedPermission
        assertEquals(100, asked.requestCode)
        // The answer denies every permission asked for, built as an array of the same length.
        splash.onRequestPermissionsResult(100, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        assertEquals("拒绝权限将导致无法使用导航,无法开启相机等业务", toast())
    }

    @Test
    fun theCardAndMyTabsAskForLoginTheEventsSelectTabsAndBackTwiceLeaves() {
        val main = open(MainActivity::class.java)
        val bar = main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar)
        // Tabs 2 and 3 need a login: each opens the login screen and leaves the selection and the
        // shown fragment on home.
        for (tab in listOf(2, 3)) {
            bar.tap(tab)
            started(main, LoginActivity::class.java)
            assertEquals(0, bar.currentSelectedPosition)
            assertTrue(main.shown() is HomeFragment)
        }
        // After logging in, tab 3 shows the user fragment directly and starts no screen.
        Backend.login()
        bar.tap(3)
        assertTrue(main.shown() is UserFragment)
        assertNull(shadowOf(main).nextStartedActivity)
        // A ChangeFragment(1) message selects tab 1; idle delivers it.
        EventBus.getDefault().post(MessageEvent.ChangeFragment(1))
        idle()
        assertEquals(1, bar.currentSelectedPosition)
        assertTrue(main.shown() is ShopFragment)

        // The first back press only shows a toast; the second one finishes the screen.
        main.onBackPressed()
        assertEquals("再按一次退出程序", toast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun theSalesmanButtonShowsForASalesmanOnlyAndOpensCardIssuing() {
        val main = open(MainActivity::class.java)
        val fb = main.findViewById<View>(R.id.fb_card)
        assertEquals(View.GONE, fb.visibility)
        Backend.login("13800000002")
        // Posting ChangeFragment(10) after each login is what makes the button's visibility follow
        // the new member.
        EventBus.getDefault().post(MessageEvent.ChangeFragment(10))
        assertEquals(View.VISIBLE, fb.visibility)
        // A drag along one axis moves the button and opens nothing.
        fb.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        // The move goes 295 px across and 1 px down, a drag along one axis.
        fb.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 300f, 6f, 0))
        fb.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 300f, 6f, 0))
        idle()
        assertNull(shadowOf(main).peekNextStartedActivity())
        // A down and an up at the same point, with no move between them, count as a tap and open
        // card issuing.
        fb.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        fb.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5f, 5f, 0))
        started(main, OilCardAllGrantActivity::class.java)

        // Member "1" is not a salesman, so the button hides again.
        Backend.login("13800000001")
        EventBus.getDefault().post(MessageEvent.ChangeFragment(10))
        assertEquals(View.GONE, fb.visibility)
    }

    @Test
    fun theUpdateCheckOffersTheDownloadOnlyWhenTheServerHasANewerVersion() {
        open(MainActivity::class.java)
        // settle waits for the version check to reply, so the absence of the dialog is checked
        // after the reply and not before it.
        settle()
        assertNull(dialog("修复已知问题"))
        // The server now reports 1.0.1, which the second main screen is expected to treat as
        // newer.
        Backend.state.app_version["version"] = "1.0.1"
        open(MainActivity::class.java)
        // The update dialog is found by its message text.
        Backend.waitFor { dialog("修复已知问题") != null }
        val update = dialog("修复已知问题")!!
        update.press(DialogInterface.BUTTON_POSITIVE)
        // Pressing OK hands the server's apk URL to the download.
        assertEquals("http://img.example/app.apk", UpdateDialog.lastDownloadUrl)
    }
}
