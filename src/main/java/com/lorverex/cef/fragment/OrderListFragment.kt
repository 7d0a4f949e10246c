/*
 * Shows a paged list of the user's orders, filtered by the order_type, order_state and
 * refund_state arguments, and lets the user pay again for an unpaid order through one of three
 * payment routes. initWidgets reads the arguments, builds the adapter over the shared
 * orderListEntities list and loads page one. Scrolling to the end loads further pages through the
 * same getOrderList. Tapping pay on a row stores that row's position, amount, order numbers and
 * pay_sn in fields; showPayPop then fetches the coin figure and opens ChoosePayMethodPopup, whose
 * aliPay, wxPay and unionPay callbacks read those fields back. Payment results come back through
 * the AlipayUtils callback or EventBus events, and each one either marks the stored row done or
 * asks the adapter to return coins.
 */
package com.lorverex.cef.fragment

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.OrderDetailActivity
import com.lorverex.cef.adapter.OrderListAdapter
import com.lorverex.cef.alipay.AlipayUtils
import com.lorverex.cef.bean.OrderBean
import com.lorverex.cef.constant.CefConstant
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ItemClickListener
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.ShowToast
import com.lorverex.cef.util.UpPayUtil
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.AutoRecyclerView
import com.lorverex.cef.widget.popupwindow.ChoosePayMethodPopup
import com.lorverex.cef.wxapi.WXPayUtil
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import com.unionpay.UPPayAssistEx

import java.util.Locale

import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

class OrderListFragment : BaseFragment(), ChoosePayMethodPopup.OnDialogListener {
    /**
     * Holds the most recently parsed page. It is reassigned on every successful list response, so
     * only the newest page's hasmore flag is ever read.
     */
    private lateinit var orderBean: OrderBean
    /**
     * Read from the "order_type" argument and defaults to 0 when absent. It is passed to the
     * adapter and compared with event types, and the value 2 turns on the refund_sure_state filter
     * in getOrderList.
     */
    private var order_type = 0
    /**
     * The single backing list, shared by reference with OrderListAdapter. It is changed in place
     * and the adapter is then notified, so reassigning it would leave the adapter showing a stale
     * list.
     */
    private val orderListEntities: MutableList<OrderBean.ResultEntity.OrderGroupListEntity.OrderListEntity> = ArrayList()
    private lateinit var orderListAdapter: OrderListAdapter
    lateinit var alipayUtils: AlipayUtils
    var choosePayMethodPopup: ChoosePayMethodPopup? = null
    /**
     * Row index of the order being paid. The adapter's pay click sets it, and the Alipay success
     * path and the zero-amount paths pass it back to the adapter's opDone.
     */
    var currentPayPosition: Int = 0

    private lateinit var rvOrderList: AutoRecyclerView
    private lateinit var llNoCurrentOrder: LinearLayout
    /**
     * Sent unchanged in every list request. It stays an empty string unless the arguments supply a
     * value.
     */
    private var order_state = ""
    private var refund_state = ""

    /**
     * One-based page number to request next. A refresh resets it to 1, and only a successful
     * response advances it.
     */
    private var currentPage = 1

     /**
      * orderSns, totalAmount and pay_sn are set together on each pay click. The popup and the
      * payment requests read them afterwards, so they describe the order whose pay button was
      * tapped last.
      */
     var orderSns: String? = null
    var totalAmount: Float? = null
    var pay_sn: String? = null
    /**
     * Transaction number from the most recent unionpay_tn response, handed straight to
     * UPPayAssistEx.startPay.
     */
    private var TNnum: String? = null

    companion object {
        /**
         * Sent as the page parameter of every list request, while currentPage fills curpage.
         */
        private var PAGE_SIZE = 10
    }


    override fun bindLayout(): Int {
        return R.layout.fragment_order_list
    }

    /**
     * setListeners uses alipayUtils and rvOrderList, which are assigned here.
     */
    override fun initWidgets() {
        registerEventBus()
        rvOrderList = view!!.findViewById<View>(R.id.rv_order_list) as AutoRecyclerView
        llNoCurrentOrder = view!!.findViewById<View>(R.id.ll_no_current_order) as LinearLayout
        // Until the first list response arrives, only the placeholder's third child is visible.
        // Both list callbacks later switch to showing the first two children instead.
        llNoCurrentOrder.getChildAt(0).setVisibility(View.GONE)
        llNoCurrentOrder.getChildAt(1).setVisibility(View.GONE)
        llNoCurrentOrder.getChildAt(2).setVisibility(View.VISIBLE)
        choosePayMethodPopup = ChoosePayMethodPopup(context, this)
        alipayUtils = AlipayUtils(mActivity)
        val bundle = arguments
        if (null != bundle) {
            order_type = bundle.getInt("order_type")
            refund_state = bundle.getString("refund_state")
            order_state = bundle.getString("order_state")
        }
        mContext = context
        orderListAdapter = OrderListAdapter(
            rvOrderList,
            mContext,
            orderListEntities, order_type
        )
        rvOrderList.setLayoutManager(GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false))
        rvOrderList.setAdapter(orderListAdapter)
        // Tapping a row opens the order details. It passes the order id and, under the
        // "order_state" key, the row's refund_sure_msg.
        orderListAdapter.setItemClickListener(object : ItemClickListener {
            override fun onClick(view: View, pos: Int) {
                startActivity(
                    Intent(mContext, OrderDetailActivity::class.java)
                        .putExtra(
                            "order_id",
                            orderListEntities[pos].getOrder_id()
                        )
                        .putExtra(
                            "order_state",
                            orderListEntities[pos].getRefund_sure_msg()
                        )
                )
            }
        })

        // The adapter reports the row position, amount, combined order numbers and pay_sn. These
        // are stored before any dialog or request so that later callbacks can read them.
        orderListAdapter.setClick { position, amount, orderSns, paySn ->
            currentPayPosition = position
            totalAmount = amount
            this.orderSns = orderSns
            this.pay_sn = paySn
            // A non-empty orderSns means this order is paid together with others, so a
            // confirmation dialog lists the other orders before the payment popup opens.
            if (orderSns.isNotEmpty()) {

                // For example, "1001、1002、1003" becomes "1001、1002". If there is no separator, the
                // whole string is kept.
                val otherOrderSns = orderSns.substringBeforeLast("、")
                ShowDialog.showSelectDialog(
                    context,
                    "确认支付",
                    "本单将和订单${otherOrderSns}一同支付，是否继续？",
                    "",
                    object : View.OnClickListener {
                        override fun onClick(it: View?) {
                            showPayPop(choosePayMethodPopup!!)
                        }
                    })
            } else
                showPayPop(choosePayMethodPopup!!)
        }
        // The list is still empty at this point, so the placeholder shows until the first page
        // arrives.
        checkEmpty()
        getOrderList(false)
    }

    override fun setListeners() {

        // An Alipay success marks the row at currentPayPosition as done. A failure asks the
        // adapter to return the coins.
        alipayUtils.setPayCallback(object : AlipayUtils.PayCallback {
            override fun onSuccess() {
                orderListAdapter.opDone(currentPayPosition)
            }

            override fun onFailure(reason: String) {
                orderListAdapter.requestGoldsBack()
            }
        })

        // Called by the recycler when it reaches the end. It appends the next page rather than
        // replacing the list.
        rvOrderList.setLoadDataListener {
            getOrderList(true)
        }
    }

    override fun onWidgetsClick(v: View) {}

    /**
     * Asks the server to re-price the stored pay_sn with gold coins applied. If money is still
     * owed, it builds Alipay order info and fetches a signature; otherwise the coins covered the
     * whole amount and the row is marked done at once.
     */
    override fun aliPay(gold: Float) {
        showLoadingDialog()
        val jsonObject = JSONObject()
        jsonObject.put("key", UserInfo.getKey())
        jsonObject.put("pay_sn", pay_sn)
        // The coin amount is sent as a number here, while wxPay and unionPay send it as a string.
        jsonObject.put("coins_pay", gold)
        httpPost(
            "https://www.shop.example/mobile/index.php?act=member_buy&op=order_pay_again",
            jsonObject,
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {

                    dismissLoadingDialog()


                    val response = JSONObject(json)
                    val result = response.getJSONObject("result")
                    val payment_info =
                        result.getJSONObject("payment_info")
                    // This local pay_sn from the response hides the field, and it is the value
                    // written into the order info.
                    val pay_sn = payment_info.getString("pay_sn")
                    val pay_amount =
                        payment_info.getDouble("api_pay_amount")

                    // An api_pay_amount of exactly 0.0 means the coins paid everything, so no
                    // external payment is started.
                    if (pay_amount != 0.0) {
                        val orderInfo = alipayUtils.generateOrderInfo(
                            pay_sn,
                            "示例商城-订单编号$pay_sn",
                            pay_amount,
                            CefConstant.ALI_PAY_CALLBACK_1 + UserInfo.getKey()
                        )
                        // Payment only starts once the signature arrives in getRsaSign.
                        getRsaSign(orderInfo)
                    } else {
                        orderListAdapter.opDone(currentPayPosition, true)

                    }


                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    ShowToast.shortToast(reason)

                }
            }
        )
    }


    /**
     * Uses the same re-pricing request as aliPay, then starts a WXPayUtil payment for whatever
     * amount is still owed.
     */
    override fun wxPay(gold: Float) {
        showLoadingDialog()
        val jsonObject = JSONObject()
        jsonObject.put("key", UserInfo.getKey())
        jsonObject.put("pay_sn", pay_sn)
        jsonObject.put("coins_pay", gold.toString())
        HttpUtil.post(
            "https://www.shop.example/mobile/index.php?act=member_buy&op=order_pay_again",
            jsonObject,
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    dismissLoadingDialog()
                    val jsonObject = JSONObject(json)
                    val result = jsonObject.getJSONObject("result")
                    val payment_info =
                        result.getJSONObject("payment_info")
                    val pay_sn = payment_info.getString("pay_sn")
                    val pay_amount =
                        payment_info.getDouble("api_pay_amount")

                    if (pay_amount != 0.0) {
                        val wxPayUtil =
                            WXPayUtil(context)
                        // resultType is set on the WXPayUtil class itself, not on the instance.
                        // dealWithWxPayResult later acts only on result events whose type equals
                        // this list's order_type.
                        WXPayUtil.resultType = order_type
                        // The trade number is the pay_sn, then "h", then the current milliseconds,
                        // so every attempt is different. The amount is converted to cents as a
                        // Double, so 12.5 becomes 1250.0.
                        wxPayUtil.pay(
                            pay_sn + "h" + System.currentTimeMillis(),
                            pay_amount * 100,
                            0, "示例商城订单-$pay_sn"
                        )
                    } else {
                        orderListAdapter.opDone(currentPayPosition, true)


                    }
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    ShowToast.shortToast(reason)

                }
            }
        )
    }

    /**
     * Uses the same re-pricing request as the other two routes, then fetches a transaction number
     * for the amount still owed.
     */
    override fun unionPay(gold: Float) {
        val jsonObject = JSONObject()
        jsonObject.put("key", UserInfo.getKey())
        jsonObject.put("pay_sn", pay_sn)
        jsonObject.put("coins_pay", gold.toString())
        HttpUtil.post(
            "https://www.shop.example/mobile/index.php?act=member_buy&op=order_pay_again",
            jsonObject,
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    dismissLoadingDialog()
                    val jsonObject = JSONObject(json)
                    val payment_info =
                        jsonObject.getJSONObject("result").getJSONObject("payment_info")
                    val pay_sn = payment_info.getString("pay_sn")
                    val pay_amount =
                        payment_info.getDouble("api_pay_amount")

                    if (pay_amount != 0.0) {
                        // The amount is sent in whole cents, so 12.5 becomes "1250".
                        getTNnum(pay_sn, Math.round(pay_amount * 100).toString())
                    } else {
                        orderListAdapter.opDone(currentPayPosition, true)

                    }
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    ShowToast.shortToast(reason)

                }
            }
        )
    }

    /**
     * Posts the order id and the amount in cents to unionpay_tn, stores the returned "tn" in
     * TNnum, and launches UPPayAssistEx with it in UpPayUtil.mMode. A failed request only shows a
     * toast.
     */
    @Throws(JSONException::class)
    fun getTNnum(orderId: String, txnAmt: String) {

        val jsonObject = JSONObject()
        jsonObject.put("orderId", orderId)
        jsonObject.put("txnAmt", txnAmt)
        HttpUtil.post(
            "https://www.shop.example/mobile/index.php?act=payment_app&op=unionpay_tn",
            jsonObject,
            object : HttpUtil.NetCallBack {

                override fun onSucceed(json: String) {
                    val result = JSONObject(json).getJSONObject("result")
                    TNnum = result.getString("tn")

                    UPPayAssistEx.startPay(mContext, null, null, TNnum, UpPayUtil.mMode)


                }

                override fun onFailed(reason: String) {
                    showToast(reason)
                }
            })
    }

    /**
     * Sends the order info to the server for signing, then passes the info and the signature to
     * alipayUtils.pay. Any failure opens a retry dialog that runs this same method again with the
     * same order info, as many times as the user chooses.
     */
    fun getRsaSign(orderInfo: String) {
        val jsonObject = JSONObject()
        jsonObject.put("key", UserInfo.getKey())
        jsonObject.put("orderspec", orderInfo)
        HttpUtil.post(
            "https://www.shop.example/mobile/index.php?act=payment_app&op=alipay_sign",
            jsonObject,
            object : HttpUtil.NetCallBack {

                override fun onSucceed(json: String) {
                    try {
                        val response = JSONObject(json)
                        val result = response.getJSONObject("result")
                        val sign = result.getString("signedstr")
                        alipayUtils.pay(orderInfo, sign)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        // A malformed response goes down the same retry path as a network failure,
                        // with a fixed message.
                        onFailed("数据格式错误")
                    }

                }

                override fun onFailed(reason: String) {
                    ShowDialog.showSelectDialog(context, "是否重试", "获取订单签名失败！",
                        reason, object :
                            View.OnClickListener {
                            override fun onClick(it: View?) {
                                getRsaSign(orderInfo)
                            }
                        })
                }
            })
    }

    /**
     * Fetches total_coins for the stored pay_sn before showing the popup, so the popup receives
     * both totalAmount and the coin figure from setData.
     */
    fun showPayPop(pop: PopupWindow) {
        showLoadingDialog()
        val jsonObject = JSONObject()
        jsonObject.put("key", UserInfo.getKey())
        jsonObject.put("pay_sn", pay_sn)
        HttpUtil.post(
            "https://www.shop.example/mobile/index.php?act=member_order&op=orderlist_prepay",
            jsonObject,
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    dismissLoadingDialog()
                    val result = JSONObject(json).getJSONObject("result")
                    (pop as ChoosePayMethodPopup).setData(
                        totalAmount!!, result.getDouble("total_coins")
                            .toFloat()
                    )
                    // The popup is centred on the activity's decor view, so the fragment's context
                    // must be an Activity.
                    pop.showAtLocation(
                        (context as Activity).getWindow().getDecorView(),
                        Gravity.CENTER, 0, 0
                    )
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    ShowToast.shortToast(reason)
                    Logger.t("order List").d(reason)

                }
            }
        )
    }

    /**
     * Switches between the placeholder and the list based only on the list's size. It runs at
     * start-up and after every list response.
     */
    private fun checkEmpty() {
        if (0 == orderListEntities.size) {
            llNoCurrentOrder.setVisibility(View.VISIBLE)
            rvOrderList.setVisibility(View.GONE)
        } else {
            rvOrderList.setVisibility(View.VISIBLE)
            llNoCurrentOrder.setVisibility(View.GONE)
        }
    }

    /**
     * With loadMore false, the page number resets and the list is replaced on success. With true,
     * the next page is appended.
     */
    private fun getOrderList(loadMore: Boolean) {
        if (!loadMore) {
            currentPage = 1
        }
        val jsonObject = JSONObject()
        jsonObject.put("key", UserInfo.getKey())
        jsonObject.put("refund_state", refund_state)
        jsonObject.put("order_state", order_state)
        // For example, the first scroll load after page one requests page=10&curpage=2.
        httpPost(
            String.format(
                Locale.CHINA,
                "https://www.shop.example/mobile/index.php?act=member_order&op=order_list&getpayment=true&page=%d&curpage=%d",
                PAGE_SIZE,
                currentPage
            ),
            jsonObject,
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    // The list is cleared inside the callback rather than before the request, so
                    // the old rows stay visible until new data arrives.
                    if (!loadMore)
                        orderListEntities.clear()
                    llNoCurrentOrder.getChildAt(0).setVisibility(View.VISIBLE)
                    llNoCurrentOrder.getChildAt(1).setVisibility(View.VISIBLE)
                    llNoCurrentOrder.getChildAt(2).setVisibility(View.GONE)
                    // Advances the page so the next loadMore requests the following page.
                    ++currentPage
                    val gson = Gson()
                    orderBean = gson.fromJson(json, OrderBean::class.java)
                    // For order_type 2, only orders whose refund_sure_state is 0 are kept. Other
                    // types flatten every group's order_list, keeping the response order.
                    if (2 == order_type) {
                        for (entity in orderBean.result.order_group_list) {
                            for (order in entity.order_list) {
                                if (0 == order.refund_sure_state)
                                    orderListEntities.add(order)
                            }
                        }
                    } else {
                        orderBean.result.order_group_list.forEach { groups ->
                            orderListEntities.addAll(groups.order_list)
                        }
                    }
                    rvOrderList.getAdapter().notifyDataSetChanged()
                    // The hasmore flag decides whether the recycler keeps calling the load-more
                    // listener.
                    rvOrderList.hasNextPage(orderBean.getResult().isHasmore())
                    checkEmpty()
                }

                // A failure leaves currentPage unchanged, so a later load-more requests the same
                // page again.
                override fun onFailed(reason: String) {
                    ShowToast.shortToast(reason)
                    Logger.t("order List").d(reason)
                    llNoCurrentOrder.getChildAt(0).setVisibility(View.VISIBLE)
                    llNoCurrentOrder.getChildAt(1).setVisibility(View.VISIBLE)
                    llNoCurrentOrder.getChildAt(2).setVisibility(View.GONE)
                    (llNoCurrentOrder.getChildAt(1) as TextView).setText("加载失败")
                    checkEmpty()

                }
            }
        )
    }

    /**
     * Reloads from page 1 when the event's orderType is 0 or differs from this list's order_type.
     * An event with the same non-zero type is ignored.
     */
    @Subscribe
    fun dealWithUpdateOrder(event: MessageEvent.UpdateOrderEvent) {
        if (event.orderType == 0 || event.orderType != order_type)
            getOrderList(false)
    }

    /**
     * Acts only when event.type equals order_type. A success value of 1 calls the adapter's
     * no-argument opDone; any other value asks the adapter to return the coins.
     */
    @Subscribe
    fun dealWithWxPayResult(event: MessageEvent.WxPayResultEvent) {

        if (1 == event.success) {
            if (order_type == event.type) {
                orderListAdapter.opDone()
            }
        } else {
            if (order_type == event.type) {
                orderListAdapter.requestGoldsBack()
            }
        }
    }
}
