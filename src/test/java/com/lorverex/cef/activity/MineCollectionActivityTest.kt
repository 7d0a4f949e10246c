/*
 * Drives the favourites screen under Robolectric against the Backend stub. Each test seeds rows
 * into the logged-in member's favorites, then checks the listed rows, the goods screen a tap
 * starts, deletion through the confirm dialog and the empty view. The second test keeps two delete
 * dialogs open at once to check that each answer removes only the favourite its own row asked for.
 */
package com.lorverex.cef.activity

import android.content.DialogInterface
import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.clickRow
import com.lorverex.cef.confirmDialog
import com.lorverex.cef.dialog
import com.lorverex.cef.open
import com.lorverex.cef.press
import com.lorverex.cef.rows
import com.lorverex.cef.started
import com.lorverex.cef.R
import com.lorverex.stub.State
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MineCollectionActivityTest {
    @Before
    fun setUp() {
        // Each test starts from a fresh Backend, so favourites seeded by another test never show.
        Backend.reset()
    }

    @Test
    fun favouritesAreListedOpenTheirGoodsAndGoOnceDeleted() {
        val m = Backend.login()
        m.favorites.add(State.row("fav_id", "1", "goods_commonid", "102"))
        m.favorites.add(State.row("fav_id", "2", "goods_commonid", "101"))
        val favourites = open(MineCollectionActivity::class.java)
        val list = favourites.findViewById<RecyclerView>(R.id.rv_collection_list)
        // Rows arrive asynchronously, so the test waits for both before reading them; favourite 1
        // (goods 102) is listed first.
        Backend.waitFor { list.adapter!!.itemCount == 2 }
        assertEquals(listOf(listOf("花生油 5L", "￥89.00 +福豆10"), listOf("东北大米 5kg", "￥39.90")), rows(list))
        clickRow(list, "花生油 5L")
        assertEquals("102", started(favourites, GoodsDetailActivity::class.java).getStringExtra("goodsCommonId"))

        clickRow(list, "花生油 5L", R.id.iv_collection_goods_del)
        confirmDialog()
        Backend.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("2"), m.favorites.map { it["fav_id"] })
        // Emptying the server list while the row stays on screen makes the next delete hit a
        // favourite the server no longer has, so a toast appears and the row count stays at 1.
        m.favorites.clear()
        clickRow(list, "东北大米 5kg", R.id.iv_collection_goods_del)
        confirmDialog()
        awaitToast("该收藏不存在")
        assertEquals(1, list.adapter!!.itemCount)

        // A second screen opened now finds no favourites and shows its empty view instead.
        val none = open(MineCollectionActivity::class.java)
        val empty = none.findViewById<View>(R.id.in_on_current_order)
        Backend.waitFor { empty.visibility == View.VISIBLE }
        assertEquals(listOf("暂无收藏"), Backend.texts(empty))
    }

    @Test
    fun aDeletionAnsweredWhileAnotherIsAskedTakesOnlyItsOwnFavourite() {
        val m = Backend.login()
        for ((fav, goods) in listOf("1" to "102", "2" to "101", "3" to "201")) m.favorites.add(State.row("fav_id", fav, "goods_commonid", goods))
        val list = open(MineCollectionActivity::class.java).findViewById<RecyclerView>(R.id.rv_collection_list)
        Backend.waitFor { list.adapter!!.itemCount == 3 }
        clickRow(list, "花生油 5L", R.id.iv_collection_goods_del)
        // The first dialog is kept before the second row asks, so pressing it later answers the
        // older request and removes favourite 1. The confirmed second dialog then removes
        // favourite 2, leaving favourite 3.
        val first = dialog()
        clickRow(list, "东北大米 5kg", R.id.iv_collection_goods_del)
        first.press(DialogInterface.BUTTON_POSITIVE)
        Backend.waitFor { list.adapter!!.itemCount == 2 }
        confirmDialog()
        Backend.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("抽纸 24包"), rows(list).map { it[0] })
        assertEquals(listOf("3"), m.favorites.map { it["fav_id"] })
    }
}
