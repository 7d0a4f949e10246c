/*
 * Drives the address list and its add/edit screen against the test backend, checking results both
 * on screen and in the member record that Backend.login returns. Each test starts from
 * Backend.reset() and logs a member in before opening the list, so the list's first request is
 * made as that member. Replies are awaited with Backend.waitFor rather than fixed sleeps.
 * Validation, adding and editing all enter data through fillAddress, so they share the same save
 * tap.
 */
package com.lorverex.cef.activity

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.lorverex.cef.Backend
import com.lorverex.cef.awaitToast
import com.lorverex.cef.clickRow
import com.lorverex.cef.confirmDialog
import com.lorverex.cef.controller
import com.lorverex.cef.next
import com.lorverex.cef.open
import com.lorverex.cef.rows
import com.lorverex.cef.tap
import com.lorverex.cef.toast
import com.lorverex.cef.toastAfter
import com.lorverex.cef.type
import com.lorverex.cef.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Fills the address screen (its area as the area popup sets it) and saves. */
fun fillAddress(add: Activity, name: String, phone: String, detail: String) {
    add.type(R.id.et_address_add_name, name)
    add.type(R.id.et_address_add_phone, phone)
    add.findViewById<TextView>(R.id.tv_address_add_area).text = "上海 上海市"
    add.type(R.id.et_address_add_detail, detail)
    // tap sleeps 310 ms first, so back-to-back fillAddress calls are not dropped by the screens'
    // double-tap guard.
    add.tap(R.id.tv_address_add_save)
}

@RunWith(RobolectricTestRunner::class)
class AddressListActivityTest {
    @Before
    fun setUp() {
        Backend.reset()
    }

    @Test
    fun addressesAreListedAddedEditedAndDeleted() {
        // m is the member's backend record; its addresses are read later to confirm that the edit
        // and the delete reached the backend.
        val m = Backend.login()
        val addresses = open(AddressListActivity::class.java)
        val list = addresses.findViewById<RecyclerView>(R.id.rv_address_list)
        Backend.waitFor { list.adapter!!.itemCount == 1 }
        // The "默认" marker is filtered out, so only name, phone and the area-plus-detail text are
        // compared.
        assertEquals(listOf("张伟", "13800000001", "北京 北京市 朝阳区\n建国路88号"), rows(list)[0].filter { it != "默认" })

        addresses.findViewById<View>(R.id.title_bar_right).performClick()
        val add = next(addresses, AddressAddActivity::class.java)
        // The first save has a blank name and the next has a three-digit phone; each is refused
        // with its own toast while the screen stays open.
        fillAddress(add, "", "13900000009", "南京路1号")
        assertEquals("请输入收货人姓名", toast())
        fillAddress(add, "王芳", "139", "南京路1号")
        assertEquals("请输入正确的手机号码", toast())
        fillAddress(add, "王芳", "13900000009", "南京路1号")
        awaitToast("保存成功")
        assertEquals(AddressAddActivity.DIRECT_ADD_ADDRESS_RES, shadowOf(add).resultCode)
        // The list is expected to reload when it resumes, which is how it shows the new address.
        controller(addresses).pause().resume()
        Backend.waitFor { list.adapter!!.itemCount == 2 }

        clickRow(list, "王芳")
        val edit = next(addresses, AddressAddActivity::class.java)
        // toastAfter clears the toast view first, so the text it returns comes from this save and
        // not from the earlier one.
        assertEquals("保存成功", toastAfter { fillAddress(edit, "王芳", "13900000009", "南京路2号") })
        // Index 1 is the added address; the original one stays first.
        assertEquals("南京路2号", m.addresses[1]["address"])
        clickRow(list, "王芳")
        val delete = next(addresses, AddressAddActivity::class.java)
        // On the edit screen, title_bar_right is the delete action, and it only goes ahead once
        // the dialog is confirmed.
        delete.findViewById<View>(R.id.title_bar_right).performClick()
        confirmDialog()
        awaitToast("删除成功")
        assertEquals(listOf("张伟"), m.addresses.map { it["true_name"] })
    }

    @Test
    fun aMemberWithoutAddressesSeesTheEmptyText() {
        // This member has no addresses, so the list shows its empty view instead of rows.
        Backend.login("13800000002")
        val addresses = open(AddressListActivity::class.java)
        val empty = addresses.findViewById<View>(R.id.in_on_current_order)
        Backend.waitFor { empty.visibility == View.VISIBLE }
        assertEquals(listOf("暂无地址"), Backend.texts(empty))
    }
}
