/*
 * Tests the app's push receiver under Robolectric by sending it the same broadcast the push SDK
 * sends, then reading the notifications posted to the shadow NotificationManager. push() finishes
 * delivery before returning, so each assertion sees the result of the message just sent. The tests
 * check three things: which screen each message type opens, that an earlier notification keeps its
 * own PendingIntent, and that bad payloads post nothing.
 */
package com.lorverex.cef.receiver

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.lorverex.cef.activity.GoldsRecordActivity
import com.lorverex.cef.activity.LatestActivitiesDetailActivity
import com.lorverex.cef.activity.OilCardBindActivity
import com.lorverex.cef.app
import com.lorverex.cef.idle
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GetuiReceiverTest {
    /**
     * A getter rather than a stored list, so each use reads the notifications posted so far.
     */
    private val notifications get() = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications

    /** Delivers a message as the push SDK does: its broadcast, action 10001 with the JSON payload. */
    private fun push(payload: String) {
        // setPackage makes the broadcast explicit to this app, and the payload travels as bytes
        // under "payload".
        app.sendBroadcast(Intent("com.igexin.sdk.action.cef").setPackage(app.packageName)
            .putExtra("action", 10001).putExtra("payload", payload.toByteArray()))
        // The assertions that follow read notifications as soon as push returns, so delivery must
        // be complete by this point.
        idle()
    }

    @Test
    fun aPushMessagePostsANotificationThatOpensTheScreenOfItsType() {
        // Maps msgtp to the activity it should open; type "2" is left out on purpose and is
        // checked below.
        val screens = mapOf("1" to LatestActivitiesDetailActivity::class.java, "3" to OilCardBindActivity::class.java,
            "4" to GoldsRecordActivity::class.java)
        for ((type, screen) in screens) {
            push("""{"msgtp":"$type","msgdesc":"消息$type","activity_id":"2"}""")
            // last() works because each push in this loop adds exactly one notification.
            val n = notifications.last()
            assertEquals("消息$type", n.extras.getString(Notification.EXTRA_TEXT))
            // savedIntents holds the intent the notification's PendingIntent would fire when
            // tapped.
            val opened = shadowOf(n.contentIntent).savedIntents.last()
            assertEquals(screen.name, opened.component!!.className)
            // Only type "1" forwards activity_id, under the extra "ac_id".
            if (type == "1") assertEquals("2", opened.getStringExtra("ac_id"))
        }
        push("""{"msgtp":"2","msgdesc":"通知"}""")
        // Still three after the loop's three pushes, so a type "2" message posts nothing.
        assertEquals(3, notifications.size)
    }

    @Test
    fun anOlderNotificationStillOpensItsOwnActivity() {
        push("""{"msgtp":"1","msgdesc":"活动一","activity_id":"2"}""")
        push("""{"msgtp":"1","msgdesc":"活动二","activity_id":"3"}""")
        val older = notifications.first { it.extras.getString(Notification.EXTRA_TEXT) == "活动一" }.contentIntent
        // A second message of the same type must not cancel the first one's PendingIntent or
        // overwrite it with its own ac_id of "3".
        assertFalse(shadowOf(older).isCanceled)
        assertEquals("2", shadowOf(older).savedIntents.last().getStringExtra("ac_id"))
    }

    @Test
    fun aPayloadThatIsNotAMessageIsDropped() {
        push("不是消息")
        push("""{"msgdesc":"无类型"}""")
        // Neither a non-JSON payload nor JSON without msgtp posts a notification.
        assertEquals(0, notifications.size)
    }
}
