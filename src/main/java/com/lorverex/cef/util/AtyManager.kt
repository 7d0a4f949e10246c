/*
 * Keeps a process-wide list of open activities in the order they were added. The last one counts
 * as current, and all but one class can be finished in one call.
 */
package com.lorverex.cef.util

import android.app.Activity

/**
 * Activity 栈管理
 */
object AtyManager {

    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    /** 当前(最后打开的)Activity */
    fun currentActivity(): Activity? = activities.lastOrNull()

    /** 关闭除 clazz 之外的所有 Activity */
    fun finishAllActivitiesExcept(clazz: Class<*>) {
        // Only exact class matches are kept; finishing does not remove entries here, which is left
        // to removeActivity.
        activities.filter { it.javaClass != clazz }.forEach { it.finish() }
    }
}
