package com.lorverex.cef.widget.popupwindow

import android.content.Context

/**
 * Edits the real name.
 */
class ChangeRealNamePopup(context: Context, private val listener: OnDialogListener) : EditPopup(context, "编辑真实姓名") {

    fun setRealname(realname: String) {
        etValue.setText(realname)
    }

    override fun onConfirm(text: String) = listener.onConfirmRealOp(text)

    interface OnDialogListener {
        fun onConfirmRealOp(realname: String?)
    }
}
