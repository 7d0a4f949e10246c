/*
 * Small display helpers: dp to pixel conversion, strike-through and underline flags, and the
 * status bar height.
 */
package com.lorverex.cef.util

import android.content.Context
import android.graphics.Paint
import android.widget.TextView
import com.lorverex.cef.App

object DisplayUtil {

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel, for example 5 dp at density 1.5
     * gives 7.5 + 0.5 = 8.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * App.context.resources.displayMetrics.density + 0.5f).toInt()

    /** 中划线 */
    @JvmStatic
    fun setTextViewDeleteLine(textView: TextView) {
        // OR-ing keeps the paint's other flags, such as anti-aliasing.
        textView.paint.flags = textView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /** 下划线 */
    @JvmStatic
    fun setTextViewUnderLine(textView: TextView) {
        textView.paint.flags = textView.paint.flags or Paint.UNDERLINE_TEXT_FLAG
    }

    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        // A missing status_bar_height resource gives 0 instead of throwing.
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
