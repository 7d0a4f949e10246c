/*
 * Binds account detail records into a RecyclerView list, one row per record, showing a weekday, a
 * date, an amount, a description and an icon chosen from the amount's sign. onBindViewHolder reads
 * each record's lg_add_time through getWeek and date. It also sets a click handler that opens an
 * AlertDialog titled with that date and showing the full description. Rows keep no state of their
 * own, and every view is looked up again on each bind.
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
import com.lorverex.cef.bean.AccountDetailBean

import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class AccountDetailAdapter(var mContext: Context, var data: MutableList<AccountDetailBean.ResultBean.PdDetailBean>) : RecyclerView.Adapter<AccountDetailAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder? {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_fudou_detail, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.week_tv).text = getWeek(data[position].lg_add_time)
        holder.itemView.findViewById<TextView>(R.id.date_tv).text = date(data[position].lg_add_time)
        holder.itemView.findViewById<TextView>(R.id.count_tv).text = data[position].lg_av_amount
        holder.itemView.findViewById<TextView>(R.id.detail_tv).text = data[position].lg_desc

        // An amount with no minus sign that is not exactly "0.00" gets the consume icon, so
        // "12.00" shows consume while "-5.00" and "0.00" both get the recharge icon. Both branches
        // set the image because rows are reused.
        if (!data[position].lg_av_amount.contains("-") && !data[position].lg_av_amount.equals("0.00")) {
            holder.itemView.findViewById<ImageView>(R.id.middle_iv).setImageResource(R.drawable.iv_item_consume)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.middle_iv).setImageResource(R.drawable.iv_item_recharge)
        }
        holder.itemView.setOnClickListener {
            val myAlertDialog: AlertDialog.Builder = AlertDialog.Builder(mContext);
            myAlertDialog.setTitle(date(data[position].lg_add_time))
            myAlertDialog.setMessage(data[position].lg_desc)
            myAlertDialog.show()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Parses the timestamp with the yyyy-MM-dd HH:mm:ss pattern, formats the full weekday name in
     * the Chinese locale, and swaps its "星期" prefix for "周".
     */
    private fun getWeek(dateTime: String): String {
        var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        var pos = ParsePosition(0)
        var date = format.parse(dateTime, pos)
        val c = Calendar.getInstance()
        c.time = date
        return SimpleDateFormat("EEEE", Locale.CHINA).format(c.time).replace("星期", "周")
    }

    /**
     * Keeps the first ten characters, the yyyy-MM-dd part of the timestamp; a string shorter than
     * ten characters throws.
     */
    private fun date(dateTime: String): String {
        return dateTime.substring(0, 10)
    }
}
