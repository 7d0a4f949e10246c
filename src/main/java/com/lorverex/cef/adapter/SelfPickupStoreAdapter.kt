/*
 * Shows self-pickup stores in a RecyclerView, one item_self_pickup row per element of data, with
 * name, area, address, mobile and phone text. Tapping a row passes its position to the onClick
 * lambda, and the caller looks up the store in data.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.bean.SelfPickupBean

/**
 * onClick receives the adapter position of the tapped row, not the store itself.
 */
class SelfPickupStoreAdapter(
        val context: Context,
        val data: List<SelfPickupBean.ResultBean.DeliveryListBean>,
        val onClick: (Int) -> Unit
) : RecyclerView.Adapter<SelfPickupStoreAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_item_self_pickup_name).text = data[position].delivery_name
        holder.itemView.findViewById<TextView>(R.id.tv_item_self_pickup_area).text = data[position].area_info
        holder.itemView.findViewById<TextView>(R.id.tv_item_self_pickup_address).text = data[position].address
        holder.itemView.findViewById<TextView>(R.id.tv_item_self_pickup_mobile).text = data[position].mob_phone
        holder.itemView.findViewById<TextView>(R.id.tv_item_self_pickup_tel).text = data[position].tel_phone
        // The listener is replaced on each bind, so a reused holder reports the position it now
        // shows.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The this@SelfPickupStoreAdapter label selects the constructor's lambda rather
                // than the listener's own onClick(View).
                this@SelfPickupStoreAdapter.onClick(position)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_self_pickup, parent, false)
        return Holder(view)
    }

}
