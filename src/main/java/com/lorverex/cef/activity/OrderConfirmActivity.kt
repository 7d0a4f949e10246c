/*
 * Loads the order summary (default address, goods rows and total) in loadData. Tapping the address
 * opens the add form when there is no address yet, otherwise the address list in choose mode. An
 * address that comes back is only adopted after the server recomputes the total for it. Submit
 * posts the address fields, then, if a self-pickup point was chosen, posts it with the returned
 * pay_sn. ordered() then refreshes the cart and order lists and opens the pending-payment tab.
 * address and dlypId carry the user's choices from onActivityResult to submit.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.adapter.OrderListAdapter
import com.lorverex.cef.bean.AddressBean
import com.lorverex.cef.bean.OrderConfirmBean
import com.lorverex.cef.constant.HttpInterface
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.MessageEvent
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_order_confirm.*
import org.json.JSONObject

/**
 * 确认订单：购物车结算（ifcart="1"）或立即购买（ifcart="0"），cart_id 为 "id|数量,..."。
 * 换地址时按新地址重算合计；选了自提点的，下单后把自提点交给订单。下单后到待付款订单中付款。
 */
class OrderConfirmActivity : TitleBarActivity() {

    companion object {
        /** 新增地址的请求码，AddressAddActivity 以 DIRECT_ADD_ADDRESS_RES 返回 address_info */
        const val DIRECT_ADD_ADDRESS = 777
        /** SelfPickupStoreActivity 的结果码：选中时带 dlyp_id、dlyp_name，取消时不带数据 */
        const val CHOOSE_SELF_PICKUP_RESULT = 888
    }

    /**
     * These request codes are local to this screen. The address chooser must answer with result
     * code 200.
     */
    private val CHOOSE_ADDRESS = 200
    private val CHOOSE_SELF_PICKUP = 300

    /**
     * ifcart and cartId come from the intent unchanged and are sent with every request.
     */
    private var ifcart = ""
    private var cartId = ""
    /**
     * Stays null until step 1 returns a default address or the user picks one; submit refuses to
     * run while it is null.
     */
    private var address: AddressBean.ResultEntity.AddressListEntity? = null
    /**
     * An empty value means no self-pickup point, and submit skips CONFIRM_DLYP.
     */
    private var dlypId = ""

    override fun bindLayout() = R.layout.activity_order_confirm

    override fun initData() {
        ifcart = intent.getStringExtra("ifcart") ?: ""
        cartId = intent.getStringExtra("cart_id") ?: ""
    }

    override fun initWidgets() {
        setTitleBarText("确认订单")
    }

    override fun setListeners() {
        arrayOf<View>(ll_order_confirm_address, ll_order_confirm_self_pickup, tv_order_confirm_submit)
                .forEach { it.setOnClickListener(this) }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            // With no address yet, the user goes straight to the add form. The new address then
            // goes through the same recomputation in onActivityResult.
            ll_order_confirm_address -> if (address == null) {
                startActivityForResult(Intent(mContext, AddressAddActivity::class.java), DIRECT_ADD_ADDRESS)
            } else {
                startActivityForResult(Intent(mContext, AddressListActivity::class.java)
                        .putExtra("isChooseAddress", true), CHOOSE_ADDRESS)
            }
            ll_order_confirm_self_pickup -> startActivityForResult(
                    Intent(mContext, SelfPickupStoreActivity::class.java), CHOOSE_SELF_PICKUP)
            tv_order_confirm_submit -> submit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each request code is matched with its own result code; any other pair, or a cancelled
        // screen, leaves the page as it was.
        if (requestCode == CHOOSE_ADDRESS && resultCode == 200) {
            changeAddress(data!!.getSerializableExtra("addressInfo") as AddressBean.ResultEntity.AddressListEntity)
        }
        if (requestCode == DIRECT_ADD_ADDRESS && resultCode == AddressAddActivity.DIRECT_ADD_ADDRESS_RES) {
            // The add screen returns its address under address_info, while the chooser uses
            // addressInfo.
            changeAddress(data!!.getSerializableExtra("address_info") as AddressBean.ResultEntity.AddressListEntity)
        }
        if (requestCode == CHOOSE_SELF_PICKUP && resultCode == CHOOSE_SELF_PICKUP_RESULT) {
            // 取消时没有数据，即不使用自提点
            dlypId = data?.getStringExtra("dlyp_id") ?: ""
            tv_order_confirm_self_pickup.text = data?.getStringExtra("dlyp_name") ?: "不使用自提点"
        }
    }

    /**
     * The field is only set here, so the address shown is always the one that submit sends.
     */
    private fun showAddress(addressInfo: AddressBean.ResultEntity.AddressListEntity) {
        address = addressInfo
        tv_order_confirm_name.text = addressInfo.true_name
        tv_order_confirm_phone.text = addressInfo.mob_phone
        tv_order_confirm_address.text = addressInfo.area_info + " " + addressInfo.address
    }

    /**
     * The new address is only shown and stored once the server returns a total for it. On failure
     * the old address and total stay.
     */
    private fun changeAddress(addressInfo: AddressBean.ResultEntity.AddressListEntity) {
        val json = JSONObject()
        json.put("address_id", addressInfo.address_id)
        json.put("ifcart", ifcart)
        json.put("cart_id", cartId)
        httpPost(HttpInterface.ORDER_CONFIRM_OFFPAY, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                showAddress(addressInfo)
                tv_order_confirm_total.text = "合计：￥" + JSONObject(json).getJSONObject("result").getString("order_amount")
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }

    override fun loadData() {
        showLoadingDialog()
        val json = JSONObject()
        json.put("ifcart", ifcart)
        json.put("cart_id", cartId)
        httpPost(HttpInterface.ORDER_CONFIRM_STEP_1, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val bean = Gson().fromJson(json, OrderConfirmBean::class.java)
                // address_info may be absent, for example when the user has no saved address;
                // address then stays null.
                bean.result.address_info?.let { showAddress(it) }
                // The old rows are cleared so that running loadData again does not add the goods
                // twice.
                ll_order_confirm_goods.removeAllViews()
                bean.result.goods_list.forEach {
                    OrderListAdapter.addGoodsRow(ll_order_confirm_goods, it.goods_image_url, it.goods_name, it.goods_price, it.goods_num)
                }
                tv_order_confirm_total.text = "合计：￥" + bean.result.order_amount
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    private fun submit() {
        val addressInfo = address
        if (addressInfo == null) {
            showToast("请选择收货地址")
            return
        }
        // The dialog stays up through both requests and is closed in ordered() or in a failure
        // callback.
        showLoadingDialog("正在提交订单")
        val json = JSONObject()
        json.put("ifcart", ifcart)
        json.put("cart_id", cartId)
        json.put("true_name", addressInfo.true_name)
        json.put("mob_phone", addressInfo.mob_phone)
        json.put("area_info", addressInfo.area_info)
        json.put("address", addressInfo.address)
        httpPost(HttpInterface.ORDER_CONFIRM_GENERAL, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // pay_sn is only needed for the self-pickup request.
                val paySn = JSONObject(json).getJSONObject("result").getString("pay_sn")
                // With dlypId "" the order finishes at once. With a chosen point, CONFIRM_DLYP is
                // posted first and ordered() runs in its success callback.
                if (dlypId.isEmpty()) ordered() else confirmDlyp(paySn)
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    private fun confirmDlyp(paySn: String) {
        val json = JSONObject()
        json.put("pay_sn", paySn)
        json.put("dlyp_id", dlypId)
        httpPost(HttpInterface.CONFIRM_DLYP, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) = ordered()

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    private fun ordered() {
        // Reached only after every request has succeeded, so the loading dialog opened in submit
        // is closed here.
        dismissLoadingDialog()
        showToast("下单成功")
        // Posts update events so the cart and order lists reload to match the new order.
        postEvent(MessageEvent.UpdateCartEvent(0))
        postEvent(MessageEvent.UpdateOrderEvent(0))
        // 到待付款订单付款
        startActivity(Intent(mContext, GoodsOrderListActivity::class.java).putExtra("position", 1))
        // This screen is finished so that back does not return to an order already placed.
        finish()
    }
}
