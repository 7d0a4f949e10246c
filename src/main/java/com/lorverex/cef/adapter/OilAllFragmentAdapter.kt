/*
 * Supplies exactly two pager pages: position 0 is the consumption bill page titled "消费账单", and any
 * other position the recharge record page titled "充值账单".
 */
package com.lorverex.cef.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import com.lorverex.cef.activity.OilCardBillFragment
import com.lorverex.cef.activity.OilCardRechargeRecordFragment

class OilAllFragmentAdapter(var fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getPageTitle(position: Int): String {
        return if (position==0){
            "消费账单"
        }else "充值账单"
    }
    override fun getCount(): Int {
        return 2
    }

    /**
     * A fresh fragment is built on each call, picked by the same position test as the title.
     */
    override fun getItem(position: Int): Fragment? {
        return if (position==0){
            OilCardBillFragment()
        }else OilCardRechargeRecordFragment()
    }
}
