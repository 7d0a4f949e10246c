/*
 * Flattens a list of dated groups into one RecyclerView list, where each group contributes a title
 * row followed by its item rows. getItemCount, getItemViewType and onBindViewHolder each walk the
 * groups from the start to map a flat position to a group and an item. onCreateViewHolder then
 * picks the title or detail layout from the view type. For group sizes [2,3] there are 7 rows,
 * with titles at positions 0 and 3 and items at 1-2 and 4-6.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.bean.FudouDetailBean

class FudouDetailAdapter(val mContext: Context, val list: MutableList<FudouDetailBean.ResultBean.ListBean>) : RecyclerView.Adapter<FudouDetailAdapter.ViewHolder>() {
    /**
     * View type codes for the two row layouts; getItemViewType returns one of them and
     * onCreateViewHolder inflates the matching layout.
     */
    private var TYPE_TITLE = 0
    private val TYPE_CONTENT = 1

    override fun getItemCount(): Int {
        // Counts one title row per group plus one row per item, so an empty group still takes a
        // single title row.
        var itemCount = 0
        itemCount += list.size
        for (group in list) {
            itemCount += group.items.size
        }
        return itemCount
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var groupIndex = 0
        var offset = 0
        when (getItemViewType(position)) {
            // Walks the title offsets (0, size0+1, ...) until one equals position; groupIndex is then
            // that group's index.
            TYPE_TITLE -> {
                for (group in list) {
                    if (position == offset) {
                        holder.itemView.findViewById<TextView>(R.id.tv_item_fudou_title).text = list[groupIndex].date
                        break
                    } else {
                        offset += group.items.size + 1
                        groupIndex++
                    }
                }
            }

            TYPE_CONTENT -> {
                groupIndex = 0
                offset = position

                for (group in list) {
                    // Skips whole groups (title plus items) while position lies past them. For
                    // sizes [2,3], position 4 becomes offset=1 in group 1, and offset-1=0 is the item
                    // index. offset is at least 1 here because title rows are never content.
                    if (offset - (group.items.size + 1) > 0) {//说明不是当前日期的内容
                        offset -= group.items.size + 1
                        groupIndex++
                    } else {//hit it
                        // Tapping the row opens a dialog titled with the item's month-day and
                        // showing its full description.
                        holder.itemView.setOnClickListener {
                            val myAlertDialog: AlertDialog.Builder = AlertDialog.Builder(mContext)
                            myAlertDialog.setTitle(date(list[groupIndex].items[offset - 1].cef_addtime))
                            myAlertDialog.setMessage(list[groupIndex].items[offset - 1].cef_desc)
                            myAlertDialog.show()
                        }

                        holder.itemView.findViewById<TextView>(R.id.week_tv).text = list[groupIndex].items[offset - 1].cef_week
                        holder.itemView.findViewById<TextView>(R.id.date_tv).text = date(list[groupIndex].items[offset - 1].cef_addtime)
                        holder.itemView.findViewById<TextView>(R.id.count_tv).text = list[groupIndex].items[offset - 1].cef_beans
                        holder.itemView.findViewById<TextView>(R.id.detail_tv).text = list[groupIndex].items[offset - 1].cef_desc
                        // The divider is hidden under a group's last item. With sizes [2,3],
                        // position 2 maps to item 1 of group 0, which is its lastIndex, so no
                        // divider shows. Both branches run because rows are reused.
                        if (offset - 1 == list[groupIndex].items.lastIndex) {
                            holder.itemView.findViewById<View>(R.id.divider_view).visibility = View.GONE
                        } else {
                            holder.itemView.findViewById<View>(R.id.divider_view).visibility = View.VISIBLE
                        }
                        break
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return if (viewType == TYPE_TITLE) {
            ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fudou_title, parent, false))
        } else {
            ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fudou_detail, parent, false))
        }
    }

    /**
     * Returns TYPE_TITLE only when position equals a group's start offset, which is 0 for the
     * first group and then the previous offset plus that group's size plus one; every other
     * position is an item row.
     */
    override fun getItemViewType(position: Int): Int {
        var offset = 0
        for (group in list) {
            if (position == offset) {
                return TYPE_TITLE
            } else {
                offset += group.items.size + 1
            }
        }
        return TYPE_CONTENT
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Keeps characters 5 to 9, the MM-dd part of a yyyy-MM-dd timestamp.
     */
    private fun date(dateTime: String): String {
        return dateTime.substring(5, 10)
    }
}
