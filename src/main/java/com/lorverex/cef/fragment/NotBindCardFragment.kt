/*
 * Lists fuel cards not yet issued, one page at a time, lets the user tick cards, and passes the
 * ticked card numbers to OilCardGrantDetailActivity. The adapter reads datas, and cardNoList is
 * its checked list, so both are changed in place and never reassigned. Pull-to-refresh and
 * onResume call loadData(true), which starts again from page 1, while the list's load-more
 * listener calls loadData(false) to append the next page. When the detail screen returns, the host
 * activity's ViewPager moves to the page it reports.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.OilCardGrantDetailActivity
import com.lorverex.cef.adapter.OilCardNotGrantAdapter
import com.lorverex.cef.bean.OilCardNotBindBean
import com.lorverex.cef.util.HttpUtil
import com.google.gson.Gson
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import kotlinx.android.synthetic.main.activity_oil_card_not_grant.*
import org.json.JSONObject

class NotBindCardFragment : TitleBarFragment() {
    var header: View? = null

    /**
     * This is the same list instance the adapter holds, so a refresh clears and refills it rather
     * than assigning a new list.
     */
    var datas: ArrayList<OilCardNotBindBean.ResultBean.ListBean> = arrayListOf()

    private var adapter: OilCardNotGrantAdapter? = null

    /**
     * Holds the selected fcard_no values and is the same instance as adapter.checked, so a toggle
     * here also changes what the adapter shows as checked.
     */
    private var cardNoList = arrayListOf<String>()

    /**
     * The next page to request: a refresh sets it to 1, and each successful load moves it on by
     * one.
     */
    var curpage = 1

    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_not_grant
    }

    override fun onWidgetsClick(v: View) {
    }

    // Loaded on each resume only: a second load at once would move curpage on past page 2.
    override fun initData() = disallowLoadDataAtOnce()

    override fun initWidgets() {
        setTitleBarVisibility(View.GONE)
        setTitleBarText("油卡发放")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick {
            finish()
        }
        rv_oil_card_grant.layoutManager = LinearLayoutManager(mContext)
        adapter = OilCardNotGrantAdapter(mContext, datas)
        adapter!!.checked = cardNoList
        rv_oil_card_grant.adapter = adapter

        val lp = AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        )
        // The header holds tv_sum_not_grant, which each successful load sets to bean.result.sum.
        header = mActivity.layoutInflater.inflate(R.layout.recyclerview_header_grant, null, false)
        header!!.layoutParams = lp
        rv_oil_card_grant.addHeaderView(header!!)

        // The second child of the empty-state layout is cast to TextView and given the message
        // shown when there are no cards to issue.
        val emptyView = (in_on_current_order_grant as ViewGroup).getChildAt(1)
        (emptyView as TextView).text = "暂无可发放的油卡"
    }

    override fun setListeners() {
        adapter!!.setItemClickListener(object : OilCardNotGrantAdapter.ItemClickListener {
            override fun onClick(view: View, pos: Int) {
                // A card number already present is removed, and otherwise added, so the same
                // number never appears twice.
                if (cardNoList.contains(datas[pos].fcard_no)) {
                    cardNoList.remove(datas[pos].fcard_no)
                } else {
                    cardNoList.add(datas[pos].fcard_no)
                }
            }
        })
        ptr_oil_card_grant.setPtrHandler(object : PtrDefaultHandler() {
            override fun onRefreshBegin(frame: PtrFrameLayout?) {
                loadData(true)
            }
        })

        ll_grant.setOnClickListener { commit() }
    }

    /**
     * Nothing is launched while the selection is empty; otherwise request code 100 routes the
     * result to onActivityResult.
     */
    fun commit() {
        if (cardNoList.size == 0) {
            showToast("请选择需要发放的油卡")
        } else {
            startActivityForResult(
                    Intent(
                            mContext,
                            OilCardGrantDetailActivity::class.java
                    ).putStringArrayListExtra("card_no", cardNoList),
                    100
            )
        }
    }

    override fun loadData(isRefresh: Boolean) {
        showLoadingDialog()
        if (isRefresh) {
            curpage = 1
        }
        val jo = JSONObject()
        jo.put("page", "6")
        jo.put("curpage", curpage)
        httpPost(
                "https://www.fuelcard.example/mobile/index.php?act=salesman&op=salesman_cards", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val bean = Gson().fromJson<OilCardNotBindBean>(json, OilCardNotBindBean::class.java)
                // The load-more listener is attached only on a successful refresh, so paging can
                // start only after page 1 has loaded.
                if (isRefresh) {
                    ptr_oil_card_grant.refreshComplete()
                    datas.clear()
                    datas.addAll(bean.result.list)
                    // Issued cards leave the stock and the selection.
                    cardNoList.retainAll(datas.map { it.fcard_no })
                    rv_oil_card_grant.adapter.notifyDataSetChanged()
                    rv_oil_card_grant.setLoadDataListener { loadData(false) }
                } else {
                    datas.addAll(bean.result.list)
                    rv_oil_card_grant.adapter.notifyDataSetChanged()
                }
                // The server's hasmore flag tells the list whether to offer another page.
                rv_oil_card_grant.hasNextPage(bean.result.isHasmore)
                (header!!.findViewById(R.id.tv_sum_not_grant) as TextView).text = bean.result.sum
                // For example, a refresh requests page 1 and leaves curpage at 2, so the next
                // load-more asks for 2, then 3. After a failure curpage is unchanged, so the same
                // page is asked for again.
                curpage++
                checkEmpty()
            }

            // The refresh indicator is stopped on every failure, load-more included, and the rows
            // already shown stay.
            override fun onFailed(reason: String) {
                ptr_oil_card_grant.refreshComplete()
                dismissLoadingDialog()
                checkEmpty()
            }
        }
        )
    }

    /**
     * The empty-state overlay is visible exactly when datas has no rows, whether after a success
     * or a failure.
     */
    internal fun checkEmpty() {
        if (datas.size == 0) {
            in_on_current_order_grant.visibility = View.VISIBLE
        } else {
            in_on_current_order_grant.visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        loadData(true)
    }

    /**
     * Only request 100 is handled: the returned Intent's currentItem (default 0) selects that page
     * of vp_oil_card_grant in the host activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 100) {
            if (requestCode == 100) {
                val vp =
                    activity.findViewById<ViewPager>(R.id.vp_oil_card_grant)
                vp.currentItem = data!!.getIntExtra("currentItem", 0)
            }

        }
    }

}
