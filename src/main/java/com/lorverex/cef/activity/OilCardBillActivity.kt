/*
 * Wraps the consumption bill fragment in the shared base layout, adding it to the container when
 * the widgets are initialised.
 */
package com.lorverex.cef.activity

import android.view.View

import com.lorverex.cef.R

class OilCardBillActivity : BaseActivity() {
    override fun initWidgets() {
        supportFragmentManager.beginTransaction().apply {
            add(R.id.continer_base, OilCardBillFragment())
            commit()
        }
    }

    override fun bindLayout(): Int = R.layout.activity_base

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {
    }

}
