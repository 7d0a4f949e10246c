/*
 * An AlertDialog using a loading layout whose title text is replaced on each show.
 */
package com.lorverex.cef.widget

import android.app.Activity
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.TextView
import com.lorverex.cef.R

class LoadingDialog(mActivity: Activity) : AlertDialog(mActivity, R.style.LoadingDialog) {
    private val customView = View.inflate(mActivity, R.layout.loading_dialog_layout, null)

    init {
        setView(customView)
        ownerActivity = mActivity
    }

    /**
     * Dismissing is skipped once the owner activity is destroyed.
     */
    override fun dismiss() {
        if (ownerActivity != null && !ownerActivity!!.isDestroyed)
            super.dismiss()
    }

    fun show(message: CharSequence?) {
        customView.findViewById<TextView>(R.id.tv_loading_dialog_title)?.let {
            it.text = message
        }
        super.show()
    }
}
