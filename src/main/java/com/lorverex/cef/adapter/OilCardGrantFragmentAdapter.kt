/*
 * Builds a fixed two-tab pager: position 0 gives a NotBindCardFragment with the first title, and
 * every other position gives a BindCardFragment with the second.
 */
package com.lorverex.cef.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.lorverex.cef.fragment.BindCardFragment
import com.lorverex.cef.fragment.NotBindCardFragment

class OilCardGrantFragmentAdapter(var fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getPageTitle(position: Int): String {
        return if (position == 0) "未发放" else "已发放"
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment? {
        return if (position == 0) NotBindCardFragment() else BindCardFragment()
    }
}
