/*
 * A drop-down popup of five text options that passes the tapped option's index to the listener and
 * then closes. While the popup is shown, the host activity's window alpha is animated from 1 to
 * 0.8 over 250 ms, and dismissing animates it back. The context must be a BaseActivity, because
 * the window is taken by casting it.
 */
package com.lorverex.cef.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity
import com.lorverex.cef.util.DisplayUtil

class GoodsTitlePopup(context: Context, private val listener: (Int) -> Unit) : PopupWindow(context), View.OnClickListener {

    init {
        val rootView = View.inflate(context, R.layout.popup_goods_title_pop, null)
        contentView = rootView
        // The order here must match the array in onClick, since the index passed to the listener
        // is the position in that array.
        arrayOf(rootView.findViewById<TextView>(R.id.tv_goods_title_spring),
                rootView.findViewById<TextView>(R.id.tv_goods_title_summer),
                rootView.findViewById<TextView>(R.id.tv_goods_title_autumn),
                rootView.findViewById<TextView>(R.id.tv_goods_title_winter),
                rootView.findViewById<TextView>(R.id.tv_goods_title_all)).forEach {
            it.setOnClickListener(this)
        }
        width = DisplayUtil.dp2px(150f)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // With a background drawable set, a focusable, outside-touchable popup can be dismissed by
        // touches outside it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        update()
    }

    /**
     * These properties are initialized after the init block, in declaration order. The cast throws
     * ClassCastException for any context that is not a BaseActivity.
     */
    private val window = (context as BaseActivity).window
    private val params = window.attributes
    /**
     * One animator is shared, so each show or dismiss resets its values and restarts it.
     */
    private val alphaAnimator = ValueAnimator().apply {
        duration = 250
        addUpdateListener {
            params.alpha = it.animatedValue as Float
            // Attributes must be reassigned on each frame for the alpha change to reach the
            // window.
            window.attributes = params
        }
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int) {
        alphaAnimator.setFloatValues(1f, 0.8f)
        alphaAnimator.start()
        super.showAsDropDown(anchor, xoff, yoff)
    }

    override fun dismiss() {
        alphaAnimator.setFloatValues(0.8f, 1f)
        alphaAnimator.start()
        super.dismiss()
    }

    /**
     * Tapping the fourth view passes 3. The popup is dismissed after any tap.
     */
    override fun onClick(v: View) {
        arrayOf(contentView.findViewById<TextView>(R.id.tv_goods_title_spring),
                contentView.findViewById<TextView>(R.id.tv_goods_title_summer),
                contentView.findViewById<TextView>(R.id.tv_goods_title_autumn),
                contentView.findViewById<TextView>(R.id.tv_goods_title_winter),
                contentView.findViewById<TextView>(R.id.tv_goods_title_all)).forEachIndexed { index, view ->
            if (v == view)
                listener(index)
        }
        dismiss()
    }
}
