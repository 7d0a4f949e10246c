/*
 * Shows a fixed grid of six home cards with no data. Each card is sized in code so that three fit
 * across the screen.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lorverex.cef.App
import com.lorverex.cef.R
import com.lorverex.cef.util.DisplayUtil

class HomeCardListAdapter(var context: Context?) : RecyclerView.Adapter<HomeCardListAdapter.Holder>() {

    override fun getItemCount(): Int {
        // Always reports six items, since the adapter has no backing list.
        return 6
    }

    /**
     * Binding does nothing, so every card keeps the layout it had when inflated.
     */
    override fun onBindViewHolder(holder: Holder?, position: Int) {

    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // Three cards per row, height at 80% of the width
            val width = (App.getScreenWidth() - DisplayUtil.dp2px(32f)) / 3
            // For example, if the screen width is 1080 and dp2px(32f) returns 96, the width is
            // (1080 - 96) / 3 = 328 and the height is 262.4, which becomes 262 after toInt.
            val height = width * 0.8f

            // Replaces the layout params from inflation, so any size set in the XML layout is
            // overridden.
            view.layoutParams = ViewGroup.LayoutParams(width, height.toInt())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.home_card_item, parent, false)
        return Holder(inflate)

    }

}
