// Test helpers of the home and wallet tests (issues 7-8).
package com.lorverex.cef

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Toasts, taps, dialogs and the screens an activity opens (import the members by name). */
object HomeWalletKit {
    /** The app's last toast (ShowToast's own view), or "" before any. */
    fun toast(): String = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString() ?: ""

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    fun <T : Activity> open(c: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), c)): T =
        Robolectric.buildActivity(c, intent).setup().get()

    /** The intent of the screen [from] started last; it must be a [c]. */
    fun started(from: Activity, c: Class<*>): Intent {
        val i = shadowOf(from).nextStartedActivity
        assertEquals(c.name, i?.component?.className)
        return i
    }

    /** Taps the view, past the screens' 300 ms guard against double taps (it reads the real clock). */
    fun tap(v: View) {
        Thread.sleep(310)
        v.performClick()
        idle()
    }

    fun Activity.tap(id: Int) = tap(findViewById<View>(id))

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.texts(): List<String> = Backend.texts(window.decorView)

    /** The last dialog (the app's are the support library's AlertDialog) and its message. */
    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun AlertDialog.message(): String = findViewById<TextView>(android.R.id.message)!!.text.toString()

    /** Taps a button of the dialog (its click reaches the listener through the main looper). */
    fun AlertDialog.press(which: Int) {
        getButton(which).performClick()
        idle()
    }
}
