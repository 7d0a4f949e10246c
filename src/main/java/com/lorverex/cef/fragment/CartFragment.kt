/*
 * Shows the logged-in user's cart and a list of recommended goods in one RecyclerView, leaving row
 * selection and quantity edits to CartListAdapter. loadData refills the two lists the adapter
 * shares, then recomputes the total, the settle count and the select-all box. Clearing the cart
 * and every UpdateCartEvent lead back to loadData. settle packs the checked items into one string
 * for OrderConfirmActivity.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.activity.GoodsDetailActivity
import com.lorverex.cef.activity.OrderConfirmActivity
import com.lorverex.cef.adapter.CartListAdapter
import com.lorverex.cef.bean.CartBean
import com.lorverex.cef.constant.HttpInterface
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.google.gson.Gson
import kotlinx.android.synthetic.main.fragment_cart.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 购物车，CartActivity 与 GoodsDetailActivity（第 1 页）共用。
 * 数量增减由 CartListAdapter 直接提交，选中件数、合计和全选状态经 handler 传回。
 */
class CartFragment : TitleBarFragment() {

    /**
     * Both lists go to the adapter in initWidgets and are only refilled in place, so the adapter
     * and this fragment always read the same objects.
     */
    private val cartList = arrayListOf<CartBean.ResultEntity.CartListEntity>()
    private val recommendList = arrayListOf<CartBean.ResultEntity.GoodsCommonlistEntity>()
    private lateinit var cartListAdapter: CartListAdapter

    // TOTAL_PRICE：arg1 为件数，obj 为合计(Float)；CHECK_ALL：obj 为是否全选(Boolean)
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // A message can arrive after the fragment's view is gone; touching the synthetic view
            // properties then would fail, so the message is dropped.
            if (view == null) return
            when (msg.what) {
                // The casts assume the adapter puts a Float or a Boolean in obj; any other type
                // throws ClassCastException here.
                CartListAdapter.TOTAL_PRICE -> showTotal(msg.arg1, msg.obj as Float)
                CartListAdapter.CHECK_ALL -> cb_cart_check_all.isChecked = msg.obj as Boolean
            }
        }
    }

    override fun bindLayout() = R.layout.fragment_cart

    override fun initWidgets() {
        // onEvent only receives UpdateCartEvent after this registration.
        registerEventBus()
        setTitleBarText("购物车")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarRightVisibility(View.VISIBLE)
        setTitleBarRight("清空")
        rv_cart_list.layoutManager = GridLayoutManager(mContext, 1)
        // cartListAdapter is lateinit, so any use of it before this line throws.
        cartListAdapter = CartListAdapter(mActivity, cartList, recommendList, rv_cart_list, handler)
        rv_cart_list.adapter = cartListAdapter
    }

    override fun setListeners() {
        // 在 GoodsDetailActivity 中回到商品详情，在 CartActivity 中关闭页面
        setTitleBarLeftClick { postEvent(MessageEvent.ChangeFragmentInGoodsDetailActivity(0)) }
        setTitleBarRightClick {
            // With an empty cart no dialog appears, so the right button does nothing.
            if (cartList.isNotEmpty()) {
                ShowDialog.showSelectDialog(mContext, "清空购物车", "您确定要清空购物车吗？", "",
                        View.OnClickListener { clearCart() })
            }
        }
        // isChecked is read after the click has toggled the box, so the adapter receives the new
        // state.
        cb_cart_check_all.setOnClickListener { cartListAdapter.selectAll(cb_cart_check_all.isChecked) }
        tv_cart_settle.setOnClickListener(this)
        // 只有推荐商品可打开详情：推荐行排在购物车各店铺和中间标题之后
        cartListAdapter.setOnItemClickListener { _, position, _ ->
            if (position > cartList.size) {
                startActivity(Intent(mContext, GoodsDetailActivity::class.java)
                        .putExtra("goodsCommonId", recommendList[position - cartList.size - 1].goods_commonid))
            }
        }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            tv_cart_settle -> settle()
        }
    }

    override fun loadData() {
        // 未登录不请求；登录后 LoginActivity 发送 UpdateCartEvent 再加载
        if (!UserInfo.isLogin()) return
        httpPost(HttpInterface.CART_LIST, JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val bean = Gson().fromJson(json, CartBean::class.java)
                // Cleared and refilled rather than replaced, because the adapter holds these same
                // list objects.
                cartList.clear()
                cartList.addAll(bean.result.cart_list)
                recommendList.clear()
                recommendList.addAll(bean.result.goods_commonlist)
                rv_cart_list.adapter.notifyDataSetChanged()
                // The total and count are recomputed directly after a reload, not left waiting for
                // a handler message from the adapter.
                showTotal(cartListAdapter.getSelectedCount(), cartListAdapter.getTotalPrice())
                // The emptiness test keeps the box unchecked for an empty cart, whatever
                // isAllSelected reports.
                cb_cart_check_all.isChecked = cartList.isNotEmpty() && cartListAdapter.isAllSelected()
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }

    private fun showTotal(count: Int, total: Float) {
        // Rounds to two decimals, so 12.5f shows as 合计：￥12.50.
        tv_cart_total.text = String.format("合计：￥%.2f", total)
        tv_cart_settle.text = "结算($count)"
    }

    /** 结算选中的商品：cart_id 为 "cart_id|数量"，多项以逗号分隔 */
    private fun settle() {
        // Example: checked goods with cart_id 15, quantity 2 and cart_id 16, quantity 1 give
        // "15|2,16|1".
        val cartIds = cartList.flatMap { it.goods_list }.filter { it.isChecked }
                .joinToString(",") { it.cart_id + "|" + it.goods_num }
        // No checked goods yields an empty string, so the order page is not opened.
        if (cartIds.isEmpty()) {
            showToast("请选择要结算的商品")
            return
        }
        // ifcart "1" goes along with the packed ids to OrderConfirmActivity.
        startActivity(Intent(mContext, OrderConfirmActivity::class.java)
                .putExtra("ifcart", "1")
                .putExtra("cart_id", cartIds))
    }

    private fun clearCart() {
        showLoadingDialog("正在清空购物车")
        httpPost(HttpInterface.CART_CLEAR, JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                // The list is reloaded from the server instead of being emptied locally, so totals
                // and the select-all box come from fresh data.
                loadData()
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    @Subscribe
    fun onEvent(event: MessageEvent.UpdateCartEvent) {
        // Under EventBus's default thread mode this runs on the thread that posted the event.
        loadData()
    }
}
