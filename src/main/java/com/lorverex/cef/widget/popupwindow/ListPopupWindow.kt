/*
 * A DimPopupWindow that lists strings in the platform's one-line row layout. Tapping a row passes
 * its position and string to the listener and then dismisses the popup, while the cancel view
 * closes it without calling the listener.
 */
package com.lorverex.cef.widget.popupwindow

import android.content.Context
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.TextView
import com.lorverex.cef.R

/**
 * A titled list of choices; tapping one reports its position and text and closes the popup.
 */
class ListPopupWindow(context: Context, private val data: ArrayList<String>, title: String, private val listener: OnDialogListener) :
        DimPopupWindow(context, R.layout.popup_list) {

    init {
        contentView.findViewById<TextView>(R.id.tv_list_popup_title).text = title
        val listView = contentView.findViewById<ListView>(R.id.lv_list_popup)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, data)
        listView.setOnItemClickListener { _, _, position, _ ->
            listener.onSelect(position, data[position])
            // The listener runs before dismiss, so the popup is still showing while it runs.
            dismiss()
        }
        closeOnTap(R.id.tv_list_popup_cancel)
        update()
    }

    interface OnDialogListener {
        fun onSelect(pos: Int, selectStr: String)
    }
}
