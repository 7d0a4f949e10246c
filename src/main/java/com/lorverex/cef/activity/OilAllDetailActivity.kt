/*
 * Hosts a tabbed bill screen: a fragment pager adapter supplies pages to a ViewPager, and the
 * TabLayout is bound to that pager so tabs and pages stay in step.
 */
package com.lorverex.cef.activity

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

import com.lorverex.cef.R
import com.lorverex.cef.adapter.OilAllFragmentAdapter

class OilAllDetailActivity : TitleBarActivity() {

    lateinit var fragmentAdapter: OilAllFragmentAdapter
    override fun initWidgets() {
        setTitleBarText("油卡账单")//油卡账单
        fragmentAdapter = OilAllFragmentAdapter(supportFragmentManager)
        var viewPage = findViewById<ViewPager>(R.id.oil_all_detail_vp)
        viewPage.adapter = fragmentAdapter
        var mTabLayout = findViewById<TabLayout>(R.id.oil_all_detail_tb)
        // The repeated lookup returns the same pager as viewPage, so the tabs mirror the adapter's
        // pages.
        mTabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.oil_all_detail_vp))
    }

    override fun bindLayout(): Int = R.layout.oil_all_detail_activity

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {
    }

}
