// The tests' one kit: screens opened as their callers open them (and destroyed before the next
// test), taps past the screens' guard against double taps, typing, toasts, dialogs, popups, lists.
package com.lorverex.cef

import android.app.Activity
import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.lorverex.cef.activity.MainActivity
import com.lorverex.cef.fragment.HomeFragment
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ShowToast
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The application of the running test. */
val app: Application get() = RuntimeEnvironment.getApplication()

private val opened = mutableListOf<ActivityController<*>>()

/** The home tab of the main screen. */
fun home(main: MainActivity): View = main.supportFragmentManager.fragments.first { it is HomeFragment }.view!!

/** Opens a screen with the intent its caller builds (its own by default). */
fun <T : Activity> open(c: Class<T>, intent: Intent = Intent(app, c)): T {
    if (intent.component == null) intent.setClass(app, c)
    return Robolectric.buildActivity(c, intent).also { opened.add(it) }.setup().get()
}

/** The lifecycle of a screen that [open] opened, to take it to the background and back. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> controller(screen: T): ActivityController<T> = opened.first { it.get() === screen } as ActivityController<T>

/**
 * Destroys the screens opened so far, so that they leave EventBus and AtyManager, and forgets the
 * toasts and dialogs they showed (Backend.reset() does it for a new test). The replies they still
 * wait for come to them first, as they would have.
 */
internal fun closeScreens() {
    settle()
    for (c in opened.reversed()) {
        runCatching { c.pause().stop() }
        runCatching { c.destroy() }
    }
    opened.clear()
    toastView.text = ""
    ShadowToast.reset()
    ShadowDialog.reset()
}

/** Waits (2 s at most) until none of the app's requests is under way, leaving their replies on the main looper. */
fun awaitReplies() {
    val calls = (HttpUtil::class.java.getDeclaredField("mOKhttpClient").apply { isAccessible = true }.get(null) as OkHttpClient).dispatcher()
    val end = System.currentTimeMillis() + 2000
    while (calls.runningCallsCount() + calls.queuedCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
}

/** Waits for the app's requests ([awaitReplies]), then runs what their replies posted. */
fun settle() {
    awaitReplies()
    idle()
}

/** The intent of the screen [from] started last, once it is started; it must open [c]. */
fun started(from: Activity, c: Class<*>): Intent {
    Backend.waitFor { shadowOf(from).peekNextStartedActivity() != null }
    val i = shadowOf(from).nextStartedActivity
    assertEquals(c.name, i.component?.className)
    return i
}

/** Opens the screen [from] started last, with its intent; it must be a [c]. */
fun <T : Activity> next(from: Activity, c: Class<T>): T = open(c, started(from, c))

fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Taps the view past the screens' guard, which drops a click within 300 ms (of the real clock) of the last one. */
fun tap(v: View) {
    Thread.sleep(310)
    v.performClick()
    idle()
}

fun View.tap(id: Int) = tap(findViewById<View>(id))

fun Activity.tap(id: Int) = tap(findViewById<View>(id))

val Activity.root: View get() = window.decorView

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun Activity.text(id: Int): String = root.text(id)

fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

fun Activity.type(id: Int, text: String) = root.type(id, text)

fun Activity.texts(): List<String> = Backend.texts(root)

/** ShowToast's one text view: the app's own toasts all show in it; Backend.reset() empties it for each test. */
val toastView: TextView
    get() = ShowToast::class.java.getDeclaredField("tvText").apply { isAccessible = true }.get(null) as TextView

/** The last toast: a plain one's text, else the app's own (ShowToast's); "" before any in this test. */
fun toast(): String {
    val last = ShadowToast.getLatestToast()
    return if (last != null && last.view?.findViewById<TextView>(R.id.tv_toast) == null) ShadowToast.getTextOfLatestToast()
    else toastView.text.toString()
}

fun awaitToast(text: String) = Backend.waitFor { toast() == text }

/** Runs [click] and gives the toast that follows, once a reply (if any) has come. */
fun toastAfter(click: () -> Unit): String {
    toastView.text = ""
    click()
    Backend.waitFor { toastView.text.isNotEmpty() }
    return toastView.text.toString()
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

/** The last dialog (the app's are the support library's AlertDialog). */
fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

/** The showing dialog whose message is [message], or null. */
fun dialog(message: String): AlertDialog? = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>()
    .lastOrNull { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == message }

fun AlertDialog.message(): String = findViewById<TextView>(android.R.id.message)!!.text.toString()

/** Taps a button of the dialog (its click reaches the listener through the main looper). */
fun AlertDialog.press(which: Int) {
    getButton(which).performClick()
    idle()
}

/** Taps OK on the last dialog. */
fun confirmDialog() = dialog().press(DialogInterface.BUTTON_POSITIVE)

/** The popup window shown last. */
val popup: PopupWindow get() = shadowOf(app).latestPopupWindow

/** The rows a list shows when laid out [height] px high, each as its texts. */
fun rows(list: RecyclerView, height: Int = 20000): List<List<String>> {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    list.layout(0, 0, 1080, height)
    return (0 until list.childCount).map { Backend.texts(list.getChildAt(it)) }
}

/** Clicks the view with [id] (or the row itself) in the row of [list] that shows [text]. */
fun clickRow(list: RecyclerView, text: String, id: Int = 0) {
    rows(list)
    val row = (0 until list.childCount).map { list.getChildAt(it) }.first { text in Backend.texts(it) }
    (if (id == 0) row else row.findViewById<View>(id)).performClick()
}
