/*
 * Checks the search screen and the goods list it opens against a freshly reset Backend. A
 * whitespace-only keyword is refused with a toast, and a keyword with a match lists one row whose
 * click opens the goods detail. A keyword with no match shows the empty view.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import com.lorverex.cef.Backend
import com.lorverex.cef.clickRow
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.rows
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.toast
import com.lorverex.cef.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    @Before
    fun setUp() {
        Backend.reset()
    }

    @Test
    fun aKeywordListsTheGoodsThatMatchItAndABlankOneIsRefused() {
        val search = open(SearchActivity::class.java)
        val button = search.findViewById<View>(R.id.tv_search_search)
        // Two spaces count as blank, so the keyword is trimmed before the check.
        search.findViewById<EditText>(R.id.et_search_input).setText("  ")
        tap(button)
        assertEquals("请输入搜索关键字", toast())

        search.findViewById<EditText>(R.id.et_search_input).setText("油")
        tap(button)
        val found = next(search, GoodsListActivity::class.java)
        val list = found.findViewById<RecyclerView>(R.id.rv_goods_list_result)
        // Results load asynchronously; the keyword has exactly one match, whose row texts are
        // compared field by field.
        Backend.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("花生油 5L", "56人已经购买", "￥ 89.00", "￥ 99.00", "+福豆:10"), rows(list)[0])
        clickRow(list, "花生油 5L")
        // The clicked row passes its goods id "102" to the detail screen as the goodsCommonId
        // extra.
        assertEquals("102", started(found, GoodsDetailActivity::class.java).getStringExtra("goodsCommonId"))
    }

    @Test
    fun theHomeBannersKeywordWithNoMatchShowsTheEmptyText() {
        // The list screen is opened directly with a keyword extra, without going through search.
        val found = open(GoodsListActivity::class.java, Intent().putExtra("keyword", "轮胎"))
        val empty = found.findViewById<View>(R.id.tv_goods_list_empty)
        Backend.waitFor { empty.visibility == View.VISIBLE }
    }
}
