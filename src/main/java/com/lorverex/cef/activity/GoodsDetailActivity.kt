/*
 * Hosts a goods detail fragment and a cart fragment in the same container, adding both once and
 * switching by hiding one and showing the other. pos records which one is meant to be shown.
 * EventBus events set pos and trigger the switch, and a back press from the cart returns to the
 * details before leaving the screen. Showing the cart requires a logged-in user.
 */
package com.lorverex.cef.activity

import android.support.v4.app.Fragment
import android.view.View

import com.lorverex.cef.R
import com.lorverex.cef.fragment.CartFragment
import com.lorverex.cef.fragment.GoodsDetailFragment
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.UserInfo

import org.greenrobot.eventbus.Subscribe

/**
 * 设备详情页面（内包含详情fragment和购物车fragment）
 */
class GoodsDetailActivity : BaseActivity() {

    private lateinit var goodsDetailFragment: Fragment
    private lateinit var cartFragment: Fragment

    private var pos = 0
    /**
     * Values of pos: GOODS_FRAGMENT 0 for the details, CART_FRAGMENT 1 for the cart; event
     * positions are matched against them.
     */
    private var GOODS_FRAGMENT = 0
    private val CART_FRAGMENT = 1

    override fun initWidgets() {
        // Registration is needed for onEvent to receive fragment-switch events.
        registerEventBus()
        goodsDetailFragment = GoodsDetailFragment()
        cartFragment = CartFragment()
        addFragment(goodsDetailFragment)
        addFragment(cartFragment)
        // Added fragments start out visible, so this hides the cart and leaves the details on
        // screen.
        showFragment(goodsDetailFragment)
    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout() = R.layout.activity_goods_detail

    override fun setListeners() {

    }

    /**
     * 添加fragment
     */
    private fun addFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.activity_goods_detail, fragment)
        ft.commit()
    }

    /**
     * 根据标识显示相应fragment
     */
    private fun showFragment(fragment: Fragment) {
        val ft = supportFragmentManager.beginTransaction()
        // Without login the login screen opens and the transaction returns uncommitted, so the
        // details stay visible and pos goes back to them.
        if (fragment == cartFragment) {
            //如果是cartFragment先判断是否登录
            if (UserInfo.isLogin()) {
                ft.setCustomAnimations(R.anim.anim_trans_right_in, R.anim.anim_trans_left_out)
                ft.hide(goodsDetailFragment)
                ft.show(cartFragment)
            } else {
                //未登录进行登陆操作
                startActivity(LoginActivity::class.java)
                pos = GOODS_FRAGMENT
                return
            }

        } else {
            ft.setCustomAnimations(R.anim.anim_trans_left_in, R.anim.anim_trans_right_out)
            ft.hide(cartFragment)
            ft.show(goodsDetailFragment)
        }
        // Commits even if the activity state has already been saved, in which case this switch may
        // be lost when the state is restored.
        ft.commitAllowingStateLoss()
    }

    override fun onBackPressed() {
        if (pos == CART_FRAGMENT) {
            pos = GOODS_FRAGMENT
            showFragment(goodsDetailFragment)
        } else {
            super.onBackPressed()
        }
    }

    @Subscribe
    fun onEvent(event: MessageEvent.ChangeFragmentInGoodsDetailActivity) {
        // pos is stored before switching, so a value other than 0 or 1 changes pos but shows
        // nothing.
        pos = event.pos
        //根据不同的标位切换fragment
        when (pos) {
            GOODS_FRAGMENT -> showFragment(goodsDetailFragment)
            CART_FRAGMENT -> showFragment(cartFragment)
        }

    }

    /**
     * Lets other code read which fragment pos currently marks.
     */
    fun getCurrPos() = pos

}
