/*
 * Supplies the five order pages of GoodsOrderListActivity. Each page is a new OrderListFragment,
 * and its arguments come from parallel arrays indexed by the page position. Tab titles come from
 * the same index, either as page titles or as inflated tab views.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.fragment.OrderListFragment

/**
 * 商品订单的五页，下标即 OrderListFragment 的 order_type（UserFragment 用 position 1..4 打开）。
 * order_state 同订单详情：10 待付款，20 待发货，30 待收货；售后页按 refund_state 查询有退款的订单。
 * titleFlag 只改 GoodsOrderListActivity 的标题，各页相同。
 */
class OrderFragmentAdapter(fm: FragmentManager, val context: Context, titleFlag: Boolean) : FragmentPagerAdapter(fm) {

    /**
     * All three arrays must keep the same length and order. getCount uses titles.size, so a new
     * page needs an entry in each array.
     */
    private val titles = arrayOf("全部", "待付款", "待发货", "待收货", "售后")
    private val orderStates = arrayOf("", "10", "20", "30", "")
    private val refundStates = arrayOf("", "", "", "", "1")

    /**
     * FragmentPagerAdapter only calls this when the manager holds no fragment for the position
     * yet.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = OrderListFragment()
        val bundle = Bundle()
        bundle.putInt("order_type", position)
        bundle.putString("order_state", orderStates[position])
        bundle.putString("refund_state", refundStates[position])
        fragment.arguments = bundle
        return fragment
    }

    override fun getCount(): Int {
        return titles.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    /**
     * Inflates a new view on each call with no parent, so the caller attaches it.
     */
    fun getTabView(position: Int): View? {
        val view = View.inflate(context, R.layout.tl_catalog_title_item, null)
        view.findViewById<TextView>(R.id.tv_title_name).text = titles[position]
        return view
    }
}
