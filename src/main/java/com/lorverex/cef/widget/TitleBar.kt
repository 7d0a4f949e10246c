package com.lorverex.cef.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lorverex.cef.R

/**
 * 标题栏：左、中、右三部分，左右各有图标和文字
 */
class TitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    companion object {
        val LEFT_ID = R.id.title_bar_left
        val RIGHT_ID = R.id.title_bar_right
        val TITLE_ID = R.id.title_bar_title
    }

    private val left: View
    private val leftIcon: ImageView
    private val leftText: TextView
    private val right: View
    private val rightIcon: ImageView
    private val rightText: TextView
    private val title: TextView

    init {
        View.inflate(context, R.layout.title_bar, this)
        left = findViewById(R.id.title_bar_left)
        leftIcon = findViewById(R.id.title_bar_left_icon)
        leftText = findViewById(R.id.title_bar_left_text)
        right = findViewById(R.id.title_bar_right)
        rightIcon = findViewById(R.id.title_bar_right_icon)
        rightText = findViewById(R.id.title_bar_right_text)
        title = findViewById(R.id.title_bar_title)
    }

    fun setLeftDrawable(drawable: Int) = setIcon(leftIcon, drawable)

    fun setRightDrawable(drawable: Int) = setIcon(rightIcon, drawable)

    fun setLeftText(text: String) = setText(leftText, text)

    fun setRightText(text: String) = setText(rightText, text)

    fun setLeftTextAndIcon(text: String, iconId: Int, iconAtLeft: Boolean) = setTextAndIcon(leftIcon, leftText, text, iconId, iconAtLeft)

    fun setRightTextAndIcon(text: String, iconId: Int, iconAtLeft: Boolean) = setTextAndIcon(rightIcon, rightText, text, iconId, iconAtLeft)

    fun setTitleBarText(text: String) {
        title.text = text
    }

    fun setTitleBarColor(colorValue: Int) {
        setBackgroundColor(colorValue)
    }

    fun setLeftVisibility(visibility: Int) {
        left.visibility = visibility
    }

    fun setRightVisibility(visibility: Int) {
        right.visibility = visibility
    }

    fun setTitleBarLeftClick(listener: View.OnClickListener) = left.setOnClickListener(listener)

    fun setTitleBarLeftClick(f: (() -> Unit)?) = left.setOnClickListener(f?.let { View.OnClickListener { f() } })

    fun setTitleBarRightClick(listener: View.OnClickListener) = right.setOnClickListener(listener)

    fun setTitleBarRightClick(f: (() -> Unit)?) = right.setOnClickListener(f?.let { View.OnClickListener { f() } })

    fun setTitleBarTitleClick(listener: View.OnClickListener) = title.setOnClickListener(listener)

    fun setTitleBarTitleClick(f: (() -> Unit)?) = title.setOnClickListener(f?.let { View.OnClickListener { f() } })

    private fun setIcon(icon: ImageView, drawable: Int) {
        icon.setImageResource(drawable)
        icon.visibility = View.VISIBLE
    }

    private fun setText(textView: TextView, text: String) {
        textView.text = text
        textView.visibility = View.VISIBLE
    }

    /** 文字带图标：图标画在文字的左边或右边，单独的图标隐藏 */
    private fun setTextAndIcon(icon: ImageView, textView: TextView, text: String, iconId: Int, iconAtLeft: Boolean) {
        icon.visibility = View.GONE
        setText(textView, text)
        if (iconAtLeft) {
            textView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0)
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0)
        }
    }
}
