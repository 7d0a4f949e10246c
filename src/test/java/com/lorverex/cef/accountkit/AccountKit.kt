// Test helpers of the shell, account and my-center tests (issues 4-6): toasts, taps, typing,
// dialogs and the screens an activity opens.
package com.lorverex.cef.accountkit

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.R
import com.lorverex.cef.activity.LoginActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The app's last toast (ShowToast's own view), or "" before any. */
fun toast(): String = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString() ?: ""

fun awaitToast(text: String) = Backend.waitFor { toast() == text }

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

fun <T : Activity> open(c: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), c)): T =
    Robolectric.buildActivity(c, intent).setup().get()

/** The intent of the screen [from] started last (for a result or not); it must be a [c]. */
fun started(from: Activity, c: Class<*>): Intent {
    val i = shadowOf(from).nextStartedActivity
    assertEquals(c.name, i?.component?.className)
    return i
}

/** Opens the screen [from] started, with its intent. */
fun <T : Activity> next(from: Activity, c: Class<T>): T = open(c, started(from, c))

val Activity.root: View get() = window.decorView

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

private var lastTap = 0L

/** Taps the view, past the screens' 300 ms guard against double taps (a real-time one). */
fun View.tap(id: Int) {
    Thread.sleep(maxOf(0, lastTap + 310 - System.currentTimeMillis()))
    lastTap = System.currentTimeMillis()
    findViewById<View>(id).performClick()
    idle()
}

/**
 * Taps [button] once per step; each time the toast must show the step's message, then the step's
 * text goes into its field.
 */
fun View.checks(button: Int, vararg steps: Triple<String, Int, String>) {
    for ((message, field, text) in steps) {
        tap(button)
        assertEquals(message, toast())
        type(field, text)
    }
}

/**
 * Waits until the picture code in the ImageView [id] is drawn (a 200×80 bitmap, not [old]) and
 * gives its text, as the user reads it.
 */
fun View.awaitPictureCode(id: Int, old: Drawable? = null): String {
    val iv = findViewById<ImageView>(id)
    Backend.waitFor { iv.drawable !== old && (iv.drawable as? BitmapDrawable)?.bitmap?.width == 200 }
    return Backend.state.lastCaptcha
}

/** The showing dialog whose message is [message], or null. */
fun dialog(message: String): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
    .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }

/** Logs in through LoginActivity as a user does. */
fun logIn(mobile: String = "13800000001", password: String = "123456"): LoginActivity {
    val login = open(LoginActivity::class.java)
    login.root.type(R.id.et_login_account, mobile)
    login.root.type(R.id.et_login_password, password)
    login.root.tap(R.id.btn_login)
    awaitToast("登录成功")
    return login
}
