/*
 * Shows the card-granting screen as tabs: the grant fragment adapter feeds pages to the ViewPager,
 * and the TabLayout is bound to that pager so tabs follow the adapter's pages.
 */
package com.lorverex.cef.activity

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.view.View

import com.lorverex.cef.R
import com.lorverex.cef.adapter.OilCardGrantFragmentAdapter

class OilCardAllGrantActivity : TitleBarActivity() {

    lateinit var fragmentAdapter: OilCardGrantFragmentAdapter
    override fun initWidgets() {
        setTitleBarText("业务员发卡")//业务员发卡
        fragmentAdapter = OilCardGrantFragmentAdapter(supportFragmentManager)
        var viewPage = findViewById<ViewPager>(R.id.vp_oil_card_grant)
        viewPage.adapter = fragmentAdapter
        var mTabLayout = findViewById<TabLayout>(R.id.tb_oil_card_grant)
        // The repeated lookup returns the same pager the adapter was set on, so tabs and pages
        // share one pager.
        mTabLayout.setupWithViewPager(findViewById<ViewPager>(R.id.vp_oil_card_grant))
    }

    override fun bindLayout(): Int = R.layout.activity_oil_card_all_gant

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {
    }

}
