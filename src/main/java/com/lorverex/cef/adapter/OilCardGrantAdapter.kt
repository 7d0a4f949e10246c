/*
 * Shows card entries from OilCardNotBindBean in a RecyclerView, one item_card_list row per entry,
 * filled with card type, card number and a background picked by card_type_id. A tap anywhere on a
 * row is passed with its bound position to the ItemClickListener set through setItemClickListener;
 * until one is set, taps do nothing.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.bean.OilCardNotBindBean

class OilCardGrantAdapter(var mContext: Context, var datas: MutableList<OilCardNotBindBean.ResultBean.ListBean>) :
    RecyclerView.Adapter<OilCardGrantAdapter.ViewHolder>() {

    private var itemClickListener: ItemClickListener? = null

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    /**
     * Views are looked up by id on each bind, so every rebind rewrites all three fields and
     * replaces the row's click listener.
     */
    override fun onBindViewHolder(holder: OilCardGrantAdapter.ViewHolder?, position: Int) {
        holder?.itemView?.findViewById<TextView>(R.id.tv_item_card_list_name)!!.text =
            datas[position].card_type
        holder.itemView.findViewById<TextView>(R.id.tv_item_card_list_num)!!.text = datas[position].fcard_no
        // Only a card_type_id equal to the string "1" gets bg_card_1; any other value, null
        // included, gets bg_card_2.
        holder.itemView.findViewById<LinearLayout>(R.id.item_view)!!.setBackgroundResource(
            if ("1" == datas[position].card_type_id)
                R.drawable.bg_card_1 else
                R.drawable.bg_card_2
        )
        // The listener field is read when the tap happens, so a listener set after rows are bound
        // still receives their taps.
        holder.itemView.setOnClickListener {
            itemClickListener?.onClick(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): OilCardGrantAdapter.ViewHolder? {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_card_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface ItemClickListener {
        fun onClick(view: View, pos: Int)
    }
}
