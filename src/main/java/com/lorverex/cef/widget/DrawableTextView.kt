package com.lorverex.cef.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A text entry with a compound drawable beside its text.
 */
class DrawableTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs)
