/*
 * Lists activities, each with an image, name, description and start time. A tap opens
 * LatestActivitiesDetailActivity, passing the activity's name, id and HTML field as extras. The
 * data list is fixed at construction, and the item count follows its size.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.LatestActivitiesDetailActivity
import com.lorverex.cef.bean.LatestActivityBean
import com.lorverex.cef.util.ImageUtil

class LatestActivitiesAdapter(val context: Context, val data: List<LatestActivityBean.ResultBean.ActivityListBean>) : RecyclerView.Adapter<LatestActivitiesAdapter.Holder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.latest_activities_item, parent, false)
        return Holder(inflate)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // Uses the two-argument ImageUtil.bind call, which passes no placeholder drawables, unlike
        // the goods list.
        ImageUtil.bind(holder.itemView.findViewById(R.id.iv_item_activities), data[position].image_url)
        holder.itemView.findViewById<TextView>(R.id.tv_item_activities_title).text = data[position].ac_name
        holder.itemView.findViewById<TextView>(R.id.tv_item_activities_abstract).text = data[position].ac_describe
        // Shows ac_start exactly as received, with no formatting.
        holder.itemView.findViewById<TextView>(R.id.tv_item_activities_time).text = data[position].ac_start
        // The detail screen receives three extras: "title" from ac_name, "ac_id", and "url" from
        // activity_html. It must read them under these keys.
        holder.itemView.setOnClickListener {
            context.startActivity(Intent(context, LatestActivitiesDetailActivity::class.java)
                    .putExtra("title", data[position].ac_name)
                    .putExtra("ac_id", data[position].ac_id)
                    .putExtra("url", data[position].activity_html))
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Holds no view references, so each bind looks up its child views again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)
}
