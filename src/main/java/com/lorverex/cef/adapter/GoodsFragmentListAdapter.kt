/*
 * Shows goods categories as swipeable pages, with one ShopGoodsListFragment for each category.
 * Each fragment learns its category only through a "gc_id" string in its arguments bundle.
 * getTabView builds a matching tab label from the same list, so a page and its tab share a
 * position.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.bean.GoodsClassificationBean
import com.lorverex.cef.fragment.ShopGoodsListFragment

class GoodsFragmentListAdapter(fm: FragmentManager, val context: Context, val catalogList: List<GoodsClassificationBean.ResultBean.ClassListBean>) : FragmentStatePagerAdapter(fm) {

    /**
     * Builds a new fragment each time the state pager asks for one. The id goes in the arguments
     * bundle rather than a field because FragmentStatePagerAdapter can destroy and later restore
     * pages, and arguments survive that.
     */
    override fun getItem(position: Int): Fragment {
        val fragment = ShopGoodsListFragment()
        val idBundle = Bundle()
        idBundle.putString("gc_id", catalogList[position].gc_id)
        fragment.arguments = idBundle
        return fragment
    }

    /**
     * The page count is the category list size, so an empty list gives a pager with no pages.
     */
    override fun getCount(): Int {
        return catalogList.size
    }

    /**
     * Inflates the tab view without a parent, so whoever calls this has to attach it. The position
     * must be a valid index into catalogList, the same one used for the page.
     */
    fun getTabView(position: Int): View {
        val view = View.inflate(context, R.layout.tl_catalog_title_item, null)
        view.findViewById<TextView>(R.id.tv_title_name).text = catalogList[position].gc_name
        return view
    }
}
