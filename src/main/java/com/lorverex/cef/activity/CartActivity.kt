/*
 * Hosts a CartFragment inside the shared base layout and closes itself when a
 * ChangeFragmentInGoodsDetailActivity event arrives.
 */
package com.lorverex.cef.activity

import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.fragment.CartFragment
import com.lorverex.cef.util.MessageEvent
import org.greenrobot.eventbus.Subscribe

class CartActivity : BaseActivity() {

  override fun setListeners() {
  }

  override fun onWidgetsClick(v: View) {
  }

  override fun initWidgets() {
    val transaction = supportFragmentManager.beginTransaction()
    transaction.add(R.id.continer_base, CartFragment())
    transaction.commit()
    // Called from initWidgets so the flag is already set when BaseActivity.onCreate decides
    // whether to register for events.
    registerEventBus()
  }

  override fun bindLayout() = R.layout.activity_base

  @Subscribe
  fun onEvent(event: MessageEvent.ChangeFragmentInGoodsDetailActivity) {
    finish()
  }
}
