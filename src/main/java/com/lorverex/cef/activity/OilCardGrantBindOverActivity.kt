/*
 * Shows a read-only summary of a granted card: its number, type, the recipient's phone and the
 * date received, each copied straight from an intent extra, with only the back button handled.
 */
package com.lorverex.cef.activity

import android.view.View
import android.widget.TextView
import com.lorverex.cef.R

class OilCardGrantBindOverActivity : TitleBarActivity() {
    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_grant_bind_over
    }

    override fun initWidgets() {
        setTitleBarText("油卡详情")
        setTitleBarLeftClick { finish() }
        findViewById<TextView>(R.id.tv_card_no_grant).text = intent.getStringExtra("card_no")
        findViewById<TextView>(R.id.tv_card_type_grant).text = intent.getStringExtra("card_type")
        findViewById<TextView>(R.id.tv_card_get_phone_grant).text = intent.getStringExtra("getcard_people_phone")
        findViewById<TextView>(R.id.tv_card_get_date_grant).text = intent.getStringExtra("get_card_date")
    }

    /**
     * No listeners, data loading or click handling happen on this screen, so these overrides stay
     * empty.
     */
    override fun setListeners() {

    }

    override fun initData() {

    }

    override fun onWidgetsClick(v: View) {
    }
}
