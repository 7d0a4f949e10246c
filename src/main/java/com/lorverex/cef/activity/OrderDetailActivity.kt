/*
 * Shows one order's details from the shop server and lets the buyer request a refund for a single
 * goods line. loadData posts the order_id intent extra, parses the reply with Gson into
 * OrderDetailBean and passes it to setOrderData. setOrderData fills the fixed header views, then
 * inflates one row per goods line into ll_order_detail_container and refund status cards into
 * ll_order_detail_exchange_state. A row whose goods have no refund yet opens an edit dialog; its
 * inputs are checked and then sent by returnGoods. When that request succeeds, returnGoods greys
 * out the row, appends a status card and posts an UpdateOrderEvent.
 */
package com.lorverex.cef.activity

import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.bean.OrderDetailBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_order_detail.*
import org.json.JSONObject
import java.text.DateFormat
import java.util.Date

class OrderDetailActivity : TitleBarActivity() {


    /**
     * Codes compared with order_info.order_state. 待付款 and 待发货 hide the express block. A goods row
     * can offer a refund button only in 待收货 and 退换货.
     */
    private val 待付款: String = "10"
    private val 待发货: String = "20"
    private val 待收货: String = "30"
    private val 退换货: String = "40"

    /**
     * Uses the default locale's date-time format and is built once per activity. All three
     * timestamps shown on screen are formatted with it.
     */
    private val dateFormat = DateFormat.getDateTimeInstance()
    override fun initWidgets() {
        setTitleBarText("订单详情")
        clearWindowBackground()
    }

    override fun setListeners() {

    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout(): Int {

        return R.layout.activity_order_detail
    }

    /**
     * With no order_id extra, the activity toasts and finishes before any request is made. Both
     * callbacks dismiss the loading dialog, so it is closed whatever the reply.
     */
    override fun loadData() {

        if (!intent.hasExtra("order_id")) {
            showToast("缺少order_id")
            finish()
            return
        }
        showLoadingDialog("正在获取订单详情")
        val jo = JSONObject()
        jo.put("order_id", intent.getStringExtra("order_id"))
        httpPost("https://www.shop.example/mobile/index.php?act=member_order&op=show_order", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                // The dialog is already closed here, so a reply that fails to parse leaves no
                // spinner on screen.
                val bean = Gson().fromJson(json, OrderDetailBean::class.java)
                setOrderData(bean)

            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }

        })
    }

    /**
     * Views are only ever added and never removed, so a second call for the same activity would
     * append duplicate goods rows and refund cards. Order of work: header fields, express block,
     * the card for an order-level refund, then one row per goods line.
     */
    private fun setOrderData(bean: OrderDetailBean) {

        // The order_state extra from the intent takes priority over the server's state_desc. The
        // only exception is when the extra equals "未退款", which makes the server text show. The
        // goods rows reuse this header text later when refund_all is non-empty.
        if ("未退款".contentEquals(intent.getStringExtra("order_state"))) {
            tv_order_detail_state.text = bean.result.order_info.state_desc
        } else {
            tv_order_detail_state.text = intent.getStringExtra("order_state")
        }

        tv_order_detail_order_sn.text = bean.result.order_info.order_sn
        tv_order_detail_member_name.text = bean.result.order_info.extend_order_common.reciver_name
        tv_order_detail_member_phone.text = bean.result.order_info.extend_order_common.reciver_info.mob_phone
        val is_visible = bean.result.order_info.extend_order_common.reciver_info.is_visible
        // Only "0" shows the real address. Any other value, including an empty string, shows the
        // placeholder text.
        if (is_visible.contentEquals("0")) {
            tv_order_detail_member_address.text = bean.result.order_info.extend_order_common.reciver_info.address
        } else {
            tv_order_detail_member_address.text = "地址保密"
        }
        // For example, goods_count "2" and goods_amount "59.00" give "共2件商品 合计59.00元".
        tv_order_detail_total.text = "共" + bean.result.order_info.goods_count + "件商品 合计" + bean.result.order_info.goods_amount + "元"
        // add_time is epoch seconds held as a string and is multiplied by 1000 to get
        // milliseconds, so "1600000000" becomes 1600000000000. A non-numeric value makes toLong
        // throw.
        tv_order_detail_time_create.text = dateFormat.format(Date(bean.result.order_info.add_time.toLong() * 1000))
        tv_order_detail_time_pay.text = run {
            // A payment_time of "0" means no payment yet. Checking it first shows the placeholder
            // instead of formatting epoch zero.
            if (bean.result.order_info.payment_time.contentEquals("0")) {
                "买家未付款"
            } else {
                dateFormat.format(Date(bean.result.order_info.payment_time.toLong() * 1000))
            }
        }
        tv_order_detail_time_dispatch.text = run {
            if (bean.result.order_info.extend_order_common.shipping_time.contentEquals("0")) {
                "卖家未发货"
            } else {
                dateFormat.format(Date(bean.result.order_info.extend_order_common.shipping_time.toLong() * 1000))
            }
        }
        // Any message that contains the text "null" shows "无". A message with ';' is treated as
        // two parts, and only the first two pieces of the split are used.
        if (bean.result.order_info.extend_order_common.order_message.contains("null")) {
            tv_order_detail_member_remark.text = "无"
        } else if (bean.result.order_info.extend_order_common.order_message.contains(";")) {
            val messageSplit = bean.result.order_info.extend_order_common.order_message.split(Regex(";"))
            if (TextUtils.isEmpty(bean.result.order_info.extend_order_common.order_message) || bean.result.order_info.extend_order_common.order_message.contentEquals(";")) {
                tv_order_detail_member_remark.text = "无"
            } else if (!messageSplit[0].contentEquals("") && !messageSplit[1].contentEquals("")) {
                tv_order_detail_member_remark.text = messageSplit[0] + "," + messageSplit[1]
            } else {
                tv_order_detail_member_remark.text = messageSplit[0] + messageSplit[1]
            }
        } else {
            tv_order_detail_member_remark.text = if (TextUtils.isEmpty(bean.result.order_info.extend_order_common.order_message)) {
                "无"
            } else {
                bean.result.order_info.extend_order_common.order_message
            }
        }
        tv_order_detail_honny_type.text = bean.result.order_info.honny_type
        Log.d("dana", "自提点:" + bean.result.order_info.dlyp_name)
        // An empty dlyp_name shows "无" instead of a blank field.
        tv_order_detail_self_pickup.text = if (TextUtils.isEmpty(bean.result.order_info.dlyp_name)) {
            "无"
        } else {
            bean.result.order_info.dlyp_name
        }
        // The express block is hidden when e_name is empty or equals "卖家未发货". Later steps also
        // hide it for the 待付款 and 待发货 states and for any order-level refund. Nothing here sets it
        // back to VISIBLE, so any one of these conditions keeps it hidden.
        if (!TextUtils.isEmpty(bean.result.order_info.express_info.e_name)) {
            if (!bean.result.order_info.express_info.e_name.equals("卖家未发货")) {
                tv_order_detail_express_name.text = bean.result.order_info.express_info.e_name
                tv_order_detail_express_sn.text = bean.result.order_info.express_info.shipping_code
            } else {
                ll_order_detail_express.visibility = View.GONE
            }
        } else {
            ll_order_detail_express.visibility = View.GONE
        }

        // Set even when the express block ends up hidden.
        tv_order_detail_express_process.text = bean.result.order_info.express_info.last_express_info
        if (bean.result.order_info.order_state.contentEquals(待付款)) {
            ll_order_detail_express.visibility = View.GONE
        } else if (bean.result.order_info.order_state.contentEquals(待发货)) {
            ll_order_detail_express.visibility = View.GONE
        }
        // isRefund becomes true as soon as refund_all has any entry. It is checked at the end of
        // each goods row, where it clears the click listener and greys the label, overriding
        // anything set earlier in the loop.
        var isRefund = false
        if (bean.result.order_info.refund_all.size > 0) {
            isRefund = true
            val riView = layoutInflater.inflate(R.layout.item_refund_state_item, ll_order_detail_exchange_state, false)
            // Only the first refund_all entry gets a card. A seller_state outside "1" to "3" shows
            // "未知", and an unmatched refund_state shows empty text.
            var exchangeState = when (bean.result.order_info.refund_all[0].seller_state) {
                "1" -> "商家审核中"
                "2" -> "商家已同意"
                "3" -> "商家已拒绝"
                else -> {
                    "未知"
                }
            }
            var exchangeStateAdmin = when (bean.result.order_info.refund_all[0].refund_state) {
                "1" -> "平台处理中"
                "2" -> "待管理员处理"
                "3" -> "已完成"
                else -> {
                    ""
                }
            }

            riView.findViewById<TextView>(R.id.tv_order_detail_exchange_goods_name).text = bean.result.order_info.refund_all[0].goods_name
            riView.findViewById<TextView>(R.id.tv_order_detail_exchange_state).text = exchangeState
            riView.findViewById<TextView>(R.id.tv_order_detail_exchange_message).text = if (TextUtils.isEmpty(bean.result.order_info.refund_all[0].seller_message)) "无" else bean.result.order_info.refund_all[0].seller_message
            riView.findViewById<TextView>(R.id.tv_order_detail_exchange_state_admin).text = exchangeStateAdmin
            riView.findViewById<TextView>(R.id.tv_order_detail_exchange_message_admin).text = if (TextUtils.isEmpty(bean.result.order_info.refund_all[0].admin_message)) "无" else bean.result.order_info.refund_all[0].admin_message

            ll_order_detail_exchange_state.visibility = View.VISIBLE
            ll_order_detail_exchange_state.addView(riView)

            ll_order_detail_express.visibility = View.GONE

        }
        // Each row is inflated with attachToRoot false. It is added to the container only after
        // all of its labels, colours and listeners are set.
        for (good in bean.result.order_info.extend_order_goods) {
            val view = layoutInflater.inflate(R.layout.item_goods_order_detail, ll_order_detail_container, false)
            val image = view.findViewById<ImageView>(R.id.iv_item_order_detail_image)
            ImageUtil.bind(image, good.image_240_url)
            view.findViewById<TextView>(R.id.tv_item_order_detail_name).text = good.goods_name
            view.findViewById<TextView>(R.id.tv_item_order_detail_price).text = "¥ " + good.goods_price
            view.findViewById<TextView>(R.id.tv_item_order_detail_quantity).text = "×" + good.goods_num
            // This is the default label. The refund branches below overwrite it.
            view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).text = if (bean.result.order_info.refund_all.size > 0) {
                tv_order_detail_state.text
            } else {
                bean.result.order_info.state_desc
            }
            // Outside 待收货 and 退换货, the label is greyed and no listener is attached.
            if (!bean.result.order_info.order_state.contentEquals(待收货) && !bean.result.order_info.order_state.contentEquals(退换货)) {
                view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).setTextColor(ContextCompat.getColor(mContext, R.color.grey))
                view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).background = ContextCompat.getDrawable(mContext, R.drawable.bg_trans_grey_corner5)
            } else {
                // Only the first extend_refund entry of each goods line is read.
                if (good.extend_refund.size > 0) {
                    view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).setTextColor(ContextCompat.getColor(mContext, R.color.grey))
                    view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).background = ContextCompat.getDrawable(mContext, R.drawable.bg_trans_grey_corner5)
                    var exchangeState = when (good.extend_refund[0].seller_state) {
                        "1" -> "商家审核中"
                        "2" -> "商家已同意"
                        "3" -> "商家已拒绝"
                        else -> {
                            ""
                        }
                    }
                    // A seller rejection ("3") outranks refund_state. For example, seller_state
                    // "3" with refund_state "1" gives "已拒绝退款" and hides the card's platform rows
                    // further down. Otherwise refund_state "1" and "2" give the same text.
                    var btnText = if (good.extend_refund[0].seller_state.contentEquals("3")) {
                        "已拒绝退款"
                    } else {
                        when (good.extend_refund[0].refund_state) {
                            "1" -> "正在退款中"
                            "2" -> "正在退款中"
                            "3" -> "退款已完成"
                            else -> {
                                ""
                            }
                        }
                    }
                    // For example, "正在退款中" with goods_num "2" gives "正在退款中 ×2".
                    view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).text = btnText + " ×" + good.extend_refund[0].goods_num

                    // For "2" and "3" these texts differ from the order-level mapping above.
                    var exchangeStateAdmin = when (good.extend_refund[0].refund_state) {
                        "1" -> "平台处理中"
                        "2" -> "待管理员审核"
                        "3" -> "审核已完成"
                        else -> {
                            ""
                        }
                    }

                    // Only null becomes "无". An empty string is shown as it is.
                    val message = if (good.extend_refund[0].seller_message == null) {
                        "无"
                    } else {
                        good.extend_refund[0].seller_message.toString()
                    }

                    val riView = layoutInflater.inflate(R.layout.item_refund_state_item, ll_order_detail_exchange_state, false)
                    riView.findViewById<TextView>(R.id.tv_order_detail_exchange_goods_name).text = good.goods_name + " ×" + good.extend_refund[0].goods_num

                    riView.findViewById<TextView>(R.id.tv_order_detail_exchange_state).text = exchangeState
                    riView.findViewById<TextView>(R.id.tv_order_detail_exchange_message).text = message
                    riView.findViewById<TextView>(R.id.tv_order_detail_exchange_state_admin).text = exchangeStateAdmin
                    riView.findViewById<TextView>(R.id.tv_order_detail_exchange_message_admin).text = if (good.extend_refund[0].admin_message == null) "无" else good.extend_refund[0].admin_message.toString()

                    ll_order_detail_exchange_state.visibility = View.VISIBLE
                    ll_order_detail_exchange_state.addView(riView)

                    // Once the seller has rejected, the card hides both platform status rows.
                    if (good.extend_refund[0].seller_state.contentEquals("3")) {
                        riView.findViewById<LinearLayout>(R.id.ll_order_detail_exchange_state_admin).visibility = View.GONE
                        riView.findViewById<LinearLayout>(R.id.ll_order_detail_exchange_message_admin).visibility = View.GONE
                    }

                } else {

                    // This is the only path that attaches a refund listener. The values the click
                    // lambda needs are copied into locals first.
                    view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).text = "申请退款"
                    // Multiplying as BigDecimal before converting keeps decimal prices exact, so
                    // "19.9" × "3" gives 59.7. A non-numeric price or count throws here.
                    val maxPrice = (good.goods_price.toBigDecimal() * good.goods_num.toBigDecimal()).toDouble()
                    val orderId = good.order_id
                    val recId = good.rec_id
                    val maxNum = good.goods_num
                    val goodName = good.goods_name

                    view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).setOnClickListener {

                        // The number of hints decides how many inputs the dialog shows: two when
                        // maxNum is "1", three otherwise. The quantity lookup below relies on that
                        // length.
                        var fields: Array<String> = arrayOf()
                        if (maxNum == "1") {
                            fields = arrayOf("退款金额不能超过" + maxPrice + "元", "请输入退款原因")
                        } else {
                            fields = arrayOf("退款金额不能超过" + maxPrice + "元", "请输入退款原因", "请输入退货数量")
                        }
                        ShowDialog.showEditDialog(mContext, "申请退货退款", "请填写退款金额与退款原因", null, View.OnClickListener {
                            // the dialog hands back its inputs joined by "!@#"
                            val split = it.tag.toString().split("!@#")
                            val money = split[0]
                            val reason = split[1]
                            // A single-item line has no quantity input, so its count defaults to
                            // "1".
                            val number = if (fields.size > 2) {
                                split[2]
                            } else {
                                "1"
                            }
                            // Checks run in order, and the first failure toasts and returns
                            // without any request. The amount must parse, be above zero and be at
                            // most maxPrice. With maxPrice 59.7, "60" is rejected and "59.7"
                            // passes.
                            if (money == "") {
                                showToast("退款金额不能为空")
                                return@OnClickListener
                            }
                            val amount = money.toDoubleOrNull()
                            if (amount == null || amount <= 0) {
                                showToast("退款金额不正确")
                                return@OnClickListener
                            }
                            if (!(amount > maxPrice)) {
                            } else {
                                showToast("退款金额不能超过" + maxPrice + "元")
                                return@OnClickListener
                            }

                            if (!number.contentEquals("")) {
                            } else {
                                showToast("退货数量不能为空")
                                return@OnClickListener
                            }

                            // The count must be a whole number from 1 to maxNum. With maxNum "3",
                            // "4", "0" and "2.5" are all rejected.
                            val count = number.toIntOrNull()
                            if (count == null || count <= 0) {
                                showToast("退货数量不正确")
                                return@OnClickListener
                            }
                            if (!(count > maxNum.toInt())) {
                            } else {
                                showToast("退货件数不能超过" + maxNum + "件")
                                return@OnClickListener
                            }
                            // money and number are passed as the strings the buyer typed, not the
                            // parsed values, so "05" is sent as "05".
                            returnGoods(view, orderId, recId, money, reason, number, goodName)
                        }, fields)
                    }
                }
            }

            // This runs after the listener above and so overrides it, greying every row whenever
            // the order has any refund_all entry.
            if (isRefund) {
                view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).setOnClickListener(null)
                view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).setTextColor(ContextCompat.getColor(mContext, R.color.grey))
                view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).background = ContextCompat.getDrawable(mContext, R.drawable.bg_trans_grey_corner5)
            }

            ll_order_detail_container.addView(view)
        }
    }

    /**
     * Posts the refund request. reason_id and refund_type are fixed values, and view is the goods
     * row whose label is updated when the request succeeds.
     */
    fun returnGoods(view: View, orderId: String, recId: String, refundAmount: String, message: String, goodsNum: String, goodsName: String) {
        showLoadingDialog("正在申请退款")

        val jo = JSONObject()
        jo.put("order_id", orderId)
        jo.put("rec_id", recId)
        jo.put("refund_amount", refundAmount)
        jo.put("goods_num", goodsNum)
        jo.put("buyer_message", message)
        jo.put("reason_id", "0")
        jo.put("refund_type", "2")

        httpPost("https://www.shop.example/mobile/index.php?act=member_refund&op=add_refund", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                showToast("申请成功")
                // The screen is updated locally and not reloaded: the row's label loses its
                // listener and turns grey, and a card with the initial status texts is appended.
                view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).text = "退款中 ×" + goodsNum
                view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).setOnClickListener(null)
                view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).setTextColor(ContextCompat.getColor(mContext, R.color.grey))
                view.findViewById<TextView>(R.id.tv_item_order_detail_after_sales).background = ContextCompat.getDrawable(mContext, R.drawable.bg_trans_grey_corner5)
                val riView = layoutInflater.inflate(R.layout.item_refund_state_item, ll_order_detail_exchange_state, false)
                riView.findViewById<TextView>(R.id.tv_order_detail_exchange_goods_name).text = goodsName + "×" + goodsNum
                riView.findViewById<TextView>(R.id.tv_order_detail_exchange_state).text = "商家审核中"
                riView.findViewById<TextView>(R.id.tv_order_detail_exchange_message).text = "无"
                riView.findViewById<TextView>(R.id.tv_order_detail_exchange_state_admin).text = "待管理员处理"
                riView.findViewById<TextView>(R.id.tv_order_detail_exchange_message_admin).text = "无"
                ll_order_detail_exchange_state.visibility = View.VISIBLE
                ll_order_detail_exchange_state.addView(riView)
                // Posted only after a successful request, with -1 as the argument.
                postEvent(MessageEvent.UpdateOrderEvent(-1))
            }

            // The row is left unchanged, so its button still opens the dialog and the buyer can
            // try again.
            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }

        })
    }
}
