/*
 * Builds the home screen from a title bar with a sign-in action, a row of shortcut images, an
 * auto-scrolling banner and four goods tiles. loadData fetches the home JSON, parses it with Gson
 * into homeBean, then fills the banner through loadCycleView and the tiles through loadShopPic. On
 * failure it shows a dialog whose first action calls loadData again. Banner pages and goods tiles
 * both hand their type and data pair to onItemClick, which chooses the screen to open. Tapping the
 * title reloads everything.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.activity.CefMapActivity
import com.lorverex.cef.activity.GoodsDetailActivity
import com.lorverex.cef.activity.GoodsListActivity
import com.lorverex.cef.activity.LatestActivitiesActivity
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.activity.OilCardApplyActivity
import com.lorverex.cef.activity.OilCardRechargeActivity
import com.lorverex.cef.activity.OilPriceTodayActivity
import com.lorverex.cef.activity.SignInActivity
import com.lorverex.cef.activity.WebViewActivity
import com.lorverex.cef.bean.HomeBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : TitleBarFragment() {

    override fun initWidgets() {
        setTitleBarText("车e福")
        setTitleBarRight("签到有福")
    }

    override fun setListeners() {
        setTitleBarRightClick {
            // Here a non-empty key from UserInfo counts as logged in, while the card recharge
            // shortcut below checks UserInfo.isLogin instead.
            if (!TextUtils.isEmpty(UserInfo.getKey())) {
                startActivity(SignInActivity::class.java)
            } else {
                startActivity(LoginActivity::class.java)
            }
        }
        setTitleBarTitleClick {
            loadData()
        }
        arrayOf(
            iv_latest_activity,
            iv_today_price,
            iv_home_map,
            iv_home_card_recharge,
            tv_home_shop_more
        ).forEach {
            it.setOnClickListener(this)
        }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            iv_latest_activity -> startActivity(LatestActivitiesActivity::class.java)
            iv_today_price -> startActivity(OilPriceTodayActivity::class.java)
            iv_home_map -> startActivity(CefMapActivity::class.java)
            iv_home_card_recharge -> if (UserInfo.isLogin()) startActivity(OilCardRechargeActivity::class.java) else startActivity(LoginActivity::class.java)
            // This posts MessageEvent.ChangeFragment(1) rather than opening an activity.
            tv_home_shop_more -> postEvent(MessageEvent.ChangeFragment(1))
        }
    }

    override fun bindLayout() = R.layout.fragment_home

    override fun loadData() {
        httpGet("https://www.shop.example/mobile/index.php?act=fuelcard_home&op=home&special_id=7&type=app&client=android", object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // homeBean is replaced on each success. The two loaders must run after this
                // assignment because they read the lateinit field.
                homeBean = Gson().fromJson(json, HomeBean::class.java)
                loadCycleView()
                loadShopPic()
            }

            override fun onFailed(reason: String) {
                ShowDialog.showSelectDialog(mContext, "车e福", "加载失败，$reason，是否重新加载？", "", View.OnClickListener {
                    loadData()
                }, View.OnClickListener {

                })
            }

        })
    }

    // This is set only in loadData's success callback, and reading it earlier throws. The banner
    // and tile click handlers are only installed after it is set.
    private lateinit var homeBean: HomeBean

    override fun onDestroyView() {
        // The banner gets its own onDestroyView call before the fragment's view is torn down.
        vp_home_banner.onDestroyView()
        super.onDestroyView()
    }

    private fun loadCycleView() {
        val urlList = arrayListOf<String>()
        for (i in homeBean.result.advList.indices) {
            urlList.add(homeBean.result.advList[i].image)
        }
        // The URL list keeps advList order, so a page position maps straight back to the same
        // advList entry in the click listener below. Pages advance every 3000 ms.
        vp_home_banner.setUp(urlList, true, ll_home_indicator_container)
        vp_home_banner.enableAuto(3000L)
        vp_home_banner.setOnPagerItemClickListener { position ->
            val type = homeBean.result.advList[position].type
            val data = homeBean.result.advList[position].data
            onItemClick(type, data)
        }
    }

    private fun onItemClick(type: String, data: String) {
        // Types other than these four are ignored. For example, a banner with type goods and data
        // 42 opens GoodsDetailActivity with goodsId 42.
        when (type) {
            "keyword" -> startActivity(Intent(mActivity, GoodsListActivity::class.java).apply { putExtra("keyword", data) })
            "url" -> startActivity(Intent(mActivity, WebViewActivity::class.java).apply { putExtra("url", data) })
            "goods" -> startActivity(Intent(mActivity, GoodsDetailActivity::class.java).apply { putExtra("goodsId", data) })
            "fuelcard_apply" -> startActivity(OilCardApplyActivity::class.java)
        }
    }

    private fun loadShopPic() {
        val imageViewList = arrayListOf(
                iv_home_goods_1,
                iv_home_goods_2,
                iv_home_goods_3,
                iv_home_goods_4
        )
        // Only as many tiles as everyQuarter has entries get an image and a click handler. Each
        // handler reads the entry at its own index i when tapped.
        for (i in homeBean.result.everyQuarter.indices) {
            imageViewList[i].setOnClickListener {
                val type = homeBean.result.everyQuarter[i].type
                val data = homeBean.result.everyQuarter[i].data
                onItemClick(type, data)
            }
            // The second tile (i == 1) uses ic_holder_2_1 for both loading and error, and the
            // others use ic_holder_1_1.
            ImageUtil.bind(imageViewList[i], homeBean.result.everyQuarter[i].image, if (i == 1) R.drawable.ic_holder_2_1 else R.drawable.ic_holder_1_1, if (i == 1) R.drawable.ic_holder_2_1 else R.drawable.ic_holder_1_1)
            // Each tile's image URL is logged under the home tag.
            Logger.t("home").d(homeBean.result.everyQuarter[i].image)
        }
    }

}
