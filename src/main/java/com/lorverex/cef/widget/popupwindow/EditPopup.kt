/*
 * A DimPopupWindow with a title and one text field. Its confirm and cancel views both close it,
 * and only confirm hands the field's text to the subclass's onConfirm.
 */
package com.lorverex.cef.widget.popupwindow

import android.content.Context
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import com.lorverex.cef.R

/**
 * Edits one text under a title; confirm passes the text as typed, which may be empty.
 */
abstract class EditPopup(context: Context, title: String) : DimPopupWindow(context, R.layout.change_id_number_popup) {

    protected val etValue: EditText = contentView.findViewById(R.id.et_option_change_value)

    init {
        contentView.findViewById<TextView>(R.id.tv_option_title).text = title
        closeOnTap(R.id.tv_option_confirm_op, R.id.tv_option_cancel_op)
        // Resize mode lets the popup shrink when the soft keyboard opens, and update() applies the
        // changed setting to the popup.
        softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        update()
    }

    override fun onTap(id: Int) {
        if (id == R.id.tv_option_confirm_op) onConfirm(etValue.text.toString())
    }

    protected abstract fun onConfirm(text: String)
}
