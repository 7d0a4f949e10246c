package com.lorverex.cef.widget.popupwindow

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity

/**
 * Offers the two sources of a new avatar: the camera or the gallery.
 */
class ChangeAvatarPopup(context: Context, private val listener: OnDialogListener) : PopupWindow(context), View.OnClickListener {

    /** The context must be a BaseActivity: its window is dimmed while the popup shows. */
    private val window = (context as BaseActivity).window
    private val params = window.attributes
    private val alphaAnimator = ValueAnimator().apply {
        duration = 250
        addUpdateListener {
            params.alpha = it.animatedValue as Float
            window.attributes = params
        }
    }

    init {
        contentView = View.inflate(context, R.layout.popup_change_avatar, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        arrayOf(R.id.tv_change_avatar_take_photo, R.id.tv_change_avatar_choose_photo, R.id.tv_change_avatar_cancel).forEach {
            contentView.findViewById<View>(it).setOnClickListener(this)
        }
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = R.style.AnimPopupWindow
        setBackgroundDrawable(ColorDrawable(0x00000000))
        update()
    }

    override fun onClick(v: View) {
        dismiss()
        when (v.id) {
            R.id.tv_change_avatar_take_photo -> listener.onTakePhoto()
            R.id.tv_change_avatar_choose_photo -> listener.onChoosePhoto()
        }
    }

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

    interface OnDialogListener {
        fun onTakePhoto()

        fun onChoosePhoto()
    }
}
