/*
 * Shows delivery tracking for the application named by the "apply_sn" intent extra. loadData posts
 * that number, then writes the carrier name and tracking number into the header. Next it branches
 * on the result's type. For "json" it adds the tracking entries to deliverList, the list the
 * adapter was given in initWidgets, and refreshes the RecyclerView. For any other type it treats
 * deliver_info as a URL and loads it in the web view. Only one of the two layouts is visible after
 * a load.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.adapter.OilCardLogisticsAdapter
import com.lorverex.cef.bean.OilLogisticsBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.widget.DetailWebView
import com.google.gson.Gson

import org.json.JSONObject

class OilCardLogisticsActivity : TitleBarActivity() {

    private var oilAdapter: OilCardLogisticsAdapter? = null
    /**
     * This same list instance is handed to the adapter, so adding to it and notifying is how rows
     * appear; reassigning it would detach it from the adapter.
     */
    private var deliverList = arrayListOf<String>()
    private var type: String? = null
    private var apply_sn: String? = null
    private var deliverUrl: String? = null
    override fun initWidgets() {
        setTitleBarText("物流详情")
        // The goods preview image is hidden on this screen.
        findViewById<ImageView>(R.id.iv_logistics_goods_preview).visibility = View.GONE
        apply_sn = intent.getStringExtra("apply_sn")
        // A one-column grid, so the rows stack as a vertical list.
        findViewById<RecyclerView>(R.id.rv_logistics_list).layoutManager = GridLayoutManager(getMContext(), 1)
        oilAdapter = OilCardLogisticsAdapter(getMContext(), deliverList)
        findViewById<RecyclerView>(R.id.rv_logistics_list).adapter = oilAdapter
    }

    override fun loadData() {
        // The loading dialog is dismissed in both callbacks, success and failure.
        showLoadingDialog()
        val json = JSONObject()
        json.put("apply_sn", apply_sn)
        httpPost("https://www.fuelapp.example/mobile/index.php?act=member_order&op=fuelcard_deliver", json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                type = JSONObject(json).getJSONObject("result").getString("type")
                findViewById<TextView>(R.id.tv_logistics_express_name).text = "物流公司：" + JSONObject(json).getJSONObject("result").getString("express_name")
                findViewById<TextView>(R.id.tv_logistics_shipping_code).text = "物流单号：" + JSONObject(json).getJSONObject("result").getString("shipping_code")

                // "json" delivers a tracking list, anything else a page URL
                if ("json"==type){
                    findViewById<RelativeLayout>(R.id.rl_logistics_json).visibility = View.VISIBLE
                    findViewById<RelativeLayout>(R.id.rl_logistics_url).visibility = View.GONE
                    // The whole response is parsed again with Gson to read result.deliver_info as
                    // the list the adapter shows.
                    val bean = Gson().fromJson(json, OilLogisticsBean::class.java)
                    deliverList.addAll(bean.result.deliver_info)
                    findViewById<RecyclerView>(R.id.rv_logistics_list).adapter.notifyDataSetChanged()
                }else{
                    findViewById<RelativeLayout>(R.id.rl_logistics_json).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_logistics_url).visibility = View.VISIBLE
                    // In this branch deliver_info is a single string, used as the page URL, unlike
                    // the list form above.
                    deliverUrl = JSONObject(json).getJSONObject("result").getString("deliver_info")
                    findViewById<DetailWebView>(R.id.wv_logistics_detail).loadUrl(deliverUrl)
                }
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }

        })
    }

    override fun setListeners() {
    }

    override fun onWidgetsClick(v: View) {

    }

    override fun bindLayout(): Int {
        return R.layout.activity_logistics_detail
    }
}
