/*
 * Binds fragment_search as its layout; widget setup, listeners and click handling are all left
 * empty.
 */
package com.lorverex.cef.fragment

import android.view.View

import com.lorverex.cef.R

class SearchFragment : BaseFragment() {
    override fun initWidgets() {

    }

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout() = R.layout.fragment_search
}
