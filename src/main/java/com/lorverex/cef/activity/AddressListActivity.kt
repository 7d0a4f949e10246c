/*
 * Shows the user's saved shipping addresses, fetched by POST from a remote endpoint, and either
 * hands a tapped address back to the caller or opens it in AddressAddActivity. The data list is
 * shared: initWidgets gives it to the adapter, getAddress refills it in place, and the click
 * listener reads from it by position. checkEmpty switches between the list and the empty-state
 * view after each fetch. getAddress runs from both loadData and onResume.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.adapter.AddressListAdapter
import com.lorverex.cef.bean.AddressBean
import com.lorverex.cef.util.HttpUtil
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_address_list.*
import org.json.JSONObject

class AddressListActivity : TitleBarActivity() {
    private var adapter: AddressListAdapter? = null
    /**
     * getAddress refills this one instance in place and then calls notifyDataSetChanged.
     */
    private val data = arrayListOf<AddressBean.ResultEntity.AddressListEntity>()
    private var isChooseAddress = false
    override fun initWidgets() {
        setTitleBarText("收货地址")
        // The included empty-state layout shows its message in the second child
        ((in_on_current_order as ViewGroup).getChildAt(1) as TextView).text = "暂无地址"
        setTitleBarRight(R.drawable.ic_cart_add)
        rv_address_list.layoutManager = LinearLayoutManager(this)
        adapter = AddressListAdapter(this, data)
        rv_address_list.adapter = adapter
        // Defaults to false, so unless the caller asks for selection, a tap opens the address for
        // editing.
        isChooseAddress = intent.getBooleanExtra("isChooseAddress", false)
    }

    override fun setListeners() {
        setTitleBarRightClick {
            startActivity(Intent(mContext, AddressAddActivity::class.java).putExtra("isAdd", true))
        }
        // The adapter is created in initWidgets, so if it is still null here, the ?. call
        // registers no listener.
        adapter?.setItemClickListener(object : AddressListAdapter.ItemClickListener {
            override fun onClick(view: View, pos: Int) {
                if (isChooseAddress) {
                    // The activity's own intent is reused to carry the picked entry back under
                    // "addressInfo" with result code 200.
                    setResult(200, intent.putExtra("addressInfo", data[pos]))
                    finish()
                } else {
                    startActivity(Intent(mContext, AddressAddActivity::class.java).putExtra("addressInfo", data[pos]))
                }
            }

        })
    }

    override fun onWidgetsClick(v: View) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_address_list
    }

    override fun loadData() {
        getAddress()
    }

    private fun getAddress() {
        showLoadingDialog("正在加载...")
        val json = JSONObject()
        httpPost(
            "https://www.shop.example/mobile/index.php?act=member_address&op=address_list",
            json,
            object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    dismissLoadingDialog()
                    val info = Gson().fromJson(json, AddressBean::class.java)
                    // Clearing first stops each repeated fetch from appending duplicate rows.
                    data.clear()
                    data.addAll(info.result.address_list)
                    adapter?.notifyDataSetChanged()
                    checkEmpty(data.size)
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    showToast(reason)
                }

            }
        )
    }

    /**
     * A size of 0 shows the empty view and hides the list. Any other count does the reverse.
     */
    fun checkEmpty(size: Int) {
        if (size == 0) {
            in_on_current_order.visibility = View.VISIBLE
            rv_address_list.visibility = View.GONE
        } else {
            rv_address_list.visibility = View.VISIBLE
            in_on_current_order.visibility = View.GONE
        }
    }

    /**
     * Refetching here picks up addresses added or edited in AddressAddActivity when the user
     * returns.
     */
    override fun onResume() {
        super.onResume()
        getAddress()
    }
}
