/*
 * Binds one order per row: the order number, the state text, a row per item, the item count with
 * the total, and the action buttons for the order state. Cancel, delete, receive and refund each
 * ask for confirmation, then post order_id through the host activity, and on success post
 * UpdateOrderEvent. The pay button sums every pending order sharing the tapped pay_sn and passes
 * the sum to the host's click callback. The host then calls opDone or requestGoldsBack, and
 * requestGoldsBack relies on paySn, which holds the pay_sn of the last pay tap.
 */
package com.lorverex.cef.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.BaseActivity
import com.lorverex.cef.activity.LogisticsDetailActivity
import com.lorverex.cef.bean.OrderBean
import com.lorverex.cef.constant.HttpInterface
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.ItemClickListener
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.widget.AutoRecyclerView

import kotlinx.android.synthetic.main.item_order_goods.view.*
import kotlinx.android.synthetic.main.item_order_list.view.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * 商品订单列表，宿主为 OrderListFragment。按 order_state 显示按钮：
 * 0 已取消（删除），10 待付款（取消、付款），20 待发货（未退款时可申请退款），30 待收货（物流、确认收货），
 * 40 已完成（物流、删除）。操作成功后发送 UpdateOrderEvent(0)，各页重新加载。
 * 列表只经宿主重新加载而变化，所以 recyclerView 和 orderType 在此不用。
 */
class OrderListAdapter(
    recyclerView: AutoRecyclerView,
    private val mContext: Context,
    private val data: MutableList<OrderBean.ResultEntity.OrderGroupListEntity.OrderListEntity>,
    orderType: Int
) : RecyclerView.Adapter<OrderListAdapter.ViewHolder>() {

    /**
     * Optional; tapping a row does nothing until the host sets it.
     */
    private var itemClickListener: ItemClickListener? = null
    /**
     * Called with the row position, the summed amount, the other order numbers and the pay_sn;
     * with no callback set, pay taps do nothing.
     */
    private var click: ((position: Int, amount: Float, orderSns: String, paySn: String) -> Unit)? = null
    // 最近一次点击付款的 pay_sn，支付结果回来时使用
    private var paySn = ""

    /**
     * Holds no fields; the views are reached through the synthetic properties on itemView.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun setItemClickListener(itemClickListener: ItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    fun setClick(click: (position: Int, amount: Float, orderSns: String, paySn: String) -> Unit) {
        this.click = click
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflated with attachToRoot false, so the RecyclerView adds the row itself.
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val order = data[position]
        val itemView = holder.itemView
        itemView.tv_order_list_sn.text = "订单号：${order.order_sn}"
        // 与订单详情一致：未退款时显示订单状态，否则显示退款状态
        itemView.tv_order_list_state.text = if ("未退款" == order.refund_sure_msg) order.state_desc else order.refund_sure_msg
        // Rows are recycled, so earlier goods rows are removed before adding this order's.
        itemView.ll_order_list_goods.removeAllViews()
        var count = 0
        order.extend_order_goods.forEach {
            addGoodsRow(itemView.ll_order_list_goods, it.image_240_url, it.goods_name, it.goods_price, it.goods_num)
            // goods_num is parsed from a string; for example, items with "2" and "1" give 共3件商品. A
            // non-numeric value throws NumberFormatException.
            count += it.goods_num.toInt()
        }
        itemView.tv_order_list_total.text = "共${count}件商品 合计：￥${order.order_amount}"

        // A state not listed here shows no buttons. State 20 offers a refund only while
        // refund_sure_state is 0.
        val shown: List<TextView> = when (order.order_state) {
            "0" -> listOf(itemView.tv_order_list_delete)
            "10" -> listOf(itemView.tv_order_list_cancel, itemView.tv_order_list_pay)
            "20" -> if (0 == order.refund_sure_state) listOf(itemView.tv_order_list_refund) else listOf()
            "30" -> listOf(itemView.tv_order_list_logistics, itemView.tv_order_list_receive)
            "40" -> listOf(itemView.tv_order_list_logistics, itemView.tv_order_list_delete)
            else -> listOf()
        }
        // Every button not in shown is hidden, because a recycled row keeps the visibility left by
        // the order it showed before.
        listOf<TextView>(itemView.tv_order_list_cancel, itemView.tv_order_list_pay, itemView.tv_order_list_refund,
                itemView.tv_order_list_logistics, itemView.tv_order_list_receive, itemView.tv_order_list_delete).forEach {
            it.visibility = if (shown.contains(it)) View.VISIBLE else View.GONE
        }

        // The position is captured when the row is bound.
        itemView.setOnClickListener { itemClickListener?.onClick(it, position) }
        // The listeners are replaced on every bind, so they always act on the order now shown.
        itemView.tv_order_list_cancel.setOnClickListener {
            ShowDialog.showSelectDialog(mContext, "取消订单", "您确定要取消订单吗？", "", View.OnClickListener {
                orderOp(HttpInterface.ORDER_CANCEL, order.order_id, "正在取消订单", "取消成功")
            })
        }
        itemView.tv_order_list_delete.setOnClickListener {
            ShowDialog.showSelectDialog(mContext, "删除订单", "您确定要删除订单吗？", "", View.OnClickListener {
                orderOp(HttpInterface.ORDER_DELETE, order.order_id, "正在删除订单", "删除成功")
            })
        }
        itemView.tv_order_list_receive.setOnClickListener {
            ShowDialog.showSelectDialog(mContext, "确认收货", "您确定要确认收货吗？", "（请确保您已接收到货物）", View.OnClickListener {
                orderOp(HttpInterface.ORDER_RECEIVE, order.order_id, "正在确认订单", "确认成功")
            })
        }
        itemView.tv_order_list_refund.setOnClickListener {
            ShowDialog.showSelectDialog(mContext, "申请退款", "您确定要申请退款吗？", "", View.OnClickListener {
                orderOp(HttpInterface.ORDER_REFUND, order.order_id, "正在申请退款", "申请成功")
            })
        }
        itemView.tv_order_list_logistics.setOnClickListener {
            // Passes the first item's image, or null for an order with no items.
            mContext.startActivity(Intent(mContext, LogisticsDetailActivity::class.java)
                    .putExtra("order_id", order.order_id)
                    .putExtra("img_url", order.extend_order_goods.firstOrNull()?.image_240_url)
                    .putExtra("check_type", 0))
        }
        itemView.tv_order_list_pay.setOnClickListener {
            // Stored before the callback, so a later requestGoldsBack refunds this payment.
            paySn = order.pay_sn
            // 同一 pay_sn 的待付款订单一起支付：金额相加，其余订单号以"、"结尾逐个列出
            val together = data.filter { it.pay_sn == order.pay_sn && "10" == it.order_state }
            // For example, two pending orders with amounts "30.5" and "20" give 50.5. A
            // non-numeric amount throws NumberFormatException.
            val amount = together.fold(0f) { sum, it -> sum + it.order_amount.toFloat() }
            // The identity check leaves out the tapped order. Tapping A, with B and C sharing its
            // pay_sn, gives "B、C、".
            val orderSns = together.filter { it !== order }.joinToString("") { it.order_sn + "、" }
            click?.invoke(position, amount, orderSns, order.pay_sn)
        }
    }

    private fun orderOp(url: String, orderId: String, loading: String, success: String) {
        // The cast needs the context to be a BaseActivity; any other context throws
        // ClassCastException.
        val activity = mContext as BaseActivity
        activity.showLoadingDialog(loading)
        val json = JSONObject()
        json.put("order_id", orderId)
        activity.httpPost(url, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                activity.dismissLoadingDialog()
                activity.showToast(success)
                // The data list is not changed here. Every page reloads through the event instead.
                EventBus.getDefault().post(MessageEvent.UpdateOrderEvent(0))
            }

            override fun onFailed(reason: String) {
                activity.dismissLoadingDialog()
                activity.showToast(reason)
            }
        })
    }

    /**
     * 付款完成。pos 为付款的行（不用）；flag 为 true 表示燃料金已付清，
     * 没有第三方支付的结果提示。付款后的状态以服务器为准，所以各页（含本页）一起重新加载。
     */
    fun opDone(pos: Int = 0, flag: Boolean = false) {
        if (flag) {
            ShowToast.shortToast("支付成功")
        }
        // Posted whether or not flag is set.
        EventBus.getDefault().post(MessageEvent.UpdateOrderEvent(0))
    }

    /** 第三方支付失败或取消：退回本次付款已抵扣的燃料金 */
    fun requestGoldsBack() {
        // Sends paySn from the last pay tap, which is empty if pay was never tapped.
        val json = JSONObject()
        json.put("pay_sn", paySn)
        // Posted through HttpUtil with no loading dialog; a successful response is ignored.
        HttpUtil.post(HttpInterface.ORDER_PAY_INTERRUP, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
            }

            override fun onFailed(reason: String) {
                ShowToast.shortToast(reason)
            }
        })
    }

    companion object {
        /** 在 parent 末尾加一行商品：图、名称、单价和数量 */
        fun addGoodsRow(parent: ViewGroup, image: String, name: String, price: String, num: String) {
            // The parent gives the layout params, but the row is attached by the explicit addView
            // below.
            val row = LayoutInflater.from(parent.context).inflate(R.layout.item_order_goods, parent, false)
            ImageUtil.bind(row.iv_order_goods_image, image)
            row.tv_order_goods_name.text = name
            row.tv_order_goods_price.text = "￥" + price
            row.tv_order_goods_num.text = "×" + num
            parent.addView(row)
        }
    }
}
