/*
 * Shows one product's detail page. It takes the goods ids from the hosting activity's intent and
 * loads the detail JSON into the views, the image strip and the recommended grid. It then serves
 * favorite, add-to-cart, buy, cart and share actions, each gated on login except share. After a
 * successful load, goodsId and goodsCommonId hold the server's values, so later actions work
 * whichever id the page was opened with. Any UpdateGoodsFavorite event reloads the whole page.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.activity.OrderConfirmActivity
import com.lorverex.cef.adapter.GoodsCommendedListAdapter
import com.lorverex.cef.bean.GoodsDetailBean
import com.lorverex.cef.constant.HttpInterface
import com.lorverex.cef.util.DisplayUtil
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ImageUtil
import com.lorverex.cef.util.MessageEvent
import com.lorverex.cef.util.UserInfo
import com.google.gson.Gson
import com.umeng.share.util.UMShareUtil
import kotlinx.android.synthetic.main.fragment_goods_detail.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 商品详情，GoodsDetailActivity 的第 0 页。
 * 商品列表、收藏、签到推荐等传 goodsCommonId（多数另带 gcId），首页广告传 goodsId。
 */
class GoodsDetailFragment : TitleBarFragment() {

    /**
     * Either id may arrive empty, since callers pass one or the other; loadData refills both from
     * the response.
     */
    private var goodsCommonId = ""
    private var goodsId = ""
    private var gcId = ""
    private var isFavorite = false
    private val commendList = arrayListOf<GoodsDetailBean.ResultEntity.GoodsCommendlistEntity>()

    override fun bindLayout() = R.layout.fragment_goods_detail

    override fun initData() {
        mActivity.intent.let {
            goodsCommonId = it.getStringExtra("goodsCommonId") ?: ""
            goodsId = it.getStringExtra("goodsId") ?: ""
            gcId = it.getStringExtra("gcId") ?: ""
        }
    }

    override fun initWidgets() {
        registerEventBus()
        setTitleBarText("商品详情")
        setTitleBarLeft(R.drawable.ic_action_back)
        setTitleBarLeftClick { finish() }
        setTitleBarRightVisibility(View.VISIBLE)
        setTitleBarRight("分享")
        // Sharing does nothing until a goodsId is known, from the intent or from a finished load.
        setTitleBarRightClick { if (goodsId.isNotEmpty()) UMShareUtil.share(mContext, tv_goods_detail_name.text.toString(), HttpInterface.GOODS_SHARED_URL + goodsId) }
        sv_goods_detail.setReturnTopView(tv_goods_detail_top)
        // Recommended goods fill two columns. The adapter holds the same commendList instance that
        // loadData later clears and refills.
        rv_goods_detail_commend.layoutManager = GridLayoutManager(mContext, 2)
        // With nested scrolling off, the grid does not take part in nested scrolling, so its
        // scrolling is left to the surrounding view.
        rv_goods_detail_commend.isNestedScrollingEnabled = false
        rv_goods_detail_commend.adapter = GoodsCommendedListAdapter(mContext, commendList)
    }

    override fun setListeners() {
        arrayOf<TextView>(tv_goods_detail_top, tv_goods_detail_favorite, tv_goods_detail_cart,
                tv_goods_detail_add_cart, tv_goods_detail_buy).forEach { it.setOnClickListener(this) }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            tv_goods_detail_top -> sv_goods_detail.smoothScrollTo(0, 0)
            // The cart is another page of the host activity, reached by event rather than by
            // starting an activity.
            tv_goods_detail_cart -> if (checkLogin()) postEvent(MessageEvent.ChangeFragmentInGoodsDetailActivity(1))
            tv_goods_detail_favorite -> if (checkLogin()) addFavorite()
            tv_goods_detail_add_cart -> if (checkLogin()) addCart()
            // Buying skips the cart: ifcart "0" and a cart_id such as goods 123 with count 2
            // giving "123|2".
            tv_goods_detail_buy -> if (checkLogin() && goodsId.isNotEmpty()) {
                // 立即购买：cart_id 为 "goods_id|数量"
                startActivity(Intent(mContext, OrderConfirmActivity::class.java)
                        .putExtra("ifcart", "0")
                        .putExtra("cart_id", "$goodsId|${bcv_goods_detail_count.count()}"))
            }
        }
    }

    /**
     * Opens the login screen and returns false when nobody is logged in, so the action that called
     * it stops.
     */
    private fun checkLogin(): Boolean {
        if (!UserInfo.isLogin()) {
            startActivity(LoginActivity::class.java)
            return false
        }
        return true
    }

    override fun loadData() {
        showLoadingDialog()
        // The three format arguments fill GOODS_DETAIL, and gc_id is appended even when empty,
        // giving "&gc_id=".
        val url = String.format(HttpInterface.GOODS_DETAIL, goodsCommonId, goodsId, UserInfo.key) + "&gc_id=" + gcId
        httpGet(url, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val result = Gson().fromJson(json, GoodsDetailBean::class.java).result
                val info = result.goods_info
                // Replacing the ids with the server's values lets a page opened by goodsId alone
                // still favorite and record footprints by goods_commonid.
                goodsId = info.goods_id
                goodsCommonId = info.goods_commonid
                tv_goods_detail_name.text = info.goods_name
                tv_goods_detail_price.text = "￥" + info.goods_price
                tv_goods_detail_market_price.text = "￥" + info.goods_marketprice
                DisplayUtil.setTextViewDeleteLine(tv_goods_detail_market_price)
                val beans = info.goods_beans
                // The beans label is hidden for "" or "0" and shown for any other value.
                tv_goods_detail_beans.visibility = if (beans.isEmpty() || "0" == beans) View.GONE else View.VISIBLE
                tv_goods_detail_beans.text = "+福豆:$beans"
                // A missing or non-numeric storage value caps the quantity picker at 999.
                bcv_goods_detail_count.setMaxCount(info.goods_storage?.toIntOrNull() ?: 999)
                showFavorite("1" == result.is_favorate)

                // Clearing first keeps a reload from appending a second copy of every image; each
                // image is one screen width wide.
                ll_goods_detail_images.removeAllViews()
                for (image in result.goods_image ?: emptyList()) {
                    val iv = ImageView(mContext)
                    ll_goods_detail_images.addView(iv, LinearLayout.LayoutParams(
                            resources.displayMetrics.widthPixels, LinearLayout.LayoutParams.MATCH_PARENT))
                    ImageUtil.bind(iv, image)
                }

                commendList.clear()
                commendList.addAll(result.goods_commendlist ?: emptyList())
                // The adapter reads commendList directly, so a notify after refilling it is enough
                // to redraw the grid.
                rv_goods_detail_commend.adapter.notifyDataSetChanged()
                if (UserInfo.isLogin()) addFootprint()
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    private fun showFavorite(favorite: Boolean) {
        isFavorite = favorite
        tv_goods_detail_favorite.text = if (favorite) "已收藏" else "收藏"
    }

    /**
     * A product already marked as favorite is not sent again; a success flips the label to the
     * favorite state without reloading.
     */
    private fun addFavorite() {
        if (isFavorite) {
            showToast("已收藏")
            return
        }
        val json = JSONObject()
        json.put("goods_commonid", goodsCommonId)
        httpPost(HttpInterface.ADD_FAVORITE, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                showToast("收藏成功")
                showFavorite(true)
            }

            override fun onFailed(reason: String) {
                showToast(reason)
            }
        })
    }

    /** 登录后记下浏览足迹 */
    private fun addFootprint() {
        val json = JSONObject()
        json.put("goods_commonid", goodsCommonId)
        httpPost(HttpInterface.FOOTPRINT_ADD, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {}

            override fun onFailed(reason: String) {}
        })
    }

    /**
     * Without a goodsId there is nothing to send. On success an UpdateCartEvent lets other screens
     * refresh their cart.
     */
    private fun addCart() {
        if (goodsId.isEmpty()) return
        showLoadingDialog("正在加入购物车")
        val json = JSONObject()
        json.put("goods_id", goodsId)
        json.put("quantity", bcv_goods_detail_count.count())
        httpPost(HttpInterface.ADD_CART, json, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                showToast("加入购物车成功")
                postEvent(MessageEvent.UpdateCartEvent(0))
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }
        })
    }

    /** 登录或收藏夹变化后重新读取收藏状态 */
    @Subscribe
    fun onEvent(event: MessageEvent.UpdateGoodsFavorite) {
        // The full reload is the way the favorite flag is re-read; it also records another
        // footprint when logged in.
        loadData()
    }
}
