/*
 * Draws a vertical logistics timeline from a list of strings, one row per entry, newest entry at
 * the top. Row 0 is highlighted: its text is orange, its status icon is selected, and its upper
 * connector line is hidden. The last row hides its lower line, so the timeline has no loose ends.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.lorverex.cef.R

class OilCardLogisticsAdapter(
    var mContext: Context,
    var mList: MutableList<String>
) : RecyclerView.Adapter<OilCardLogisticsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_oil_logistics_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With three entries, row 0 hides above_line, row 2 hides below_line and row 1 shows both;
        // with a single entry both lines are hidden.
        holder.itemView.findViewById<View>(R.id.above_line).visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        holder.itemView.findViewById<View>(R.id.below_line).visibility = if (position == mList.size - 1) View.INVISIBLE else View.VISIBLE
        // With three entries, row 0 shows mList[2] in orange and row 2 shows mList[0] in black2.
        holder.itemView.findViewById<TextView>(R.id.tv_logistics_details)
            .setTextColor(ContextCompat.getColor(mContext, if (position == 0) R.color.orange else R.color.black2))
        // entries are shown in reverse order, last entry first
        holder.itemView.findViewById<TextView>(R.id.tv_logistics_details).text = mList[mList.size - 1 - position]
        // The tint is a color state list, so the icon's color follows its selected state, which
        // lets row 0 differ from the rest.
        holder.itemView.findViewById<ImageView>(R.id.iv_logistics_status).isSelected = position == 0
        holder.itemView.findViewById<ImageView>(R.id.iv_logistics_status).imageTintList =
            ContextCompat.getColorStateList(mContext, R.color.sl_text_buy_rbtn)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
