package com.lorverex.cef.widget.popupwindow

import android.content.Context
import com.lorverex.cef.R

/**
 * Offers the two sources of a new avatar: the camera or the gallery.
 */
class ChangeAvatarPopup(context: Context, private val listener: OnDialogListener) :
        DimPopupWindow(context, R.layout.popup_change_avatar) {

    init {
        closeOnTap(R.id.tv_change_avatar_take_photo, R.id.tv_change_avatar_choose_photo, R.id.tv_change_avatar_cancel)
        update()
    }

    override fun onTap(id: Int) {
        when (id) {
            R.id.tv_change_avatar_take_photo -> listener.onTakePhoto()
            R.id.tv_change_avatar_choose_photo -> listener.onChoosePhoto()
        }
    }

    interface OnDialogListener {
        fun onTakePhoto()

        fun onChoosePhoto()
    }
}
