package com.lorverex.cef.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * The goods preview image of the list items.
 */
class FlexibleImageView(context: Context, attrs: AttributeSet?) : ImageView(context, attrs)
