/*
 * Reuses MapActivity with its own layout and fills in the title bar: a title drawn in a font
 * loaded from the app assets, a visible back icon, and a tap on the left area that closes the
 * screen.
 */
package com.lorverex.cef.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorverex.amap.activity.MapActivity
import com.lorverex.cef.R

class CefMapActivity : MapActivity() {
  override fun getLayoutId(): Int {
    return R.layout.activity_cef_map
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    findViewById<TextView>(R.id.title_bar_title).text = "加油站导航"
    // The font is read from assets on every creation; a missing file makes createFromAsset throw.
    findViewById<TextView>(R.id.title_bar_title).typeface =
        Typeface.createFromAsset(assets, "fonts/minijlx.ttf")
    findViewById<ImageView>(R.id.title_bar_left_icon).setImageResource(R.drawable.ic_action_back)
    findViewById<ImageView>(R.id.title_bar_left_icon).visibility = View.VISIBLE
    findViewById<LinearLayout>(R.id.title_bar_left).setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        finish();
      }

    })
  }
}
