/*
 * Shows shipment tracking either for an order or for a receipt, depending on whether the intent
 * carries a "receiptLogistics" extra. In receipt mode the goods preview is hidden, and that
 * extra's value is posted as "id" to the invoice endpoint. Otherwise the request posts "order_id"
 * and "check_type" to the order endpoint. The reply is parsed first only to read result.type and
 * then parsed again into the bean for that type. A "json" reply fills the event list, and a "url"
 * reply loads a page into the web view.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.adapter.LogisticsListAdapter
import com.lorverex.cef.bean.LogisticsBean
import com.lorverex.cef.bean.LogisticsJsonBean
import com.lorverex.cef.bean.LogisticsUrlBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_logistics_detail.*
import org.json.JSONObject

class LogisticsDetailActivity: TitleBarActivity() {
    /**
     * The adapter holds this same list, so each reply clears and refills it before notifying.
     */
    private var deliver_info = arrayListOf<String>()
    private lateinit var logisticsUrlBean : LogisticsUrlBean
    private lateinit var logisticsDetailsBean : LogisticsJsonBean
    private var order_id: String? = null
    /**
     * Set in initWidgets and read again in loadData to choose both the request body and the
     * endpoint.
     */
    private var isReceiptLogistics = false

    override fun initWidgets() {
        setTitleBarText("物流详情")
        isReceiptLogistics = intent.hasExtra("receiptLogistics")
        iv_logistics_goods_preview.visibility = if (isReceiptLogistics) View.GONE else View.VISIBLE
        order_id = intent.getStringExtra("order_id")
        val img_url = intent.getStringExtra("img_url")
        // The preview image is bound only when the caller passed "img_url".
        if (img_url != null) ImageUtil.bind(iv_logistics_goods_preview, img_url)
        rv_logistics_list.layoutManager = GridLayoutManager(mContext, 1)
        rv_logistics_list.adapter = LogisticsListAdapter(mContext, deliver_info)
    }

    override fun setListeners() {
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout() = R.layout.activity_logistics_detail

    override fun loadData() {
        showLoadingDialog("获取物流信息")
        val jo = JSONObject()
        if (isReceiptLogistics) {
            jo.put("id", intent.getStringExtra("receiptLogistics"))
        } else {
            jo.put("order_id", order_id)
            // Defaults to 0 when the caller passed no "check_type".
            jo.put("type", intent.getIntExtra("check_type", 0))
        }

        val url = if (isReceiptLogistics) "https://www.shop.example/mobile/index.php?act=member_order&op=invoice_deliver" else "https://www.shop.example/mobile/index.php?act=member_order&op=search_deliver"
        httpPost(url, jo, object : HttpUtil.NetCallBack{
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val logisticsBean = Gson().fromJson(json, LogisticsBean::class.java)
                // When the type is neither "json" nor "url", both result layouts keep their
                // initial visibility and nothing is shown.
                if ("json" == logisticsBean.result.type) {
                    rl_logistics_json.visibility = View.VISIBLE
                    logisticsDetailsBean = Gson().fromJson(json, LogisticsJsonBean::class.java)
                    tv_logistics_express_name.text = "物流公司： ${logisticsDetailsBean.result.express_name}"
                    tv_logistics_shipping_code.text = "物流单号： ${logisticsDetailsBean.result.shipping_code}"
                    deliver_info.clear()
                    deliver_info.addAll(logisticsDetailsBean.result.deliver_info)
                    // The events are reversed from the order the server sent them, for example [a,
                    // b, c] is displayed as [c, b, a].
                    deliver_info.reverse()
                    rv_logistics_list.adapter.notifyDataSetChanged()
                } else if ("url" == logisticsBean.result.type) {
                    rl_logistics_url.visibility = View.VISIBLE
                    logisticsUrlBean = Gson().fromJson(json, LogisticsUrlBean::class.java)
                    // In the "url" form, deliver_info is a single string that is loaded as the
                    // page address.
                    wv_logistics_detail.loadUrl(logisticsUrlBean.result.deliver_info)
                }
            }

            // The loading dialog is dismissed on both paths, so a failure does not leave it on
            // screen.
            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })

    }
}
