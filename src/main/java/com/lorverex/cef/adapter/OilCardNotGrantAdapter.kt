/*
 * Shows the same card rows as OilCardGrantAdapter, adding a checkbox per row for picking cards.
 * Each checkbox is set from whether the row's fcard_no appears in checked. Taps on the checkbox
 * alone, not the whole row, go with the position to the ItemClickListener. The adapter never
 * changes checked, so a checkbox toggled by a tap keeps that look only until its row is rebound.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.bean.OilCardNotBindBean

class OilCardNotGrantAdapter(
    var mContext: Context,
    var datas: MutableList<OilCardNotBindBean.ResultBean.ListBean>
) : RecyclerView.Adapter<OilCardNotGrantAdapter.ViewHolder>() {

    private var itemClickListener: ItemClickListener? = null

    /** The card numbers checked, kept by the caller; a rebound row shows its own state. */
    var checked: List<String> = arrayListOf()

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onBindViewHolder(holder: OilCardNotGrantAdapter.ViewHolder?, position: Int) {
        holder?.itemView?.findViewById<TextView>(R.id.tv_item_card_list_name)!!.text =
            datas[position].card_type
        holder.itemView.findViewById<TextView>(R.id.tv_item_card_list_num)!!.text = datas[position].fcard_no
        // As in the other card adapter, only card_type_id "1" gets bg_card_1; anything else gets
        // bg_card_2.
        holder.itemView.findViewById<LinearLayout>(R.id.item_view)!!.setBackgroundResource(
            if ("1" == datas[position].card_type_id)
                R.drawable.bg_card_1 else
                R.drawable.bg_card_2
        )

        // Matching is by string equality: with checked = ["A", "B"], a row whose fcard_no is "B"
        // is checked, and a null fcard_no is never checked.
        holder.itemView.findViewById<CheckBox>(R.id.cb_oil_card_grant).isChecked = checked.contains(datas[position].fcard_no)

        // Because this is a click listener, not a checked-change listener, setting isChecked
        // during bind does not fire it. setItemClickListener must be called before any checkbox is
        // tapped, since the field is dereferenced with !!.
        holder.itemView.findViewById<CheckBox>(R.id.cb_oil_card_grant).setOnClickListener {
            itemClickListener!!.onClick(it,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): OilCardNotGrantAdapter.ViewHolder? {
        // Binding looks up the same ids as item_card_list plus cb_oil_card_grant, so this layout
        // must contain all of them.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_card_list_checkbox, parent, false)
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
