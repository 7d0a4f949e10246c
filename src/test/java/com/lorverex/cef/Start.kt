package com.lorverex.cef

import android.app.Activity
import android.content.Intent
import android.support.v4.view.ViewPager
import android.view.View
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start (not part of the test run; README: mvn -B -q test -Dtest=Start): does the host's part.
 * It starts the replacement backend on loopback, launches the app from the launcher activity that
 * the manifest names, first as a first run (the guide pages and their button), then as a later
 * run (the timed splash), and prints each screen it lands on.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        Backend.reset()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!

        println("== 第一次启动")
        val guide = launch(launcher)
        val pages = guide.findViewById<ViewPager>(R.id.splashSlide)
        pages.currentItem = pages.adapter!!.count - 1
        show(guide)
        guide.findViewById<View>(R.id.btn_go).performClick()
        show(next(guide))

        println("== 再次启动")
        val splash = launch(launcher)
        show(splash)
        idle(2000)
        show(next(splash))
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val clazz = Class.forName(intent.component!!.className) as Class<Activity>
        return open(clazz, intent)
    }

    /** The screen that the activity started, brought up with the intent it was given. */
    private fun next(from: Activity): Activity {
        val intent = shadowOf(from).nextStartedActivity
        return launch(intent)
    }

    private fun show(activity: Activity) {
        Thread.sleep(500)
        idle()
        println("-- " + activity.javaClass.simpleName)
        Backend.texts(activity.window.decorView).forEach { println("   $it") }
    }
}
