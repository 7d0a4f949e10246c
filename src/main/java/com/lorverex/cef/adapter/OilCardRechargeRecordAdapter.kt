/*
 * Shows groups of recharge records as one flat RecyclerView list, where each group gives one title
 * row followed by one row per entry in its lg_content. getItemCount adds up the rows,
 * getItemViewType walks the groups to find where each title falls, and onBindViewHolder repeats
 * that walk to map a position back to a group and an entry. On content rows, fcorder_state decides
 * which status labels and buttons are visible. The pay button passes the row's data to the
 * callback set through setClick, and the cancel button confirms in a dialog, then posts a cancel
 * request and an EventBus event.
 */
package com.lorverex.cef.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity
import com.lorverex.cef.bean.OilcardRechargeBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.widget.FitTextView

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class OilCardRechargeRecordAdapter(var mContext: BaseActivity, var datas: List<OilcardRechargeBean.ResultBean>) : RecyclerView.Adapter<OilCardRechargeRecordAdapter.ViewHolder>() {

    /**
     * Its value must differ from TYPE_CONTENT, because getItemViewType returns these values and
     * onCreateViewHolder picks a layout by them.
     */
    private var TYPE_TITLE = 0
    private val TYPE_CONTENT = 1//代表内容
    /**
     * Receives the group index, the 1-based position of the entry inside that group, the entry's
     * pay_sn and its fcard_no; if it is never set, a pay tap does nothing.
     */
    private var click: ((Int, Int, apply_sn: String, fcard_no: String) -> Unit)? =null
     /**
      * Holds the pay_sn of the last row whose pay or cancel action ran.
      */
     var apply_sn = ""
    private var fcard_no=""

    fun setClick(click: (Int, Int, apply_sn: String, fcard_no: String) -> Unit) {
        this.click = click
    }


    /**
     * Each group adds one title row plus its entries, so groups with 2 and 3 entries give
     * (1+2)+(1+3)=7 rows; an empty datas gives 0.
     */
    override fun getItemCount(): Int {
        var size = 0
        for (i in datas) {
            size = size + 1 + i.lg_content.size
        }
        return size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var index = 0
        when (getItemViewType(position)) {

            TYPE_TITLE -> {

                // index is the position of the current group's title; the loop stops at the group
                // whose title is at this position.
                for ((i, item) in datas.withIndex()) {
                    if ((position) == index) {
                        holder.itemView.findViewById<TextView>(R.id.tv_item_card_recharge_title).text = datas[i].lg_title
                        break
                    }
                    index += item.lg_content.size + 1

                }
            }

            TYPE_CONTENT -> {
                // Starts as the absolute position and is reduced by each earlier group's row
                // count, leaving an offset where 1 is the group's first entry because 0 is its
                // title.
                var innerIndex=position

                //设置标题宽度,调整使三个标题竖向一致
                FitTextView.adjustTextViewsWidth(arrayListOf(holder.itemView.findViewById<FitTextView>(R.id.title_1), holder.itemView.findViewById<FitTextView>(R.id.title_2),  holder.itemView.findViewById<FitTextView>(R.id.title_3)))

                for ((i, item) in datas.withIndex()) {

                    // With groups of 2 and 3 entries, position 4 gives 4-3=1>0, so innerIndex
                    // becomes 1 in group 1 and entry 0 is read; position 2 gives -1 and stays in
                    // group 0 as entry 1. A result of exactly 0 would be the next group's title,
                    // which this branch never receives.
                    if (innerIndex - (item.lg_content.size + 1) > 0) {
                        innerIndex -= (item.lg_content.size + 1)
                        index++
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tv_item_card_recharge_num).text = datas[i].lg_content[innerIndex - 1].fcard_no

                        holder.itemView.findViewById<TextView>(R.id.tv_item_card_recharge_point).text = datas[i].lg_content[innerIndex - 1].point

                        holder.itemView.findViewById<TextView>(R.id.tv_item_card_recharge_amount).text = datas[i].lg_content[innerIndex - 1].amount

                        holder.itemView.findViewById<TextView>(R.id.tv_item_card_recharge_time).text = datas[i].lg_content[innerIndex - 1].time_format

                        holder.itemView.findViewById<TextView>(R.id.tv_item_card_recharge_no).text = datas[i].lg_content[innerIndex - 1].pay_sn

                        holder.itemView.findViewById<TextView>(R.id.tv_item_card_recharge_pd_amount).text = datas[i].lg_content[innerIndex - 1].pd_amount

                        // State "0" shows only the cancelled label, "10" shows pay and cancel,
                        // "20" shows only the paid label, and any other value hides all four.
                        // Every branch sets all four views because holders are reused for other
                        // rows.
                        when (datas[i].lg_content[innerIndex - 1].fcorder_state) {
                            "0" -> {
                                holder.itemView.findViewById<TextView>(R.id.tv_had_cancel).visibility = View.VISIBLE
                                holder.itemView.findViewById<TextView>(R.id.tv_cancel_order).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.tv_immediate_pay).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.tv_has_pay).visibility = View.GONE


                            }
                            "10" -> {
                                holder.itemView.findViewById<TextView>(R.id.tv_had_cancel).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.tv_immediate_pay).visibility = View.VISIBLE
                                holder.itemView.findViewById<TextView>(R.id.tv_cancel_order).visibility = View.VISIBLE
                                holder.itemView.findViewById<TextView>(R.id.tv_has_pay).visibility = View.GONE
                            }
                            "20" -> {
                                holder.itemView.findViewById<TextView>(R.id.tv_had_cancel).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.tv_immediate_pay).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.tv_cancel_order).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.tv_has_pay).visibility = View.VISIBLE
                            }
                            else -> {
                                holder.itemView.findViewById<TextView>(R.id.tv_had_cancel).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.tv_immediate_pay).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.tv_cancel_order).visibility = View.GONE
                                holder.itemView.findViewById<TextView>(R.id.tv_has_pay).visibility = View.GONE
                            }
                        }
                        // The listeners are set again on every bind, so a reused view acts on the
                        // row it is showing now through the captured i and innerIndex.
                        holder.itemView.findViewById<TextView>(R.id.tv_immediate_pay).setOnClickListener {
                            apply_sn = datas[i].lg_content[innerIndex - 1].pay_sn
                            fcard_no = datas[i].lg_content[innerIndex - 1].fcard_no
                            click?.invoke(i, innerIndex,  apply_sn,  fcard_no)
                        }
                        holder.itemView.findViewById<TextView>(R.id.tv_cancel_order).setOnClickListener {
                            // The listener passed to the dialog is what sends the cancel request.
                            ShowDialog.showSelectDialog(mContext, "取消订单", "您确定要取消订单吗？", "",
                            View.OnClickListener {
                                apply_sn = datas[i].lg_content[innerIndex - 1].pay_sn

                                val obj = JSONObject()
                                obj.put("pay_sn", apply_sn)
                                // Sends pay_sn as JSON. On success it shows a toast, dismisses the
                                // loading dialog and posts WxPayResultEvent(2,2) for subscribers;
                                // on failure it only shows the reason.
                                mContext.httpPost("https://www.shop.example/mobile/index.php?act=fuelcard_recharge&op=cancel_fcrecharge", obj, object : HttpUtil.NetCallBack {
                                    override fun onFailed(reason: String) {
                                        mContext.showToast(reason)
                                    }

                                    override fun onSucceed(json: String) {
                                        mContext.showToast("取消成功")
                                        mContext.dismissLoadingDialog()
                                        EventBus.getDefault().post(MessageEvent.WxPayResultEvent(2,2))


                                    }

                                })

                            })

                        }

                        // Stops the group walk once the matching entry is bound.
                        break
                    }
                }
            }


        }
    }

    /**
     * Any viewType other than TYPE_TITLE gets the detail layout; the view is inflated against
     * parent without being attached to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        var viewHolder: ViewHolder? = null
        val view: View
        when (viewType) {
            TYPE_TITLE -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_card_recharge_title, parent, false)
                viewHolder = ViewHolder(view)

            }
            else -> {
                view = LayoutInflater.from(mContext).inflate(R.layout.item_card_recharge_detail, parent, false)
                viewHolder = ViewHolder(view)

            }
        }
        return viewHolder
    }

    /**
     * A position is a title when it equals the running start of a group; with groups of 2 and 3
     * entries, the titles are at 0 and 3 and every other position is content.
     */
    override fun getItemViewType(position: Int): Int {
        var index = 0
        for (item in datas) {

            if ((position) == index) {
                return TYPE_TITLE
            }
            index += item.lg_content.size + 1


        }
        return TYPE_CONTENT


    }

    /**
     * Holds no cached views, so onBindViewHolder looks each view up by id on every bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
