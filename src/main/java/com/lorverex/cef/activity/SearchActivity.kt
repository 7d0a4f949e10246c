/*
 * Shows a keyword box that takes focus on open. When the search text is tapped, a non-blank
 * keyword goes to GoodsListActivity with search set to yes; blank input only shows a toast.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.lorverex.cef.R

class SearchActivity : TitleBarActivity() {

    override fun setListeners() {
        arrayOf<TextView>(
                findViewById(R.id.tv_search_search)
        ).forEach { it.setOnClickListener(this) }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.tv_search_search) -> searchGoods(findViewById<EditText>(R.id.et_search_input).text.toString())
        }
    }

    override fun initWidgets() {
        setTitleBarText("搜索")
        findViewById<EditText>(R.id.et_search_input).requestFocus()
    }

    override fun bindLayout(): Int = R.layout.activity_search

    /**
     * Only the blank check trims; the keyword is passed on exactly as typed, surrounding spaces
     * included.
     */
    private fun searchGoods(key: String) {
        if (TextUtils.isEmpty(key.trim()))
            showToast("请输入搜索关键字")
        else
            startActivity(Intent(mContext, GoodsListActivity::class.java)
                .putExtra("search", "yes")
                .putExtra("keyword", key))
    }
}
