/*
 * Shows a long-lasting snackbar at the top of the screen in the current activity, with a grey
 * background, white text and the launcher icon at the left.
 */
package com.lorverex.cef.util

import android.graphics.Color
import android.widget.TextView
import com.androidadvance.topsnackbar.TSnackbar
import com.lorverex.cef.R

object TSnackbarUtil {

    fun showSnackBar(content: String) {
        // Throws if AtyManager has no current activity, so this must only be called while an
        // activity is tracked.
        val activity = AtyManager.currentActivity()!!

        // The snackbar attaches to the activity's decor view, which can be null if the window has
        // no decor view yet.
        val snackbar = TSnackbar
                .make(activity.window.peekDecorView(), content, TSnackbar.LENGTH_LONG)
                .setActionTextColor(Color.LTGRAY)
                .setIconLeft(R.mipmap.ic_launcher, 60f)
                .setIconPadding(DisplayUtil.dp2px(10F))
        val snackbarView = snackbar.view
        snackbarView.setBackgroundColor(Color.parseColor("#555555"))
        // The snackbar text is recoloured through its internal view id, since no text-colour
        // setter is used.
        val textView = snackbarView.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(Color.WHITE)
        snackbar.show()
    }

}
