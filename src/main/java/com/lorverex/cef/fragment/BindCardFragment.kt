/*
 * Lists oil cards fetched page by page into a RecyclerView, with a header showing a total and
 * pull-to-refresh. Automatic loading in onViewCreated is switched off; instead each onResume and
 * each pull triggers a refresh, which resets to page 1 and replaces the list. The first successful
 * refresh installs a load-more listener that requests the following pages and appends them. Every
 * successful response advances curpage, updates the header total and the has-more flag, and every
 * response ends by toggling the empty view.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.OilCardGrantBindOverActivity
import com.lorverex.cef.adapter.OilCardGrantAdapter
import com.lorverex.cef.bean.OilCardNotBindBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.UserInfo

import com.google.gson.Gson

import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

import kotlinx.android.synthetic.main.activity_oil_card_grant.*

class BindCardFragment : TitleBarFragment() {
    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_grant
    }

    private var adapter: OilCardGrantAdapter?=null
    var header: View? =null
    // Shared list: the adapter is built with it, and the network callbacks mutate it and then
    // notify the adapter.
    var datas= arrayListOf<OilCardNotBindBean.ResultBean.ListBean>()
    // Next page to request: a refresh requests 1 and leaves it at 2, then each load-more requests
    // 2, 3 and so on.
    var curpage = 1

    // Loaded on each resume, as the stock tab is, so a card just issued shows here.
    override fun initData() = disallowLoadDataAtOnce()

    override fun onResume() {
        super.onResume()
        // Each resume is a full refresh, so pages appended earlier are dropped and loading
        // restarts from page 1.
        loadData(true)
    }

    override fun initWidgets() {
        setTitleBarVisibility(View.GONE)
        setTitleBarText("油卡发放")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick {
            finish()
        }

        rv_oil_card_grant.layoutManager = LinearLayoutManager(mContext)
        adapter = OilCardGrantAdapter(mContext,datas)
        rv_oil_card_grant.adapter = adapter
        val params = AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT)
        // Inflated without a parent, so its layout params are set by hand before it is added as a
        // header.
        header = mActivity.layoutInflater.inflate(R.layout.recyclerview_header_grant,null,false)
        header!!.layoutParams = params
        rv_oil_card_grant.addHeaderView(header!!)

        // Relies on the included empty layout having a TextView as its second child.
        val emptyView =  (in_on_current_order_grant as ViewGroup).getChildAt(1) as TextView
        emptyView.text = "暂无可发放的油卡"

    }

    override fun setListeners() {
        adapter!!.setItemClickListener(object : OilCardGrantAdapter.ItemClickListener {
            override fun onClick(view: View, pos: Int) {
                // The tapped row's card number, type, recipient phone and date travel to the next
                // screen as Intent extras.
                startActivity(Intent(mContext,OilCardGrantBindOverActivity::class.java)
                        .putExtra("card_no",datas[pos].fcard_no)
                    .putExtra("card_type",datas[pos].card_type)
                        .putExtra("getcard_people_phone",datas[pos].getcard_people_phone)
                    .putExtra("get_card_date",datas[pos].get_card_date)
                )
            }
        })

        ptr_oil_card_grant.setPtrHandler(object :PtrDefaultHandler(){
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }

        })
    }

    override fun onWidgetsClick(v: View) {

    }
    override fun loadData(isRefresh: Boolean) {
        // The dialog is shown for load-more as well as refresh; both callbacks dismiss it.
        showLoadingDialog()
        if (isRefresh) {//刷新
            curpage = 1
        }
        val url = String.format("https://www.service.example/mobile/index.php?act=salesman&op=cards_has_send&key=%s&client=android&page=%s&curpage=%s",
                UserInfo.getKey(), 6, curpage)

        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val bean = Gson().fromJson(json, OilCardNotBindBean::class.java)
                if (isRefresh) {
                    ptr_oil_card_grant.refreshComplete()
                    datas.clear()
                    datas.addAll(bean.result.list)
                    rv_oil_card_grant.adapter.notifyDataSetChanged()
                    // Installed only after a refresh succeeds, so load-more cannot request later
                    // pages before page 1 has loaded.
                    rv_oil_card_grant.setLoadDataListener { loadData(false) }
                } else {
                    datas.addAll(bean.result.list)
                    rv_oil_card_grant.adapter.notifyDataSetChanged()
                }
                // Tells the list whether to keep offering load-more, based on the server's
                // has-more flag.
                rv_oil_card_grant.hasNextPage(bean.result.isHasmore)
                val txt=header!!.findViewById(R.id.tv_sum_not_grant) as TextView
                txt.text = bean.result.sum
                // Advanced only on success; after a failure the next attempt asks for the same
                // page again.
                curpage++
                checkEmpty()
            }

            override fun onFailed(reason: String) {
                // Ends the pull animation even when the failed call was a load-more.
                ptr_oil_card_grant.refreshComplete()
                dismissLoadingDialog()
                checkEmpty()
            }
        })
    }

    // Shows the empty layout when the list holds no cards, and hides it otherwise.
    internal fun checkEmpty() {
        if (datas.size == 0) {
            in_on_current_order_grant.visibility = View.VISIBLE
        } else {
            in_on_current_order_grant.visibility = View.GONE
        }
    }
}
