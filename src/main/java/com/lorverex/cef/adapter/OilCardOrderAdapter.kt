/*
 * Binds a list of fuel card orders to RecyclerView rows, filling each row's order number, card
 * details, card count and total, and using the order's status to pick which buttons in the row's
 * button bar stay visible. The delete, cancel and confirm-receipt buttons first show a
 * confirmation dialog, then post the order id to a server operation through the hosting
 * BaseActivity, with a loading dialog while the request runs and a toast for the result. On
 * success they post a MessageEvent.OilCardOrder through EventBus instead of editing the list here,
 * so the list only refreshes if a subscriber reloads it. The pay button hands the order number and
 * amount to the callback given to setClick, the logistics button opens another screen, and the
 * service button opens a chat.
 */
package com.lorverex.cef.adapter

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity
import com.lorverex.cef.activity.OilCardLogisticsActivity
import com.lorverex.cef.bean.OilCardOrder
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.AutoRecyclerView
import com.lorverex.cef.widget.FitTextView
import com.lorverex.wkf.listener.WKFCallBack
import com.lorverex.wkf.util.WKFUtil

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class OilCardOrderAdapter(var mContext: BaseActivity, var data: List<OilCardOrder.ResultBean.ListBean>, var autoRecyclerView: AutoRecyclerView)
    : RecyclerView.Adapter<OilCardOrderAdapter.ViewHolder>() {
    /**
     * Stays null until setClick is called, and the pay button's safe call makes taps before then
     * do nothing.
     */
    private var click: ((apply_sn: String, pay_amount: Float) -> Unit)? = null
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    fun setClick(click: (apply_sn: String, pay_amount: Float) -> Unit) {
        this.click = click
    }

    override fun getItemCount() = data.size

    /**
     * Views are recycled, so every bind sets the texts, the visibility of every button and every
     * listener again; leaving any of these out would let an earlier order's state show through in
     * the row.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        FitTextView.adjustTextViewsWidth(
            arrayListOf<FitTextView>(
                holder.itemView.findViewById(R.id.title_1),
                holder.itemView.findViewById(R.id.title_2),
                holder.itemView.findViewById(R.id.title_3),
                holder.itemView.findViewById(R.id.title_4))
        )

        holder.itemView.findViewById<TextView>(R.id.tv_order_item_shop).text = "单号：${data[position].apply_sn}"
        holder.itemView.findViewById<TextView>(R.id.card_type).text = data[position].card_type
        holder.itemView.findViewById<TextView>(R.id.card_address).text = data[position].address
        holder.itemView.findViewById<TextView>(R.id.card_time).text = data[position].addtime
        holder.itemView.findViewById<TextView>(R.id.card_phone).text = data[position].phone
        holder.itemView.findViewById<TextView>(R.id.tv_order_item_goods_count).text = "共${data[position].card_num}张卡  "
        holder.itemView.findViewById<TextView>(R.id.tv_order_item_sum_price).text = "合计${data[position].pay_money}"
        // The numbers passed to goneButtonExcept are child positions inside
        // order_button_container_ll, in layout order, not view ids; for example status "2" keeps
        // children 0, 6 and 7 and hides the rest, so reordering the layout changes which buttons
        // each status shows.
        when (data[position].status) {
            "0" -> {//待付款
                holder.itemView.findViewById<TextView>(R.id.tv_order_item_status).text = "待付款"
                // For unpaid orders the total set above is replaced with one that also shows the
                // deducted amount.
                goneButtonExcept(holder, arrayListOf(0, 2, 3))
                (holder.itemView.findViewById<TextView>(R.id.tv_order_item_sum_price)).text = "合计${data[position].pay_money}(已抵扣${data[position].pd_pay_amount})"
            }
            "1" -> {//待发货
                holder.itemView.findViewById<TextView>(R.id.tv_order_item_status).text = "待发货"

                goneButtonExcept(holder, arrayListOf(0))
            }
            "2" -> {//已发货
                holder.itemView.findViewById<TextView>(R.id.tv_order_item_status).text = "已发货"
                goneButtonExcept(holder, arrayListOf(0, 6, 7))
            }
            "3" -> {//已完成
                holder.itemView.findViewById<TextView>(R.id.tv_order_item_status).text = "已完成"
                goneButtonExcept(holder, arrayListOf(0, 1, 6))
            }
            "4" -> {//已取消
                holder.itemView.findViewById<TextView>(R.id.tv_order_item_status).text = "已取消"
                goneButtonExcept(holder, arrayListOf(0, 1))
            }
            else -> {
                // An unknown status shows no status text and no action buttons at all.
                holder.itemView.findViewById<TextView>(R.id.tv_order_item_status).text = ""
                goneButtonExcept(holder, arrayListOf())
            }
        }

        // Each handler reads data[position] when tapped, using the position from this bind.
        holder.itemView.findViewById<TextView>(R.id.tv_del_order).setOnClickListener {
            // delOrder runs inside the listener passed to the dialog, not directly on the tap.
            ShowDialog.showSelectDialog(mContext, "删除订单", "您确定要删除订单吗？", "", View.OnClickListener {
                delOrder(data[position].id)
            })
        }
        holder.itemView.findViewById<TextView>(R.id.tv_cancel_order).setOnClickListener {
            ShowDialog.showSelectDialog(mContext, "取消订单", "您确定要取消订单吗？", "", View.OnClickListener {
                cancelOrder(data[position].id)
            })
        }
        holder.itemView.findViewById<TextView>(R.id.tv_confirm_receive).setOnClickListener {
            ShowDialog.showSelectDialog(mContext, "确认收货", "您确定要确认收货吗？", "（请确保您已接收到货物）", View.OnClickListener {
                confirmOrder(data[position].id)
            })
        }
        (holder.itemView.findViewById<TextView>(R.id.tv_check_refund)).setOnClickListener {
            // The logistics screen gets the order number apply_sn, while the server calls below
            // send the id.
            mContext.startActivity(
                Intent(mContext, OilCardLogisticsActivity::class.java)
                    .putExtra("apply_sn",data[position].apply_sn)
            )
        }
        (holder.itemView.findViewById<TextView>(R.id.tv_immediate_pay)).setOnClickListener {
            // The amount passed on is api_pay_amount, a different field from the pay_money shown
            // in the total.
            click?.invoke(data[position].apply_sn,data[position].api_pay_amount.toFloat())
        }
        (holder.itemView.findViewById<TextView>(R.id.tv_connect_service)).setOnClickListener {
            startChat()
        }
    }

    /**
     * Sends the order id as apply_id in a JSON body; cancelOrder and confirmOrder follow the same
     * steps and differ only in the operation, the loading text and the toast.
     */
    fun delOrder(id: String) {
        mContext.showLoadingDialog("正在删除订单")
        val json = JSONObject()
        json.put("apply_id", id)
        mContext.httpPost("https://www.shop.example/mobile/index.php?act=fuelcard&op=ApplyOrderDel", json, object : HttpUtil.NetCallBack {
            // The response body is not parsed, so any call to onSucceed counts as success.
            override fun onSucceed(json: String) {
                mContext.showToast("删除成功")
                mContext.dismissLoadingDialog()
                // The adapter's data is left unchanged; the row goes away or updates only when a
                // subscriber to this event reloads the list.
                EventBus.getDefault().post(MessageEvent.OilCardOrder())
            }

            // On failure the server's reason is shown as a toast and no event is posted, so the
            // list stays as it is.
            override fun onFailed(reason: String) {
                mContext.dismissLoadingDialog()
                mContext.showToast(reason)
            }
        })
    }

    /**
     * Same steps as delOrder, using the cancel operation.
     */
    fun cancelOrder(id: String) {
        mContext.showLoadingDialog("正在取消订单")
        val json = JSONObject()
        json.put("apply_id", id)
        mContext.httpPost("https://www.shop.example/mobile/index.php?act=fuelcard&op=ApplyOrderCancel", json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                mContext.showToast("取消成功")
                mContext.dismissLoadingDialog()
                EventBus.getDefault().post(MessageEvent.OilCardOrder())
            }

            override fun onFailed(reason: String) {
                mContext.dismissLoadingDialog()
                mContext.showToast(reason)
            }
        })
    }

    /**
     * Same steps as delOrder, using the operation that marks the order as received.
     */
    fun confirmOrder(id: String) {
        mContext.showLoadingDialog("正在确认订单")
        val json = JSONObject()
        json.put("apply_id", id)
        mContext.httpPost("https://www.shop.example/mobile/index.php?act=fuelcard&op=ApplyOrderReceive", json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                mContext.showToast("确认成功")
                mContext.dismissLoadingDialog()
                EventBus.getDefault().post(MessageEvent.OilCardOrder())
            }

            override fun onFailed(reason: String) {
                mContext.dismissLoadingDialog()
                mContext.showToast(reason)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params of the row's root take effect.
        val view = LayoutInflater.from(mContext).inflate(R.layout.oil_card_order_list, parent, false)
        return ViewHolder(view)
    }

    /**
     * Sets each child of the button bar to VISIBLE if its index is in list and to GONE otherwise;
     * with eight children and list [0, 1], children 0 and 1 show and 2 to 7 are hidden, and an
     * empty list hides them all.
     */
    private fun goneButtonExcept(holder: ViewHolder, list: List<Int>) {
        if (list.size == 0) {
            (0..holder.itemView.findViewById<LinearLayout>(R.id.order_button_container_ll).childCount - 1).forEach {
                holder.itemView.findViewById<LinearLayout>(R.id.order_button_container_ll).getChildAt(it).visibility = View.GONE
            }
        } else {
            (0..holder.itemView.findViewById<LinearLayout>(R.id.order_button_container_ll).childCount - 1).forEach {
                holder.itemView.findViewById<LinearLayout>(R.id.order_button_container_ll).getChildAt(it).visibility =
                    if (list.contains(it)) View.VISIBLE else View.GONE
            }
        }
    }

    private fun startChat() {
        // Opens the chat with the work group and title held in WKFUtil and the avatar from
        // UserInfo; the callback returns true for the top-right button's default action and false
        // for the self-FAQ action, and leaves every other hook empty.
        WKFUtil.startChat(mContext, WKFUtil.WKF_WORK_GROUP, WKFUtil.WKF_TITLE,
            UserInfo.getMember_avatar(), object : WKFCallBack {
                override fun useTopRightBtnDefaultAction(): Boolean {
                    return true
                }

                override fun userSelfFaqAction(): Boolean {
                    return false
                }

                override fun OnECGoodsPriceClicked(price: String?) {}

                override fun OnFaqButtonClicked() {}

                override fun OnECGoodsImageViewClicked(imageUrl: String?) {}

                override fun OnECGoodsTitleDetailClicked(title: String?) {}

                override fun OnChatActivityTopRightButtonClicked() {}

                override fun OnEcGoodsInfoClicked(info: String?) {}
            })
    }
}
