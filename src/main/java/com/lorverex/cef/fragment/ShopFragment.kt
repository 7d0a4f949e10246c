/*
 * Builds the shop screen: a title bar with a search button on the left and a cart button on the
 * right, above a tab strip of goods categories fetched from the backend. loadData downloads the
 * category list and wraps it in a GoodsFragmentListAdapter backed by the child fragment manager.
 * It sets that adapter on the ViewPager, links the TabLayout to it, and then swaps each tab for
 * the adapter's custom view. On failure a reload text appears, and clicking it calls loadData
 * again.
 */
package com.lorverex.cef.fragment

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.CartActivity
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.activity.SearchActivity
import com.lorverex.cef.adapter.GoodsFragmentListAdapter
import com.lorverex.cef.bean.GoodsClassificationBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.UserInfo
import com.google.gson.Gson

/**
 * 商品
 */
class ShopFragment : TitleBarFragment() {
    override fun bindLayout() = R.layout.fragment_shop

    override fun initWidgets() {
        setTitleBarText("商城")
        setTitleBarRightVisibility(View.VISIBLE)
        setTitleBarLeftVisibility(View.VISIBLE)
        setTitleBarRight(R.drawable.ic_action_cart)
        setTitleBarLeft(R.drawable.ic_action_search)
    }

    override fun setListeners() {
        // Only the reload text is registered here; its clicks reach onWidgetsClick through this
        // fragment.
        arrayOf<TextView>(v(R.id.tv_shop_reload)).forEach { it.setOnClickListener(this) }
        setTitleBarRightClick {
            when {
                // The cart needs a login, so a logged-out user is sent to LoginActivity instead.
                !UserInfo.isLogin() -> startActivity(LoginActivity::class.java)
                else -> startActivity(CartActivity::class.java)
            }
        }
        setTitleBarLeftClick { startActivity(SearchActivity::class.java) }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            v<TextView>(R.id.tv_shop_reload) -> loadData()
        }
    }

    override fun loadData() {
        val url = "https://www.shop-backend.example/mobile/index.php?act=goods_class&client=android"
        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // Hides the reload prompt once the categories arrive.
                v<TextView>(R.id.tv_shop_reload).visibility = View.GONE
                val bean = Gson().fromJson(json, GoodsClassificationBean::class.java)
                // The child fragment manager keeps the pager's pages scoped to this fragment.
                val adapter = GoodsFragmentListAdapter(childFragmentManager,
                        mContext, bean.result.class_list)
                v<ViewPager>(R.id.vp_catalog_goods).adapter = adapter
                // setupWithViewPager rebuilds the tabs from the adapter, so it must run before
                // setTabView customises them.
                v<TabLayout>(R.id.tl_catalog_goods).setupWithViewPager(
                        v<ViewPager>(R.id.vp_catalog_goods))
                setTabView(adapter)
            }

            override fun onFailed(reason: String) {
                v<TextView>(R.id.tv_shop_reload).visibility = View.VISIBLE
            }
        })
    }

    private fun setTabView(adapter: GoodsFragmentListAdapter) {
        // Visits every tab from 0 to tabCount - 1; with zero tabs the range is empty and nothing
        // happens.
        for (i in 0..v<TabLayout>(R.id.tl_catalog_goods).tabCount - 1) {
            val tab = v<TabLayout>(R.id.tl_catalog_goods).getTabAt(i)
            tab?.apply {
                customView = adapter.getTabView(i)
                // Only the first tab's custom view is marked selected, so the starting look
                // matches the pager's first page.
                if (i == 0)
                    customView?.apply { isSelected = true }
            }
        }
    }
}
