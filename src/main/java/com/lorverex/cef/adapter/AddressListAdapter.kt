/*
 * Shows saved addresses in a RecyclerView, giving each row the name, the phone, an address line
 * and a default badge. Taps are handed to an optional ItemClickListener together with the row's
 * position. Callers register the listener through setItemClickListener, and until one is set, taps
 * do nothing.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.bean.AddressBean

class AddressListAdapter(val mContext: Context, val data: MutableList<AddressBean.ResultEntity.AddressListEntity>) : RecyclerView.Adapter<AddressListAdapter.ViewHolder>() {

    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder? {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.rv_address_item, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.tv_address_name).text = data[position].true_name
        holder.itemView.findViewById<TextView>(R.id.tv_address_phone).text = data[position].mob_phone

        // When is_visible is "1", a fixed text replaces the address; otherwise area_info and
        // address are shown on two lines.
        if (data[position].is_visible.equals("1")) {
            holder.itemView.findViewById<TextView>(R.id.tv_address_desc).text = "地址保密"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_address_desc).text = data[position].area_info + "\n" + data[position].address
        }

        // The badge is set in both branches so that a reused row never keeps a visible badge from
        // an earlier default address.
        if ("1" == data[position].is_default) {
            holder.itemView.findViewById<TextView>(R.id.tv_address_default).visibility = View.VISIBLE
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_address_default).visibility = View.GONE
        }

        holder.itemView.setOnClickListener { v -> itemClickListener?.onClick(v, position) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Callback for row taps; pos is the adapter position the row had when it was bound.
     */
    interface ItemClickListener {
        fun onClick(view: View, pos: Int)
    }
}
