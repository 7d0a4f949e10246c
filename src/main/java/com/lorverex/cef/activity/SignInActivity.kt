/*
 * Runs the daily bean sign-in screen: a two-column grid of recommended goods under a header that
 * shows the user's bean total and the sign-in button. loadData fetches the cart list and fills
 * cartRecommendList from its goods_commonlist. initWidgets must run before setListeners, because
 * the header view it inflates is lateinit and holds the button. A tap on the button posts the user
 * key, shows a toast with the beans added and animates the header count from the old total to the
 * new one.
 */
package com.lorverex.cef.activity

import android.animation.ValueAnimator
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.adapter.SignInAdapter
import com.lorverex.cef.bean.CartBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.UserInfo
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_sign_in.*
import kotlinx.android.synthetic.main.sign_in_header.*
import kotlinx.android.synthetic.main.sign_in_header.view.*
import org.json.JSONObject

class SignInActivity : TitleBarActivity() {

    private var cartRecommendList = arrayListOf<CartBean.ResultEntity.GoodsCommonlistEntity>()
    private lateinit var cartBean: CartBean
    private lateinit var headerView: View

    override fun onWidgetsClick(v: View) {
        when (v) {
            sign_in_tv -> signinBean()
        }
    }

    override fun initWidgets() {
        setContentView(R.layout.activity_sign_in)
        // Besides setting the title, this casts the second child of in_on_current_order to
        // TextView and gives it the empty-recommendation text.
        setTitleBarText("签到有福")
        (in_on_current_order as ViewGroup).run {
            (getChildAt(1) as TextView).text = "暂无推荐"
        }
        rv_sign_in.layoutManager = GridLayoutManager(this, 2)
        // Inflating with the recycler as parent but without attaching lets the header take the
        // recycler's layout params while addHeaderView places it.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.sign_in_header, rv_sign_in, false)
        with(headerView) {
            fu_bean_count_tv.text = UserInfo.total_bean
        }
        rv_sign_in.run {
            addHeaderView(headerView)
            addFootView(View(this@SignInActivity))
            adapter = SignInAdapter(this@SignInActivity, cartRecommendList)
        }
    }

    override fun setListeners() {
        val clickViews = arrayOf(headerView.sign_in_tv)
        for (clickView in clickViews) {
            clickView.setOnClickListener(this)
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_sign_in
    }

    override fun loadData() {
        showLoadingDialog("加载中...")
        httpPost("https://www.shop.example/mobile/index.php?act=member_cart&op=cart_list", JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                cartBean = Gson().fromJson(json, CartBean::class.java)
                cartRecommendList.clear()
                // The list is replaced, not appended to, so repeated loads do not duplicate goods.
                cartRecommendList.addAll(cartBean.result.goods_commonlist)
                rv_sign_in.adapter.notifyDataSetChanged()
            }

            override fun onFailed(reason: String) {
                showToast(reason)
                dismissLoadingDialog()
            }
        })
    }

    /**  每日签到福豆  */
    private fun signinBean() {
        val jsonObj = JSONObject()
        with(jsonObj) {
            put("client", "android")
            put("key", UserInfo.key)
        }
        httpPost("https://www.shop.example/mobile/index.php?act=bean&op=beans_login", jsonObj, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                val jsonResult = JSONObject(json).getJSONObject("result")
                showToast("福豆+${jsonResult.getInt("beans")}")
                // Long values keep addedBeans * currentPlayTime in Long arithmetic below.
                val addedBeans = ("" + jsonResult.getInt("beans")).toLong()
                val totalBeans = ("" + jsonResult.getInt("total_beans")).toLong()
                // curBeans is the total before this sign-in and is the starting number of the
                // count-up.
                val curBeans = jsonResult.getInt("total_beans") - jsonResult.getInt("beans")
                val time = 1200L
                // Over 1200 ms the text size goes from 20 to 60 to 40 while the count climbs by
                // integer division: beans 5 and total 105 give 100 + 5*600/1200 = 102 at 600 ms,
                // and the final total shows once the computed value reaches 105.
                val vAnim = ValueAnimator.ofFloat(20f, 60f, 40f).setDuration(time).also {
                    it.addUpdateListener {
                        findViewById<TextView>(R.id.fu_bean_count_tv).textSize = it.animatedValue as Float
                        if (curBeans + addedBeans * it.currentPlayTime / time < totalBeans)
                            findViewById<TextView>(R.id.fu_bean_count_tv).text = "${curBeans + addedBeans * it.currentPlayTime / time}"
                        else findViewById<TextView>(R.id.fu_bean_count_tv).text = "$totalBeans"
                    }
                }
                vAnim.start()
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }
}
