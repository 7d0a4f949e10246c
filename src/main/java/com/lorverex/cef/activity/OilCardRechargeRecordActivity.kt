/*
 * Wraps OilCardRechargeRecordFragment in the shared base layout by adding it to continer_base at
 * setup. The activity itself handles no clicks.
 */
package com.lorverex.cef.activity

import android.view.View

import com.lorverex.cef.R

class OilCardRechargeRecordActivity : BaseActivity() {

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {

    }

    override fun initWidgets() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.continer_base, OilCardRechargeRecordFragment())
        transaction.commit()
    }

    override fun bindLayout(): Int {
        return R.layout.activity_base
    }

}
