/*
 * Hosts OilCardManageFragment. At setup it adds the fragment to the container in its layout in one
 * transaction, and it handles no clicks of its own.
 */
package com.lorverex.cef.activity

import android.view.View

import com.lorverex.cef.R
import com.lorverex.cef.fragment.OilCardManageFragment

class OilCardManageActivity : BaseActivity() {

    override fun initWidgets() {
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.activity_oil_card_manage, OilCardManageFragment())
        transaction.commit()
    }

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_manage
    }

}
