/*
 * Turns push broadcasts into notifications. The broadcast's extras carry an int "action", and only
 * action 10001 is handled: its UTF-8 JSON payload is parsed and its "msgtp" value picks the screen
 * a tap opens. Types "1", "3" and "4" build a back stack with TaskStackBuilder and post through
 * createStackNotification. Any other type except "2" posts through createNotification with an
 * empty Intent, and "2" posts nothing. Every posted notification first increments the companion's
 * notificationId, which all receiver instances share, so each one gets a new id.
 */
package com.lorverex.cef.receiver

import android.app.ActivityManager
import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.NotificationCompat
import com.lorverex.cef.R
import com.lorverex.cef.activity.GoldsRecordActivity
import com.lorverex.cef.activity.LatestActivitiesDetailActivity
import com.lorverex.cef.activity.OilCardBindActivity
import com.lorverex.cef.bean.ActivitiesReceiverBean
import com.lorverex.cef.bean.GeTuiBean
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlin.text.Charsets
import org.json.JSONException
import org.json.JSONObject

class GetuiReceiver : BroadcastReceiver() {
    private val 通知 = "2"
    private val 活动 = "1"
    private val 未绑定加油卡 = "3"
    private val 账户明细 = "4"
    /**
     * Fetched on the first onReceive and reused afterwards. The context!! there throws if that
     * first broadcast arrives with a null context.
     */
    private var notificationManager: NotificationManager? = null

    override fun onReceive(context: Context?, intent: Intent?) {
        if (notificationManager == null) {
            notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        val bundle: Bundle?
        val action: Int?
        bundle = intent?.extras
        // Bundle.getInt returns 0 when "action" is absent, and a null bundle leaves action null.
        // Both cases fall to the else branch and do nothing.
        action = bundle?.getInt("action")
        when (action) {
            // Action 10002 is matched but ignored.
            10002 -> {
            }
        // message carrying a payload
            10001 -> {
                val payload = bundle?.getByteArray("payload")
                if (payload != null) {
                    val data = String(payload, Charsets.UTF_8)
                    Logger.t("gt").d(data)
                    // A payload that is not JSON or has no "msgtp" is dropped.
                    val json = try { JSONObject(data) } catch (e: JSONException) { return }
                    // JSONObject.getString coerces non-string values, so a numeric msgtp of 1
                    // still compares equal to "1".
                    val msgtp = if (json.has("msgtp")) json.getString("msgtp") else return
                    Logger.t("gt").d(msgtp)
                    // Type "2" is recognised, but no notification is built for it.
                    if (msgtp == 通知) {

                    } else if (msgtp == 活动) {
                        // Gson parses the whole payload a second time. Its activity_id is passed
                        // as the "ac_id" extra so the detail screen knows which activity to show.
                        val receiverBean = Gson().fromJson(data, ActivitiesReceiverBean::class.java)
                        val resultIntent = Intent(context, LatestActivitiesDetailActivity::class.java).putExtra("ac_id", receiverBean.activity_id)
                        val stackBuilder = TaskStackBuilder.create(context)
                        // Adds the manifest-declared parents of the target activity, so Back from
                        // the opened screen moves up through the app instead of leaving it.
                        stackBuilder.addParentStack(LatestActivitiesDetailActivity::class.java)
                        stackBuilder.addNextIntent(resultIntent)
                        // Each stack notification takes the id it is posted under as its request
                        // code, so an older one keeps its own PendingIntent and ac_id.
                        notificationId++
                        val resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT)
                        val description = receiverBean.msgdesc
                        notificationManager?.notify(notificationId, context?.let { createStackNotification(it, description, resultPendingIntent) })
                    } else if (msgtp == 未绑定加油卡) {
                        // GeTuiBean supplies only the notification text here. The card-binding
                        // screen is opened without extras.
                        val receiverBean = Gson().fromJson(data, GeTuiBean::class.java)
                        val resultIntent = Intent(context, OilCardBindActivity::class.java)
                        val stackBuilder = TaskStackBuilder.create(context)
                        stackBuilder.addParentStack(OilCardBindActivity::class.java)
                        stackBuilder.addNextIntent(resultIntent)
                        // If notificationId was 4, it becomes 5. That value is both this
                        // PendingIntent's request code and the id passed to notify.
                        notificationId++
                        val resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT)
                        val description = receiverBean.msgdesc
                        notificationManager?.notify(notificationId, context?.let { createStackNotification(it, description, resultPendingIntent) })
                    } else if (msgtp == 账户明细) {
                        val receiverBean = Gson().fromJson(data, GeTuiBean::class.java)
                        val resultIntent = Intent(context, GoldsRecordActivity::class.java)
                        val stackBuilder = TaskStackBuilder.create(context)
                        stackBuilder.addParentStack(GoldsRecordActivity::class.java)
                        stackBuilder.addNextIntent(resultIntent)
                        notificationId++
                        val resultPendingIntent = stackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT)
                        val description = receiverBean.msgdesc
                        notificationManager?.notify(notificationId, context?.let { createStackNotification(it, description, resultPendingIntent) })
                    } else {
                        // Any unrecognised msgtp ends here and shows text only. Its Intent names
                        // no target.
                        val receiverBean = Gson().fromJson(data, GeTuiBean::class.java)
                        val resultIntent = Intent()
                        notificationId++
                        val description = receiverBean.msgdesc
                        notificationManager?.notify(notificationId, context?.let { createNotification(it, description, resultIntent) })
                    }
                }
            }

            else -> {
            }
        }
    }

    /**
     * Wraps the given intent itself, always with request code 0 and FLAG_UPDATE_CURRENT. All
     * notifications built here therefore share one PendingIntent whose extras are replaced by the
     * latest intent.
     */
    private fun createNotification(context: Context, description: String, intent: Intent): Notification {
        return NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("车e福-您有新的消息")
                .setContentTitle("车e福")
                .setContentText(description)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
                .build()
    }

    /**
     * Same title, ticker, text, auto-cancel and default sound/vibration/lights as
     * createNotification, but takes the caller's PendingIntent unchanged. That keeps the
     * per-notification request code set in onReceive.
     */
    private fun createStackNotification(context: Context, description: String, intent: PendingIntent): Notification {
        return NotificationCompat.Builder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("车e福-您有新的消息")
                .setContentTitle("车e福")
                .setContentText(description)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentIntent(intent)
                .build()
    }

    /**
     * Looks at most at the one most recent running task. Returns true only when that task's top
     * activity belongs to another package, and false when no task is reported or this app is on
     * top.
     */
    private fun isApplicationBroughtToBackground(context: Context?): Boolean {
        val am = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val tasks = am.getRunningTasks(1)
        if (!tasks.isEmpty()) {
            val topActivity = tasks[0].topActivity
            if (topActivity.packageName != context?.packageName) {
                return true
            }
        }
        return false
    }

    companion object {
        /**
         * Resets to 0 when the process starts, so the first notification posted afterwards gets id
         * 1.
         */
        private var notificationId = 0
    }
}
