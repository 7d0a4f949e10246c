package com.lorverex.cef.widget.popupwindow

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity

/**
 * Edits the nickname; confirm passes the text as typed, which may be empty.
 */
class ChangeNickNamePopup(context: Context, private val listener: OnDialogListener) : PopupWindow(context), View.OnClickListener {

    private val etValue: EditText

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
        contentView = View.inflate(context, R.layout.change_id_number_popup, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView.findViewById<TextView>(R.id.tv_option_title).text = "编辑昵称"
        etValue = contentView.findViewById(R.id.et_option_change_value)
        contentView.findViewById<TextView>(R.id.tv_option_confirm_op).setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.tv_option_cancel_op).setOnClickListener(this)
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = R.style.AnimPopupWindow
        setBackgroundDrawable(ColorDrawable(0x00000000))
        update()
    }

    fun setNickname(nickname: String) {
        etValue.setText(nickname)
    }

    override fun onClick(v: View) {
        if (v.id == R.id.tv_option_confirm_op) {
            listener.onConfirmOp(etValue.text.toString())
        }
        dismiss()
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
        fun onConfirmOp(nickname: String?)
    }
}
