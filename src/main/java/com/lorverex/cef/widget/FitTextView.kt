package com.lorverex.cef.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A label that can be lined up with the other labels of its column.
 */
class FitTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    /** Width the current text needs, padding included. */
    private fun textWidth(): Int =
            Math.ceil(paint.measureText(text.toString()).toDouble()).toInt() + compoundPaddingLeft + compoundPaddingRight

    companion object {
        /**
         * Gives every label the width of the widest text, so a column of labels has one width.
         */
        fun adjustTextViewsWidth(views: List<FitTextView?>) {
            val width = views.map { it?.textWidth() ?: 0 }.maxOrNull() ?: return
            views.forEach { it?.setWidth(width) }
        }
    }
}
