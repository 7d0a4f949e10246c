/*
 * Shows a grouped points history in a RecyclerView. Each group in data becomes one title row
 * followed by one row per entry in its items, so a group with n items takes n + 1 positions.
 * getItemCount, getItemViewType and both branches of onBindViewHolder each rebuild this flat
 * layout by walking data from the start and adding items.size + 1 per group. No offset table is
 * stored, so they only agree while data stays unchanged between calls. Content rows show weekday,
 * month-day, points and description, and open a dialog when tapped.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.support.v7.app.AlertDialog
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.bean.PointDetailBean
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class PointDetailAdapter(var mContext: Context, var data: List<PointDetailBean.ResultBean.ListBean>) : RecyclerView.Adapter<PointDetailAdapter.ViewHolder>() {
    /**
     * View type for a group's title row, while VIEW_TYPE_CONTENT marks entry rows;
     * onCreateViewHolder picks item_fudou_title or item_fudou_detail by these values.
     */
    private var VIEW_TYPE_TITLE = 0
    private var VIEW_TYPE_CONTENT = 1

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder? {
        return if (viewType == VIEW_TYPE_TITLE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_fudou_title, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_fudou_detail, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemType = getItemViewType(position)
        //分组标题
        if (itemType == VIEW_TYPE_TITLE) {
            // index counts the groups passed and num holds the flat position of the current
            // group's title; e.g. groups of 2 and 3 items put their titles at 0 and 3.
            var index = 0
            var num = 0
            for (listBean in data) {
                if (position == num) {
                    val textView = holder.itemView.findViewById<TextView>(R.id.tv_item_fudou_title)
                    textView.text = data[index].date
                    break
                }
                num += listBean.items.size + 1
                index++
            }
        } else if (itemType == VIEW_TYPE_CONTENT) {
            var index = 0
            var num = position
            for (listBean in data) {
                // Subtracts each group's span (items + 1) until what is left falls inside a group;
                // num then ends between 1 and items.size, and num - 1 is the item index. With
                // groups of 2 and 3 items, position 4 gives 4 - 3 = 1 > 0, so it moves to group 1
                // with num 1; there 1 - 4 is not positive, so items[0] of group 1 is bound.
                if (num - (listBean.items.size + 1) > 0) {
                    index++
                    num -= listBean.items.size + 1
                } else {
                    holder.itemView.findViewById<ImageView>(R.id.middle_iv).setImageResource(R.drawable.iv_point_image)
                    holder.itemView.findViewById<TextView>(R.id.week_tv).text = getWeek(data[index].items[num - 1].fpl_addtime)
                    // Characters 5 to 9 of a yyyy-MM-dd HH:mm:ss timestamp, which is the MM-dd
                    // part; a shorter string makes substring throw.
                    holder.itemView.findViewById<TextView>(R.id.date_tv).text = data[index].items[num - 1].fpl_addtime.substring(5,10)
                    holder.itemView.findViewById<TextView>(R.id.count_tv).text = data[index].items[num - 1].fpl_points
                    holder.itemView.findViewById<TextView>(R.id.detail_tv).text = data[index].items[num - 1].fpl_desc
                    // Hides the divider under the last entry of each group, so it does not run
                    // into the next title.
                    holder.itemView.findViewById<View>(R.id.divider_view).visibility = if((num -1) == data[index].items.lastIndex) View.GONE else View.VISIBLE
                    // The listener captures index and num from this bind; the dialog title is the
                    // first 10 characters of the timestamp, the yyyy-MM-dd part.
                    holder.itemView.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val alertDialog = AlertDialog.Builder(mContext)
                            alertDialog.setTitle(data[index].items[num - 1].fpl_addtime.substring(0,10))
                                    .setMessage(data[index].items[num - 1].fpl_desc)
                                    .show()
                        }
                    })
                    break
                }
            }
        }


    }

    /**
     * One title per group plus every entry; e.g. groups of 2 and 3 items give 2 + 5 = 7 rows.
     */
    override fun getItemCount(): Int {
        var size = data.size
        for (listBean in data) {
            size += listBean.items.size
        }
        return size
    }

    /**
     * A position is a title only when it equals a running group start (0, then 0 + items.size + 1,
     * and so on); every other position is content.
     */
    override fun getItemViewType(position: Int): Int {
        var num = 0
        for (listBean in data) {
            if (position == num) {
                return VIEW_TYPE_TITLE
            }
            num += listBean.items.size + 1
        }
        return VIEW_TYPE_CONTENT
    }

    /**
     * Parses sDate with the full date-time pattern and formats its day of week as a full name in
     * the Chinese locale, with the prefix 星期 replaced by 周. The ParsePosition form of parse starts
     * at the first character and returns null rather than throwing when the text does not match.
     */
    private fun getWeek(sDate: String): String {
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        val pos = ParsePosition(0)//位置从头开始
        val date = formatter.parse(sDate, pos)
        val c = Calendar.getInstance()
        c.time = date
        return SimpleDateFormat("EEEE", Locale.CHINA).format(c.time)
                .replace("星期", "周")
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
