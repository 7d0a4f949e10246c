// Test helper for the replacement backend (stubs/server, a stand-in for the app's server).
package com.lorverex.cef

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorverex.cef.util.UserInfo
import com.lorverex.stub.State
import com.lorverex.stub.StubServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** One replacement backend for the test JVM, seeded from stubs/data.json. */
object Backend {
    val server: StubServer by lazy { StubServer.start() }

    /** The live state: seed data plus what calls changed (keys, SMS and picture codes...). */
    val state: State get() = server.state()

    /** The application of the test that called [reset] last (Robolectric makes one a test). */
    private var test: Application? = null

    /**
     * Seeds the state again and points HttpUtil at this server (system property cef.server);
     * call it before each test. In a new test it first destroys the screens that earlier tests
     * opened, so that they take no more events, and forgets their toasts and dialogs.
     */
    fun reset(): State {
        if (test !== app) {
            test = app
            closeScreens()
        }
        server.reset()
        System.setProperty("cef.server", server.url())
        return server.state()
    }

    /** Logs the member in as LoginActivity does with the reply: a new key and the member's fields in UserInfo. */
    fun login(mobile: String = "13800000001"): State.Member {
        val m = state.memberByMobile(mobile)
        UserInfo.key = state.newKey(m)
        UserInfo.member_id = m.member_id
        UserInfo.username = m.username
        UserInfo.mobile = m.mobile
        UserInfo.member_nickname = m.member_nickname
        UserInfo.member_truename = m.member_truename
        UserInfo.internal_salesman = m.internal_salesman
        UserInfo.station_salesman = m.station_salesman
        return m
    }

    /**
     * Runs the main looper until [done] holds: replies come on OkHttp's threads and are posted to
     * the main looper. Fails after [millis].
     */
    fun waitFor(millis: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            assertTrue("timed out", System.currentTimeMillis() < end)
            Thread.sleep(10)
        }
    }

    /** The texts that show in a view and its children, in order. */
    fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
