/*
 * A base for popups that dims their host activity while they show. The constructor inflates the
 * layout as the content, and one 250 ms animator fades the activity window's alpha from 1 to 0.3
 * on showAtLocation and back on dismiss. Subclasses call closeOnTap from their init to wire up
 * close views, and override onTap to act on which view was tapped.
 */
package com.lorverex.cef.widget.popupwindow

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.lorverex.cef.R

/**
 * A popup over its activity, whose window is dimmed while the popup shows. The context must be
 * that Activity.
 */
abstract class DimPopupWindow(context: Context?, layout: Int, popupWidth: Int = ViewGroup.LayoutParams.WRAP_CONTENT) :
        PopupWindow(context) {

    /**
     * The cast throws ClassCastException for any context that is not an Activity, such as an
     * application context.
     */
    private val window = (context as Activity).window
    private val params = window.attributes
    /**
     * One animator serves both fades. showAtLocation and dismiss set its from and to values before
     * each start, and the listener copies every animated value into the window's alpha, for
     * example 1 down to 0.3 when showing.
     */
    private val alphaAnimator = ValueAnimator().apply {
        duration = 250
        addUpdateListener {
            params.alpha = it.animatedValue as Float
            window.attributes = params
        }
    }

    init {
        contentView = View.inflate(context, layout, null)
        width = popupWidth
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = R.style.AnimPopupWindow
        // A fully transparent background, so only the inflated layout is seen around the content.
        setBackgroundDrawable(ColorDrawable(0x00000000))
    }

    /** Each of these views closes the popup when tapped, after onTap has its say. */
    protected fun closeOnTap(vararg ids: Int) = ids.forEach { id ->
        contentView.findViewById<View>(id).setOnClickListener {
            // dismiss comes first, so the window is already fading back to full alpha when the
            // subclass's onTap runs.
            dismiss()
            onTap(id)
        }
    }

    protected open fun onTap(id: Int) {}

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        alphaAnimator.setFloatValues(1f, .3f)
        alphaAnimator.start()
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun dismiss() {
        alphaAnimator.setFloatValues(.3f, 1f)
        alphaAnimator.start()
        super.dismiss()
    }
}
