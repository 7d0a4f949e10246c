/*
 * Shows oil card consumption bills grouped under titles, with all groups laid out in one flat
 * position range. A group's title sits at the running offset of the groups before it, and its
 * content rows follow right after. For groups of 2 and 3 items the positions are title A at 0, A's
 * items at 1 and 2, title B at 3, and B's items at 4 to 6. getItemCount, getItemViewType and
 * onBindViewHolder each walk datas again to turn a position into a group and an index, so they
 * must all use this same layout.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.bean.OilCardConsumeBillBean
import com.lorverex.cef.widget.FitTextView

// Flattened list: each group contributes one title row followed by its content rows.
class OilCardConsumeBillAdapter(
    var mContext: Context,
    var datas: List<OilCardConsumeBillBean.ResultBean>
) : RecyclerView.Adapter<OilCardConsumeBillAdapter.ViewHolder>() {

    private var TYPE_TITLE = 0
    private val TYPE_CONTENT = 1

    override fun getItemCount(): Int {
        // One title row per group plus every content row, so groups of 2 and 3 items give 2 + 5 =
        // 7.
        var num = datas.size
        datas.forEach {
            num += it.lg_content.size
        }
        return num
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var i = 0
        var offset = 0
        val viewType = getItemViewType(position)
        if (viewType == TYPE_TITLE) {
            // Titles are found by advancing offset by each group's size plus one until it equals
            // position; i tracks the matching group.
            datas.forEach {
                if (position == offset) {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_card_recharge_title).text =
                        datas[i].lg_title
                    return
                }
                offset += (it.lg_content.size + 1)
                i++
            }
        } else if (viewType == TYPE_CONTENT) {
            val tags = arrayListOf<FitTextView>(
                holder.itemView.findViewById<FitTextView>(R.id.title_1),
                holder.itemView.findViewById<FitTextView>(R.id.title_2),
                holder.itemView.findViewById<FitTextView>(R.id.title_3),
                holder.itemView.findViewById<FitTextView>(R.id.title_4)
            )
            FitTextView.adjustTextViewsWidth(tags)
            // distance starts as the whole position and drops by each earlier group's size plus
            // one, leaving the 1-based row inside the matching group. Position 5 with groups of 2
            // and 3 items: (5-1)-2 = 2 > 0, so distance becomes 2; then (2-1)-3 < 0, so index 1,
            // B's second item, is shown.
            var distance = position
            datas.forEach {
                // Only content positions reach here, so distance never lands on a title offset,
                // where index distance-1 would fall past the group's end.
                if ((distance - 1) - it.lg_content.size > 0) {
                    distance -= it.lg_content.size + 1
                    i++
                } else {
                    holder.itemView.findViewById<TextView>(R.id.tv_item_card_consume_num).text =
                        datas[i].lg_content[distance - 1].fcard_no
                    holder.itemView.findViewById<TextView>(R.id.tv_item_card_consume_card_balance).text =
                        datas[i].lg_content[distance - 1].sinopec_balance
                    holder.itemView.findViewById<TextView>(R.id.tv_item_card_consume_reward_point).text =
                        datas[i].lg_content[distance - 1].reward_points
                    holder.itemView.findViewById<TextView>(R.id.tv_item_card_consume_now_expense).text =
                        datas[i].lg_content[distance - 1].transaction_money
                    holder.itemView.findViewById<TextView>(R.id.tv_item_card_consume_time).text =
                        datas[i].lg_content[distance - 1].time_formate
                    holder.itemView.findViewById<TextView>(R.id.tv_item_card_consume_type).text =
                        datas[i].lg_content[distance - 1].transaction_type
                    return
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Titles and content rows use different layouts, and onBindViewHolder assumes the holder
        // matches the type getItemViewType gives for its position.
        return if (viewType == TYPE_TITLE) {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.item_card_recharge_title,
                parent,
                false
            )
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(
                R.layout.item_card_consume_detail,
                parent,
                false
            )
            ViewHolder(view)
        }
    }

    override fun getItemViewType(position: Int): Int {
        var i = 0
        // A position is a title only if it equals one of the running offsets 0, size1+1, and so
        // on; every other position, including ones past the last group, is reported as content.
        datas.forEach {
            if (position == i) {
                return TYPE_TITLE
            } else {
                i += it.lg_content.size + 1
            }
        }
        return TYPE_CONTENT
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
