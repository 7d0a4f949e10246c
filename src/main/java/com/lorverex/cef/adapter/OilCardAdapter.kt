/*
 * Lists oil cards, one row per entry in datas, showing the card type and card number on a
 * background chosen by card type id. Row clicks are forwarded to an optional ItemClickListener,
 * which the owner registers through setItemClickListener.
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
import com.lorverex.cef.bean.OilCardListBean

class OilCardAdapter(
    var mContext: Context,
    var datas: List<OilCardListBean.ResultBean.ListBean>
) : RecyclerView.Adapter<OilCardAdapter.ViewHolder>() {

    /**
     * Stays null until setItemClickListener is called, and taps before then do nothing.
     */
    private var itemClickListener: ItemClickListener? = null

    override fun onBindViewHolder(holder: ViewHolder?, position: Int) {
        holder!!.itemView.findViewById<TextView>(R.id.tv_item_card_list_name).text =
            datas[position].card_type
        holder.itemView.findViewById<TextView>(R.id.tv_item_card_list_num).text =
            datas[position].fcard_no
        holder.itemView.findViewById<LinearLayout>(R.id.item_view)
            .setBackgroundResource(if ("1" == datas[position].card_type_id) R.drawable.bg_card_1 else R.drawable.bg_card_2)
        holder.itemView.setOnClickListener {
            // The position handed to the listener is the one this row was bound at.
            itemClickListener?.onClick(it, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): OilCardAdapter.ViewHolder? {
        var view = LayoutInflater.from(mContext).inflate(
            R.layout.item_card_list,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    interface ItemClickListener {
        fun onClick(view: View, pos: Int)
    }
}
