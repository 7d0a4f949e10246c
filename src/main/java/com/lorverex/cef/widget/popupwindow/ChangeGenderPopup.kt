package com.lorverex.cef.widget.popupwindow

import android.content.Context
import com.lorverex.cef.R

/**
 * Lets the user pick a gender: 男 or 女.
 */
class ChangeGenderPopup(context: Context, private val listener: OnDialogListener) :
        DimPopupWindow(context, R.layout.popup_change_gender) {

    init {
        closeOnTap(R.id.tv_change_gender_man, R.id.tv_change_gender_woman, R.id.tv_change_gender_cancel)
        update()
    }

    override fun onTap(id: Int) {
        when (id) {
            R.id.tv_change_gender_man -> listener.onSelectMan()
            R.id.tv_change_gender_woman -> listener.onSelectWoman()
        }
    }

    interface OnDialogListener {
        fun onSelectMan()

        fun onSelectWoman()
    }
}
