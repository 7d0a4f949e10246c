/*
 * Robolectric tests of the goods detail screen against the stub Backend, which is reset before
 * each test. The local open helper starts GoodsDetailActivity with either a goodsCommonId or a
 * goodsId extra plus gcId, then waits for the name to load. titleRight finds the share button in
 * the GoodsDetailFragment's view. One test runs the logged-in flow of favourite, add to cart, the
 * embedded cart and sharing. The other checks that each button sends a logged-out user to login,
 * and that after login a stored favourite and the stock limit are respected.
 */
package com.lorverex.cef.fragment

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.rows
import com.lorverex.cef.started
import com.lorverex.cef.tap
import com.lorverex.cef.toast
import com.lorverex.cef.R
import com.lorverex.cef.activity.GoodsDetailActivity
import com.lorverex.cef.activity.LoginActivity
import com.lorverex.cef.util.MessageEvent
import com.lorverex.stub.State
import com.umeng.share.activity.UMengShareActivity
import com.umeng.socialize.ShareAction
import com.umeng.socialize.bean.SHARE_MEDIA
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoodsDetailFragmentTest {
    @Before
    fun setUp() {
        Backend.reset()
    }

    private fun open(extra: String, id: String): GoodsDetailActivity {
        val detail = open(GoodsDetailActivity::class.java, Intent().putExtra(extra, id).putExtra("gcId", "1"))
        // Every test reads fields that the detail reply fills, so this waits until the name text
        // is set.
        Backend.waitFor { detail.findViewById<TextView>(R.id.tv_goods_detail_name).text.isNotEmpty() }
        return detail
    }

    private fun titleRight(detail: GoodsDetailActivity) = detail.supportFragmentManager.fragments
        .first { it is GoodsDetailFragment }.view!!.findViewById<View>(R.id.title_bar_right)

    @Test
    fun theGoodsShowsAndGoesToFavouritesAndTheCartAndIsShared() {
        val m = Backend.login()
        val detail = open("goodsCommonId", "102")
        // The name, then every text under the price's parent in layout order: sale price, bean
        // bonus, then the higher price.
        assertEquals(listOf("花生油 5L", "￥89.00", "+福豆:10", "￥99.00"),
            Backend.texts(detail.findViewById(R.id.tv_goods_detail_name)) + Backend.texts(detail.findViewById<View>(R.id.tv_goods_detail_price).parent as View))
        assertEquals(3, detail.findViewById<RecyclerView>(R.id.rv_goods_detail_commend).adapter!!.itemCount)
        // Opening a goods by its common id records that id in the member's footprints on the
        // server.
        Backend.waitFor { m.footprints == listOf("102") }

        val favorite = detail.findViewById<TextView>(R.id.tv_goods_detail_favorite)
        tap(favorite)
        awaitToast("收藏成功")
        assertEquals("已收藏", favorite.text.toString())
        assertEquals("102", m.favorites[0]["goods_commonid"])

        // One tap on plus raises the buy count to 2, which is the goods_num the stored cart row
        // gets.
        detail.findViewById<View>(R.id.iv_buy_add).performClick()
        tap(detail.findViewById(R.id.tv_goods_detail_add_cart))
        awaitToast("加入购物车成功")
        assertEquals(State.row("cart_id", m.cart[0]["cart_id"], "goods_id", "1002", "goods_num", "2"), m.cart[0])
        // The cart opens inside the detail screen, and back only hides it again without leaving
        // the activity.
        tap(detail.findViewById(R.id.tv_goods_detail_cart))
        val cart = detail.findViewById<RecyclerView>(R.id.rv_cart_list)
        Backend.waitFor { cart.isShown && rows(cart).flatten().contains("花生油 5L") }
        detail.onBackPressed()
        Backend.waitFor { !cart.isShown }

        titleRight(detail).performClick()
        val share = next(detail, UMengShareActivity::class.java)
        share.findViewById<View>(R.id.tv_share_weixin).performClick()
        // With no test result set, the share is cancelled and the share screen stays open;
        // setTestResult makes the next share succeed and finish it.
        awaitToast("分享取消")
        assertFalse(share.isFinishing)
        ShareAction.setTestResult("result")
        share.findViewById<View>(R.id.tv_share_weixin).performClick()
        awaitToast("分享成功")
        assertTrue(share.isFinishing)
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.last.platform)
        // The share link carries goods id 1002, even though the screen was opened by common id
        // 102.
        assertEquals("https://www.fuelstore.example/wap/tmpl/share_product.html?goods_id=1002", ShareAction.last.web.url)
        assertEquals("花生油 5L", ShareAction.last.web.title)
    }

    @Test
    fun loggedOutTheButtonsAskForALoginAndAfterItAStoredFavouriteAndTheStockAreRespected() {
        // Gives the member a favourite and a full cart before any login, so the screen opens
        // logged out with this data waiting on the server.
        val m = Backend.state.memberByMobile("13800000001")
        m.favorites.add(State.row("fav_id", "1", "goods_commonid", "101"))
        m.cart.add(State.row("cart_id", "2", "goods_id", "1001", "goods_num", "200"))
        val detail = open("goodsId", "1001")
        assertEquals("东北大米 5kg", detail.findViewById<TextView>(R.id.tv_goods_detail_name).text.toString())
        val favorite = detail.findViewById<TextView>(R.id.tv_goods_detail_favorite)
        // While logged out, each of the three buttons starts LoginActivity.
        for (id in listOf(R.id.tv_goods_detail_favorite, R.id.tv_goods_detail_add_cart, R.id.tv_goods_detail_cart)) {
            tap(detail.findViewById(id))
            started(detail, LoginActivity::class.java)
        }

        Backend.login()
        // Posting the favourite-update event makes the screen check the favourite again after
        // login, which turns the button to 已收藏.
        EventBus.getDefault().post(MessageEvent.UpdateGoodsFavorite())
        Backend.waitFor { favorite.text == "已收藏" }
        tap(favorite)
        // Tapping a goods that is already a favourite only shows 已收藏 as a toast, read without
        // waiting for any reply.
        assertEquals("已收藏", toast())
        tap(detail.findViewById(R.id.tv_goods_detail_add_cart))
        // The cart already holds 200 of goods 1001, so the server refuses one more and the stored
        // count is unchanged.
        awaitToast("库存不足")
        assertEquals("200", m.cart[0]["goods_num"])
    }
}
