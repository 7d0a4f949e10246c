package com.lorverex.cef.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import com.lorverex.cef.Backend
import com.lorverex.cef.R
import com.lorverex.cef.ShopScreens
import com.lorverex.cef.ShopTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddressListActivityTest : ShopTest() {
    @Test
    fun addressesAreListedAddedEditedAndDeleted() {
        val m = Backend.login()
        val addresses = ShopScreens.open(AddressListActivity::class.java)
        val list = addresses.findViewById<RecyclerView>(R.id.rv_address_list)
        Backend.waitFor { list.adapter!!.itemCount == 1 }
        assertEquals(listOf("张伟", "13800000001", "北京 北京市 朝阳区\n建国路88号"), ShopScreens.rows(list)[0].filter { it != "默认" })

        addresses.findViewById<View>(R.id.title_bar_right).performClick()
        val add = ShopScreens.next(addresses, AddressAddActivity::class.java)
        ShopScreens.fillAddress(add, "", "13900000009", "南京路1号")
        assertEquals("请输入收货人姓名", ShopScreens.toast())
        ShopScreens.fillAddress(add, "王芳", "139", "南京路1号")
        assertEquals("请输入正确的手机号码", ShopScreens.toast())
        ShopScreens.fillAddress(add, "王芳", "13900000009", "南京路1号")
        ShopScreens.waitToast("保存成功")
        assertEquals(AddressAddActivity.DIRECT_ADD_ADDRESS_RES, shadowOf(add).resultCode)
        ShopScreens.resume(addresses)
        Backend.waitFor { list.adapter!!.itemCount == 2 }

        ShopScreens.click(list, "王芳")
        val edit = ShopScreens.next(addresses, AddressAddActivity::class.java)
        ShopScreens.fillAddress(edit, "王芳", "13900000009", "南京路2号")
        ShopScreens.waitToast("保存成功")
        assertEquals("南京路2号", m.addresses[1]["address"])
        ShopScreens.click(list, "王芳")
        val delete = ShopScreens.next(addresses, AddressAddActivity::class.java)
        delete.findViewById<View>(R.id.title_bar_right).performClick()
        ShopScreens.confirm()
        ShopScreens.waitToast("删除成功")
        assertEquals(listOf("张伟"), m.addresses.map { it["true_name"] })
    }

    @Test
    fun aMemberWithoutAddressesSeesTheEmptyText() {
        Backend.login("13800000002")
        val addresses = ShopScreens.open(AddressListActivity::class.java)
        val empty = addresses.findViewById<View>(R.id.in_on_current_order)
        Backend.waitFor { empty.visibility == View.VISIBLE }
        assertEquals(listOf("暂无地址"), Backend.texts(empty))
    }
}
