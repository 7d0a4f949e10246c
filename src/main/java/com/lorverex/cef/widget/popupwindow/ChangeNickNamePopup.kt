package com.lorverex.cef.widget.popupwindow

import android.content.Context

/**
 * Edits the nickname.
 */
class ChangeNickNamePopup(context: Context, private val listener: OnDialogListener) : EditPopup(context, "编辑昵称") {

    fun setNickname(nickname: String) {
        etValue.setText(nickname)
    }

    override fun onConfirm(text: String) = listener.onConfirmOp(text)

    interface OnDialogListener {
        fun onConfirmOp(nickname: String?)
    }
}
