/*
 * Shows the user's bound fuel cards in a paged, pull-to-refresh list and decides what a tap on a
 * card does from how the screen was opened. initData reads the "chooseCard" extra from the host
 * activity's intent. initWidgets and the item click listener both branch on that value. In
 * management mode a tap opens card details, "oil_bill" opens the card's bill, and any other value
 * hands the card number back to the caller. loadData fills the shared datas list that the adapter
 * reads, and onResume reloads page one each time the fragment returns.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.lorverex.cef.R
import com.lorverex.cef.activity.OilAllDetailActivity
import com.lorverex.cef.activity.OilCardApplyActivity
import com.lorverex.cef.activity.OilCardBindActivity
import com.lorverex.cef.activity.OilCardDetailActivity
import com.lorverex.cef.adapter.OilCardAdapter
import com.lorverex.cef.bean.OilCardListBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.AutoRecyclerView
import com.google.gson.Gson

import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * 油卡管理
 */
class OilCardManageFragment : TitleBarFragment() {
    private var adapter: OilCardAdapter? = null
    /**
     * True whenever the intent carries "chooseCard" at all; chooseCardFlag then holds its value
     * and stays empty otherwise.
     */
    private var isChooseCard = false
    private var chooseCardFlag = ""
    /**
     * Handed to OilCardAdapter by reference in initWidgets; loadData mutates it in place and then
     * notifies, so the adapter and this list must stay the same object.
     */
    private val datas = arrayListOf<OilCardListBean.ResultBean.ListBean>()
    /**
     * Next page to request: reset to 1 on refresh and incremented after every successful response.
     */
    private var curpage = 1

    override fun bindLayout() = R.layout.fragment_oil_card_manage

    override fun initData() {
        disallowLoadDataAtOnce()
        isChooseCard = mActivity.intent!!.hasExtra("chooseCard")
        if (isChooseCard) {
            chooseCardFlag = mActivity.intent!!.getStringExtra("chooseCard")
        }
    }

    override fun initWidgets() {
        setTitleBarText(if (isChooseCard) "油卡账单" else "油卡管理")
        // chooseCardFlag is non-empty only when isChooseCard is true, so this reduces to
        // !isChooseCard: management mode gets an apply button, choose mode a back arrow.
        if (chooseCardFlag != "oil_bill" && !isChooseCard) {
            setTitleBarRight("申请")
            setTitleBarRightClick {
                startActivity(Intent(mContext, OilCardApplyActivity::class.java))
            }
        } else {
            setTitleBarLeft(R.drawable.ic_action_back)
            setTitleBarLeftClick { finish() }
        }
        v<TextView>(R.id.tv_card_manage_add).visibility = if (isChooseCard) View.GONE else View.VISIBLE
        v<AutoRecyclerView>(R.id.rv_card_manage).layoutManager = LinearLayoutManager(mContext)
        adapter = OilCardAdapter(mContext, datas)
        v<AutoRecyclerView>(R.id.rv_card_manage).adapter = adapter
        // The second child of the empty-state include is a TextView, and it gets the no-card
        // message.
        v<ViewGroup>(R.id.in_on_current_order).getChildAt(1).run { (this as TextView).text = "暂无油卡绑定" }
    }

    override fun setListeners() {
        v<TextView>(R.id.tv_card_manage_add).setOnClickListener(this)
        adapter?.setItemClickListener(object : OilCardAdapter.ItemClickListener {
            override fun onClick(view: View, pos: Int) {
                // Three outcomes: choose mode with "oil_bill" opens the bill, choose mode with any
                // other flag returns a result, and management mode opens details.
                if (isChooseCard) {
                    if (chooseCardFlag == "oil_bill") {
                        startActivity(Intent(mContext, OilAllDetailActivity::class.java)
                                .putExtra("card_no", datas[pos].fcard_no)
                                .putExtra("no_title", ""))
                    } else {
                        // Return the chosen card number to the caller
                        mActivity.setResult(100, mActivity.intent!!.putExtra("card", datas[pos].fcard_no))
                        // Finishing right after setResult delivers result code 100 with the
                        // caller's own intent, now carrying "card".
                        mActivity.finish()
                    }
                } else {
                    startActivity(Intent(mContext, OilCardDetailActivity::class.java)
                            .putExtra("card_detail", datas[pos]))
                }
            }
        })
        v<PtrClassicFrameLayout>(R.id.ptr_oil_card).setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }
        })
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            v<TextView>(R.id.tv_card_manage_add) -> startActivity(OilCardBindActivity::class.java)
        }
    }

    override fun loadData(isRefresh: Boolean) {
        // A refresh restarts at page 1; a later load uses whatever curpage the previous success
        // left.
        if (isRefresh) curpage = 1
        val url = "https://www.shop-backend.example/mobile/index.php?act=fuelcard_bind&op=list_all_binded&" +
                "key=%s&client=android&page=%s&curpage=%s".format(UserInfo.getKey(), 6, curpage)
        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val bean = Gson().fromJson(json, OilCardListBean::class.java)
                if (isRefresh) {
                    // Stops the pull-to-refresh spinner before the list is replaced.
                    v<PtrClassicFrameLayout>(R.id.ptr_oil_card).refreshComplete()
                    datas.clear()
                    datas.addAll(bean.result.list)
                    v<AutoRecyclerView>(R.id.rv_card_manage).apply {
                        adapter.notifyDataSetChanged()
                        // The load-more listener is attached only after a refresh succeeds, so
                        // scrolling cannot ask for page 2 before page 1 is shown.
                        setLoadDataListener { loadData(false) }
                    }
                } else {
                    // Later pages are appended, the last one too.
                    datas.addAll(bean.result.list)
                    v<AutoRecyclerView>(R.id.rv_card_manage).adapter.notifyDataSetChanged()
                }
                // Tells the recycler whether more pages exist, taken from isHasmore.
                v<AutoRecyclerView>(R.id.rv_card_manage).hasNextPage(bean.result.isHasmore)
                // Advances after both refresh and append: after a refresh curpage becomes 2, so
                // the next scroll load asks for page 2.
                curpage++
                checkEmpty()
            }

            // curpage is not touched on failure, so the next load requests the same page again.
            override fun onFailed(reason: String) {
                v<PtrClassicFrameLayout>(R.id.ptr_oil_card).refreshComplete()
                dismissLoadingDialog()
                checkEmpty()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Runs every time the fragment resumes, for example after returning from the bind or apply
        // screens, so the list is rebuilt from page 1.
        loadData(true)
    }

    private fun checkEmpty() {
        // The empty-state view shows only when the list is empty, which includes a failed first
        // load.
        if (datas.size == 0) {
            v<View>(R.id.in_on_current_order).visibility = View.VISIBLE
        } else {
            v<View>(R.id.in_on_current_order).visibility = View.GONE
        }
    }
}
