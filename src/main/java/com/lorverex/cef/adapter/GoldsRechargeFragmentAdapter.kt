/*
 * Supplies the pages of a recharge screen to a ViewPager: position 0 yields GoldsRechargeFragment
 * and any other position yields GoldsCardRechargeFragment, each with its own tab title.
 */
package com.lorverex.cef.adapter

import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup

import com.lorverex.cef.fragment.BaseFragment
import com.lorverex.cef.fragment.GoldsCardRechargeFragment
import com.lorverex.cef.fragment.GoldsRechargeFragment

class GoldsRechargeFragmentAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    companion object {
        /**
         * Number of pages reported by getCount; its setter is private, so only this class can
         * change it.
         */
        var PAGE_COUNT = 1
            private set
    }

    override fun getItem(position: Int): BaseFragment {
        return if (position == 0) {
            GoldsRechargeFragment()
        } else {
            GoldsCardRechargeFragment()
        }
    }

    override fun getCount(): Int {
        return PAGE_COUNT
    }

    override fun destroyItem(container: ViewGroup?, position: Int, `object`: Any) {
        // Pages are kept instead of being destroyed
    }

    override fun getPageTitle(position: Int): String {
        return if (position == 0) "现金充值" else "卡充值"
    }
}
