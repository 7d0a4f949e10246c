/*
 * Shows short toast messages through one custom toast layout. The init block builds the layout,
 * the label inside it and a single Toast once, when ShowToast is first used. shortToast then
 * changes only the label text and shows that same Toast.
 */
package com.lorverex.cef.util

import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.lorverex.cef.App
import com.lorverex.cef.R

object ShowToast{

    private val context:App = App.context

    private lateinit var view: View

    private lateinit var  tvText:TextView

    private lateinit var  toast:Toast

    init {
        // Inflated with no parent because the view is handed to the Toast below.
        view  = View.inflate(context, R.layout.toast_layout, null)
        tvText = view.findViewById(R.id.tv_toast)
        // The "1" text is never seen, since the custom view replaces the default one.
        toast = Toast.makeText(context, "1", Toast.LENGTH_SHORT)
        // Places the toast at the bottom, raised by 120dp converted to pixels.
        toast.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dp2px(120F))
        toast.view = view
    }
    
    @JvmStatic
    fun  shortToast(text:Any?){
        // A null argument shows as the text "null".
        tvText.text = text.toString()
        toast.show()
    }



}
