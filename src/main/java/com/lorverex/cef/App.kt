/*
 * Stores the Application instance for global access, installs the Android log adapter, sets the
 * third-party sign-in keys and starts push. Everything here runs once, in onCreate, before any
 * screen opens.
 */
package com.lorverex.cef

import android.app.Application
import com.igexin.sdk.PushManager
import com.lorverex.cef.constant.CefConstant
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.umeng.share.util.UMShareUtil

class App : Application() {

    /**
     * context is lateinit, so reading it or screenWidth before App.onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        /** 全局上下文 */
        lateinit var context: App
            private set

        /** 屏幕宽度(px) */
        val screenWidth: Int
            get() = context.resources.displayMetrics.widthPixels

        /**
         * The property screenWidth already compiles to a JVM getter named getScreenWidth, so this
         * function needs another JVM name to avoid a declaration clash.
         */
        @JvmName("screenWidthPx")
        fun getScreenWidth(): Int = screenWidth
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so code started below can already read App.context.
        context = this
        Logger.addLogAdapter(AndroidLogAdapter())
        // 第三方登录、推送
        UMShareUtil.setWeixin(CefConstant.WX_APP_ID, "")
        UMShareUtil.setQQZone(CefConstant.QQappID, CefConstant.QQSecret)
        PushManager.getInstance().initialize(this)
    }
}
