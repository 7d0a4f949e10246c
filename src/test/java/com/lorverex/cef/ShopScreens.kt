// Test helpers of the shop and goods-order tests.
package com.lorverex.cef

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The shop tests' base: a fresh backend before each test, its screens destroyed after it. */
abstract class ShopTest {
    @Before
    fun setUp() {
        Backend.reset()
    }

    @After
    fun tearDown() = ShopScreens.closeAll()
}

object ShopScreens {
    private val opened = mutableListOf<ActivityController<*>>()

    fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent()): T {
        val controller = Robolectric.buildActivity(cls, intent.setClassName("com.lorverex.cef", cls.name))
        opened.add(controller)
        return controller.setup().get()
    }

    /** Takes [activity] to the background and back, as when a screen it opened closes. */
    fun resume(activity: Activity) {
        opened.first { it.get() === activity }.pause().resume()
    }

    /** Destroys the screens a test opened, so that they leave EventBus; call it after each test. */
    fun closeAll() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** The intent [from] started last, checked to open [cls]. */
    fun started(from: Activity, cls: Class<*>): Intent {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return intent
    }

    /** Opens the screen that [from] started last, checked to be [cls]. */
    fun <T : Activity> next(from: Activity, cls: Class<T>): T = open(cls, started(from, cls))

    /** The text of the last toast, the app's own (ShowToast's view) or a plain one. */
    fun toast(): String = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(R.id.tv_toast)?.text?.toString()
        ?: ShadowToast.getTextOfLatestToast()

    /** Waits for the toast [text]. */
    fun waitToast(text: String) = Backend.waitFor { ShadowToast.getLatestToast() != null && toast() == text }

    /** Fills the address screen (its area as the area popup sets it) and saves. */
    fun fillAddress(add: Activity, name: String, phone: String, detail: String) {
        add.findViewById<EditText>(R.id.et_address_add_name).setText(name)
        add.findViewById<EditText>(R.id.et_address_add_phone).setText(phone)
        add.findViewById<TextView>(R.id.tv_address_add_area).text = "上海 上海市"
        add.findViewById<EditText>(R.id.et_address_add_detail).setText(detail)
        tap(add.findViewById(R.id.tv_address_add_save))
    }

    /** Clicks the last dialog's OK button. */
    fun confirm() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    /** The rows a list shows when laid out [height] px high, each as its texts. */
    fun rows(list: RecyclerView, height: Int = 20000): List<List<String>> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, height)
        return (0 until list.childCount).map { Backend.texts(list.getChildAt(it)) }
    }

    /** Clicks a view whose screen drops clicks within 300 ms of the last one. */
    fun tap(view: View) {
        Thread.sleep(301)
        view.performClick()
    }

    /** Clicks the view with [id] in the row of [list] that shows [text]. */
    fun click(list: RecyclerView, text: String, id: Int = 0) {
        rows(list)
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { text in Backend.texts(it) }
        (if (id == 0) row else row.findViewById<View>(id)).performClick()
    }
}
