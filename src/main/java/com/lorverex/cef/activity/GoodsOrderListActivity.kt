/*
 * Shows an order list as tabbed pages in a ViewPager, titled for oil-card or goods orders by a
 * launch flag. initWidgets uses the fields initData reads from the launch extras to build the
 * adapter, give each tab the adapter's custom view and pick the first page shown. Payment results
 * returned to this activity are shown as toasts.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.adapter.OrderFragmentAdapter
import kotlinx.android.synthetic.main.activity_oil_card_order_list.*

class GoodsOrderListActivity : TitleBarActivity() {

    private lateinit var orderFragmentAdapter: OrderFragmentAdapter

    // Tab index whose custom view is marked selected. It is also the start page when "order_type"
    // is absent.
    private var position: Int = 0
    // True means oil-card orders. It picks the title and is passed to the adapter.
    private var titleFlag: Boolean = false

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results that carry "pay_result" are handled. Any value other than success, fail or
        // cancel shows nothing.
        if (null != data && data.hasExtra("pay_result")) {
            val result = data.extras?.getString("pay_result")!!
            if ("success" == result) {
                showToast("支付成功")
            }
            if ("fail" == result) {
                showToast("支付失败")
            }
            if ("cancel" == result) {
                showToast("支付取消")
            }
        }
    }


    override fun initData() {
        position = intent.getIntExtra("position", 0)
        titleFlag = intent.getBooleanExtra("title_flag",false)
    }

    override fun initWidgets() {
        if (titleFlag) {
            setTitleBarText("油卡订单")
        } else {
            setTitleBarText("商品订单")
        }
        orderFragmentAdapter = OrderFragmentAdapter(supportFragmentManager, mContext,titleFlag)
        vp_order_container.adapter = orderFragmentAdapter
        // Keeps up to five pages on each side alive, so switching tabs does not rebuild their
        // fragments.
        vp_order_container.offscreenPageLimit = 5
        tl_order_tabs.setupWithViewPager(vp_order_container)
        // Replaces each tab's default view with the adapter's view. Only the tab equal to position
        // is marked selected; for example, position 2 selects the third tab.
        for (i in 0..(tl_order_tabs.tabCount - 1)) {
            val tabAt = tl_order_tabs.getTabAt(i)
            tabAt?.let {
                val view = orderFragmentAdapter.getTabView(i)
                it.customView = view
                if (position == i) {
                    view?.let { tabView -> tabView.isSelected = true }
                }
            }
        }
        vp_order_container.offscreenPageLimit = 5
        // When the launch intent has "order_type", that value picks the shown page. Otherwise
        // position is used.
        vp_order_container.currentItem = intent.getIntExtra("order_type", position)

    }

    override fun setListeners() {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_order_list
    }

    override fun onWidgetsClick(v: View) {
    }
}
