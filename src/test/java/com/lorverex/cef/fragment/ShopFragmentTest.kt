/*
 * Robolectric tests of the shop tab, which shopTab reaches by selecting bottom-bar position 1 of
 * MainActivity. The categories load into tabs and a pager, and each page lists its goods two to a
 * row, loading further goods on scroll. The tests also check that goods arriving for a page
 * already left are dropped, and that a failed category load shows a reload text that works once
 * the server answers. A last test checks where the title buttons lead before and after login.
 */
package com.lorverex.cef.fragment

import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitReplies
import com.lorverex.cef.clickRow
import com.lorverex.cef.open
import com.lorverex.cef.rows
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.R
import com.lorverex.cef.activity.CartActivity
import com.lorverex.cef.activity.GoodsDetailActivity
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.activity.MainActivity
import com.lorverex.cef.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShopFragmentTest {
    @Before
    fun setUp() {
        Backend.reset()
    }

    private fun shopTab(): MainActivity {
        val main = open(MainActivity::class.java)
        main.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(1)
        return main
    }

    @Test
    fun categoriesAreTabsWhosePagesListTheirGoodsTwoAColumnAndPageOn() {
        // Six copies of the first goods under new common ids give the first category more goods
        // than one list page holds.
        for (n in 1..6) Backend.state.goods.add(HashMap(Backend.state.goods[0]).apply { put("goods_commonid", "90$n") })
        // The second goods has no image url, yet it still has to list.
        Backend.state.goods[1].remove("goods_image_url")
        val main = shopTab()
        val tabs = main.findViewById<TabLayout>(R.id.tl_catalog_goods)
        Backend.waitFor { tabs.tabCount == 3 }
        assertEquals(listOf("粮油副食", "日用百货", "汽车用品"), Backend.texts(tabs))
        val list = main.findViewById<RecyclerView>(R.id.rv_goods_list)
        Backend.waitFor { list.adapter!!.itemCount == 6 }
        // With the blank texts dropped, the first row starts with the rice's name, its two prices
        // and its 8.0折 discount.
        assertEquals(listOf("东北大米 5kg", "￥39.90", "￥49.90", "8.0折"), rows(list)[0].filter { it != "" })
        assertEquals("+福豆:10", rows(list)[1].last())
        rows(list, 800)
        // Scrolling past the end asks for the next page, which brings the count from 6 to 8.
        list.scrollBy(0, 5000)
        Backend.waitFor { list.adapter!!.itemCount == 8 }

        clickRow(list, "花生油 5L")
        val detail = started(main, GoodsDetailActivity::class.java)
        assertEquals("102", detail.getStringExtra("goodsCommonId"))
        // The detail receives the shown category's id, 1, as gcId.
        assertEquals("1", detail.getStringExtra("gcId"))
    }

    @Test
    fun aPageLeftBeforeItsGoodsComeDropsThem() {
        val main = shopTab()
        val pages = main.findViewById<ViewPager>(R.id.vp_catalog_goods)
        Backend.waitFor { pages.adapter?.count == 3 }
        // Switches to page 1 and lets its replies arrive before going back. Page 0 must then list
        // only its own two goods.
        pages.currentItem = 1
        awaitReplies()
        pages.currentItem = 0
        val list = main.findViewById<RecyclerView>(R.id.rv_goods_list)
        Backend.waitFor { list.adapter!!.itemCount == 2 }
        assertEquals("东北大米 5kg", rows(list)[0][0])
    }

    @Test
    fun aFailedCategoryLoadShowsTheReloadTextThatLoadsAgain() {
        // Sets the server address so the category request fails.
        System.setProperty("cef.server", "http://127.0.0.1:9")
        val main = shopTab()
        val reload = main.findViewById<View>(R.id.tv_shop_reload)
        Backend.waitFor { reload.visibility == View.VISIBLE }
        Backend.reset()
        // After the reset, tapping reload fetches the three categories and hides the reload text.
        tap(reload)
        Backend.waitFor { main.findViewById<TabLayout>(R.id.tl_catalog_goods).tabCount == 3 }
        assertEquals(View.GONE, reload.visibility)
    }

    @Test
    fun theTitleOpensTheSearchAndTheCartAfterALogin() {
        val main = shopTab()
        val shop = main.supportFragmentManager.fragments.first { it is ShopFragment }.view!!
        shop.findViewById<View>(R.id.title_bar_left).performClick()
        started(main, SearchActivity::class.java)
        // Unlike search, the cart button needs a login.
        shop.findViewById<View>(R.id.title_bar_right).performClick()
        started(main, LoginActivity::class.java)
        Backend.login()
        shop.findViewById<View>(R.id.title_bar_right).performClick()
        started(main, CartActivity::class.java)
    }
}
