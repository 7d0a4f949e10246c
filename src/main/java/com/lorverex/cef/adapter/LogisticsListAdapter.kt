/*
 * Draws a vertical logistics timeline from a list of strings, one row per entry. Each entry is
 * split into a time and details. The first row is drawn with the yellow icon and colors, and the
 * rest in gray. The connectors above the first dot and below the last dot are hidden, so the line
 * runs only between entries.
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

class LogisticsListAdapter(private val mContext: Context, private val mList: List<String>
) : RecyclerView.Adapter<LogisticsListAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.rv_logistics_list_item, parent, false)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Each entry holds the time and the details, separated by two spaces
        val logistics = mList[position].split("  ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Only position 0 gets the yellow drawable and colors for time and details.
        if (position == 0) {
            holder.itemView.findViewById<ImageView>(R.id.iv_logistics_status).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.logistics_yellow))
            holder.itemView.findViewById<TextView>(R.id.tv_logistics_time).text = logistics[0]
            holder.itemView.findViewById<TextView>(R.id.tv_logistics_time).setTextColor(ContextCompat.getColor(mContext, R.color.yellow0))
            holder.itemView.findViewById<TextView>(R.id.tv_logistics_details).text = logistics[1]
            holder.itemView.findViewById<TextView>(R.id.tv_logistics_details).setTextColor(ContextCompat.getColor(mContext, R.color.yellow0))
            // Hides the top connector on the first row only. INVISIBLE keeps its space, so the dot
            // stays aligned with the other rows.
            holder.itemView.findViewById<View>(R.id.view_logistics_status_top).visibility = View.INVISIBLE
        } else {
            // Sets every property the first-row branch sets, so a holder reused from position 0
            // loses its yellow styling and gets its top connector back.
            holder.itemView.findViewById<ImageView>(R.id.iv_logistics_status).setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.logistics_gray))
            holder.itemView.findViewById<TextView>(R.id.tv_logistics_time).text = logistics[0]
            holder.itemView.findViewById<TextView>(R.id.tv_logistics_time).setTextColor(ContextCompat.getColor(mContext, R.color.text_default))
            holder.itemView.findViewById<TextView>(R.id.tv_logistics_details).text = logistics[1]
            holder.itemView.findViewById<TextView>(R.id.tv_logistics_details).setTextColor(ContextCompat.getColor(mContext, R.color.black3))
            holder.itemView.findViewById<View>(R.id.view_logistics_status_top).visibility = View.VISIBLE
        }
        // Hides the bottom connector on the last row. With a single entry, both position checks
        // match, so that row shows no connectors at all.
        holder.itemView.findViewById<View>(R.id.view_logistics_status_bottom).visibility = if (position == itemCount - 1) View.INVISIBLE else View.VISIBLE
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
