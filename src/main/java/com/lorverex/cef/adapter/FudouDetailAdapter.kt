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

/**
 * Flattens grouped records into one list: each group adds a title row, then one row per item.
 * Groups of sizes [2,3] give 7 rows, with titles at 0 and 3.
 */
class FudouDetailAdapter(val mContext: Context, val list: MutableList<FudouDetailBean.ResultBean.ListBean>) : RecyclerView.Adapter<FudouDetailAdapter.ViewHolder>() {
    private var TYPE_TITLE = 0
    private val TYPE_CONTENT = 1

    override fun getItemCount(): Int {
        var itemCount = 0
        itemCount += list.size
        for (items in list) {
            itemCount += items.items.size
        }
        return itemCount
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var x = 0
        var y = 0
        when (getItemViewType(position)) {
            // Walks the title offsets (0, size0+1, ...) until one equals position; x is then that
            // group's index.
            TYPE_TITLE -> {
                for (i in list) {
                    if (position == y) {
                        holder.itemView.findViewById<TextView>(R.id.tv_item_fudou_title).text = list[x].date
                        break
                    } else {
                        y += i.items.size + 1
                        x++
                    }
                }
            }

            TYPE_CONTENT -> {
                x = 0
                y = position

                for (items in list) {
                    // Skips whole groups (title plus items) while position lies past them. For
                    // sizes [2,3], position 4 becomes y=1 in group 1, and y-1=0 is the item index.
                    // y is at least 1 here because title rows are never content.
                    if (y - (items.items.size + 1) > 0) {//说明不是当前日期的内容
                        y -= items.items.size + 1
                        x++
                    } else {//hit it
                        holder.itemView.setOnClickListener {
                            val myAlertDialog: AlertDialog.Builder = AlertDialog.Builder(mContext)
                            myAlertDialog.setTitle(date(list[x].items[y - 1].cef_addtime))
                            myAlertDialog.setMessage(list[x].items[y - 1].cef_desc)
                            myAlertDialog.show()
                        }

                        holder.itemView.findViewById<TextView>(R.id.week_tv).text = list[x].items[y - 1].cef_week
                        holder.itemView.findViewById<TextView>(R.id.date_tv).text = date(list[x].items[y - 1].cef_addtime)
                        holder.itemView.findViewById<TextView>(R.id.count_tv).text = list[x].items[y - 1].cef_beans
                        holder.itemView.findViewById<TextView>(R.id.detail_tv).text = list[x].items[y - 1].cef_desc
                        // The divider is hidden under each group's last item. It is reset to
                        // VISIBLE otherwise, since holders are recycled.
                        if (y - 1 == list[x].items.lastIndex) {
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
     * A position is a title only if it falls on a group start offset; every other position is
     * content.
     */
    override fun getItemViewType(position: Int): Int {
        var x = 0
        for (i in list) {
            if (position == x) {
                return TYPE_TITLE
            } else {
                x += i.items.size + 1
            }
        }
        return TYPE_CONTENT
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Keeps "MM-dd" from a "yyyy-MM-dd..." string, which needs at least 10 characters.
     */
    private fun date(dateTime: String): String {
        return dateTime.substring(5, 10)
    }
}
