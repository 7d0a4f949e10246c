/*
 * Lists invoice records in a RecyclerView, one item_receipt_list row per element of data. Each
 * bind fills the text fields and matches fc_send against four string codes to pick a status label
 * and color. The same codes decide whether the confirm-receipt and logistics buttons are shown.
 * Tapping confirm calls confirm, which posts the record id through HttpUtil while the
 * BaseActivity's loading dialog is up; on success it rewrites fc_send locally and rebinds the row
 * through autoRecyclerView's adapter. Tapping logistics opens LogisticsDetailActivity with the
 * record id.
 */
package com.lorverex.cef.adapter

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity
import com.lorverex.cef.activity.LogisticsDetailActivity
import com.lorverex.cef.bean.ReceiptListBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.widget.AutoRecyclerView
import com.lorverex.cef.widget.FitTextView
import org.json.JSONObject

class ReceiptListAdapter(
        val context: BaseActivity,
        val data: List<ReceiptListBean.ResultBean.ListBean>,
        val autoRecyclerView: AutoRecyclerView
) : RecyclerView.Adapter<ReceiptListAdapter.Holder>() {
    /**
     * Status codes compared with fc_send in onBindViewHolder, the strings "0" to "3"; confirm
     * writes 已收货 back after a successful request.
     */
    private val 未发货 = "0"
    private val 已发货 = "1"
    private val 已收货 = "2"
    private val 不通过 = "3"

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_receipt_list, parent, false)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Every bind sets all fields because holders are reused. The five left-column labels are first
     * passed together to FitTextView.adjustTextViewsWidth.
     */
    override fun onBindViewHolder(holder: Holder, position: Int) {
        //左侧
        FitTextView.adjustTextViewsWidth(arrayListOf(
                holder.itemView.findViewById<FitTextView>(R.id.tv_item_receipt_left_1),
                holder.itemView.findViewById<FitTextView>(R.id.tv_item_receipt_left_2),
                holder.itemView.findViewById<FitTextView>(R.id.tv_item_receipt_left_3),
                holder.itemView.findViewById<FitTextView>(R.id.tv_item_receipt_left_4),
                holder.itemView.findViewById<FitTextView>(R.id.tv_item_receipt_left_5)
        ))

        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_date).text = data[position].fc_time
        // Codes other than these four match no branch, so the row keeps the status text, color and
        // button visibility from the item the holder showed before. Only 已发货 shows the confirm
        // button, and both 已发货 and 已收货 show logistics.
        when (data[position].fc_send) {
            未发货 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_status).text = "未寄送"
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_status).setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_confirm).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_logistics).visibility = View.GONE
            }
            已发货 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_status).text = "已寄送"
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_status).setTextColor(ContextCompat.getColor(context, R.color.orange))
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_confirm).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_logistics).visibility = View.VISIBLE
            }
            已收货 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_status).text = "已收货"
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_status).setTextColor(ContextCompat.getColor(context, R.color.green2))
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_confirm).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_logistics).visibility = View.VISIBLE
            }
            不通过 -> {
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_status).text = "审核未通过"
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_status).setTextColor(ContextCompat.getColor(context, R.color.red))
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_logistics).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_confirm).visibility = View.GONE
            }
        }

        // fc_state "1" selects one invoice type label; any other value, including an empty one,
        // selects the other.
        if (data[position].fc_state.contentEquals("1")) {
            holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_type).text = "普通发票"
        } else {
            holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_type).text = "增值税发票"
        }
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_money).text = data[position].fc_money
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_mobile).text = data[position].fc_rec_mobphone
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_address).text = data[position].fc_goto_addr
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_content).text = data[position].fc_title

        //收货
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Uses the position captured when this row was bound.
                confirm(position)
            }
        })

        //物流
        holder.itemView.findViewById<TextView>(R.id.tv_item_receipt_logistics).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                // The record id is passed under the key receiptLogistics for the detail screen to
                // read.
                context.startActivity(Intent(context,LogisticsDetailActivity::class.java)
                        .putExtra("receiptLogistics",data[position].id))
            }

        })
    }

    /**
     * Sends a JSON body holding only the record's id to the receive endpoint. Both callbacks
     * dismiss the loading dialog opened here, so it stays up until the request ends either way.
     */
    private fun confirm(position: Int) {
        context.showLoadingDialog()
        val jo = JSONObject()
        jo.put("id", data[position].id)
        HttpUtil.post("https://shop.example/mobile/index.php?act=fuelcard_invoice&op=invoice_receive", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                context.dismissLoadingDialog()
                context.showToast("收货成功")
                // Updating the bean in place and notifying only this row makes the rebind show the
                // 已收货 state, with confirm hidden and logistics shown.
                data[position].fc_send = 已收货
                autoRecyclerView.adapter.notifyItemChanged(position)
            }

            override fun onFailed(reason: String) {
                context.dismissLoadingDialog()
                // The record keeps its status, so the confirm button stays visible and can be
                // tapped again.
                context.showToast(reason)
            }
        })
    }
}
