package com.lorverex.cef.widget.popupwindow

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity

/**
 * A titled list of choices; tapping one reports its position and text and closes the popup.
 */
class ListPopupWindow(context: Context, private val data: ArrayList<String>, title: String, private val listener: OnDialogListener) :
        PopupWindow(context) {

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
        contentView = View.inflate(context, R.layout.popup_list, null)
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        contentView.findViewById<TextView>(R.id.tv_list_popup_title).text = title
        val listView = contentView.findViewById<ListView>(R.id.lv_list_popup)
        listView.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, data)
        listView.setOnItemClickListener { _, _, position, _ ->
            listener.onSelect(position, data[position])
            dismiss()
        }
        contentView.findViewById<TextView>(R.id.tv_list_popup_cancel).setOnClickListener { dismiss() }
        isFocusable = true
        isOutsideTouchable = true
        animationStyle = R.style.AnimPopupWindow
        setBackgroundDrawable(ColorDrawable(0x00000000))
        update()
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
        fun onSelect(pos: Int, selectStr: String)
    }
}
