/*
 * Tests the invoice application screen against the Backend stub, for both ordinary and VAT
 * invoices. Before the form can be used, the screen has to load the remaining invoiceable limit,
 * the content choices and, when the member has invoiced before, the last address and mobile. The
 * local open waits for all of these. submit taps confirm and returns the toast, so each rule of
 * the form is checked one refusal at a time. Address choice goes through a started-for-result
 * screen whose result is handed back. Stored invoices are then read from the member's rows in the
 * stub.
 */
package com.lorverex.cef.activity

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.lorverex.cef.toastAfter
import com.lorverex.cef.root
import com.lorverex.cef.checks
import com.lorverex.cef.confirmDialog
import com.lorverex.cef.dialog
import com.lorverex.cef.settle
import com.lorverex.cef.Backend
import com.lorverex.cef.idle
import com.lorverex.cef.open
import com.lorverex.cef.tap
import com.lorverex.cef.text
import com.lorverex.cef.type
import com.lorverex.cef.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReceiptInfoActivityTest {

    @Before
    fun setUp() {
        Backend.reset()
    }

    /**
     * The apply screen as the invoice list's title button opens it, once its limit and contents
     * have come, and the last invoice's address when [prefilled].
     */
    private fun open(prefilled: Boolean = true): ReceiptInfoActivity {
        // The one-argument call resolves to the shared open helper, not to this
        // zero-or-one-Boolean overload.
        val info = open(ReceiptInfoActivity::class.java)
        Backend.waitFor {
            // Ready means the limit text is set, both content choices exist, and the address is no
            // longer the placeholder when prefilled is expected.
            info.text(R.id.tv_receipt_info_limit).isNotEmpty() && info.findViewById<RadioGroup>(R.id.rg_receipt_content).childCount == 2
                    && (!prefilled || info.text(R.id.tv_receipt_info_address) != "请选择收票地址")
        }
        return info
    }

    private fun choose(info: ReceiptInfoActivity, group: Int, content: String) {
        // Matches on trimmed text; first throws if no choice has that text.
        val rg = info.findViewById<RadioGroup>(group)
        (0 until rg.childCount).map { rg.getChildAt(it) as TextView }.first { it.text.trim() == content }.performClick()
    }

    /** Taps submit and gives the toast that follows, once a reply (if any) has come. */
    private fun submit(info: ReceiptInfoActivity) = toastAfter { info.tap(R.id.tv_receipt_info_confirm) }

    @Test
    fun anOrdinaryInvoiceUpToTheLimitToAnAddressPickedFromTheList() {
        val member = Backend.login()
        val info = open()
        assertEquals("最多123.45元", info.text(R.id.tv_receipt_info_limit))
        // The last invoice's address and mobile are filled in.
        assertEquals("北京 北京市 朝阳区建国路88号", info.text(R.id.tv_receipt_info_address))
        assertEquals("13800000001", info.text(R.id.et_receipt_info_mobile))

        assertEquals("请输入发票抬头", submit(info))
        info.type(R.id.et_receipt_title, "北京示例科技有限公司")
        assertEquals("请输入发票金额", submit(info))
        info.type(R.id.et_receipt_info_count, "200")
        // An amount above the limit is cut back to the limit as typed: 200 becomes 123.45.
        assertEquals("123.45", info.text(R.id.et_receipt_info_count))
        assertEquals("请选择发票内容", submit(info))
        choose(info, R.id.rg_receipt_content, "油费")
        info.type(R.id.et_receipt_info_mobile, "")
        assertEquals("请输入收票手机号", submit(info))
        info.type(R.id.et_receipt_info_mobile, "1380000")
        assertEquals("请输入正确的手机号码", submit(info))

        info.tap(R.id.ll_receipt_info_address_choose)
        val asked = shadowOf(info).nextStartedActivityForResult
        // The address list is started with request code 66.
        assertEquals(66, asked.requestCode)
        val addresses = open(AddressListActivity::class.java, asked.intent)
        val rv = addresses.findViewById<RecyclerView>(R.id.rv_address_list)
        Backend.waitFor { rv.adapter!!.itemCount == 1 }
        idle(100)
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Handing the list's result back fills both the address and the mobile.
        shadowOf(info).receiveResult(asked.intent, shadowOf(addresses).resultCode, shadowOf(addresses).resultIntent)
        assertEquals("北京 北京市 朝阳区建国路88号", info.text(R.id.tv_receipt_info_address))
        assertEquals("13800000001", info.text(R.id.et_receipt_info_mobile))

        (info.findViewById<RadioGroup>(R.id.rg_peopleORcompany).getChildAt(1) as View).performClick()
        info.type(R.id.et_receipt_info_count, "100")
        assertEquals("申请成功", submit(info))
        assertTrue(info.isFinishing)
        val applied = member.invoices.last()
        // An ordinary invoice is stored unsent (fc_send "0") with fc_state "1" and the amount
        // formatted as 100.00.
        assertEquals(listOf("0", "1", "北京示例科技有限公司", "油费", "2", "100.00", "13800000001", "北京 北京市 朝阳区建国路88号"),
            listOf("fc_send", "fc_state", "fc_title", "fc_content", "peopleORcompany", "fc_money", "fc_rec_mobphone", "fc_goto_addr").map { applied[it] })
        // The limit drops by the 100 invoiced: 123.45 − 100 = 23.45.
        assertEquals("最多23.45元", open().text(R.id.tv_receipt_info_limit))
    }

    @Test
    fun aVatInvoiceChecksEachFieldAndARefusalOverTheLimitShowsItsMessage() {
        val member = Backend.login()
        val info = open()
        info.tap(R.id.tv_vat_receipt)
        assertEquals(View.VISIBLE, info.findViewById<View>(R.id.vat_receipt_content).visibility)
        // Each triple gives the toast expected on submit and the field then typed. The tax number
        // is first given 16 characters and the bank account 15, and each is refused for its length
        // before the 18- and 19-character values pass.
        info.root.checks(R.id.tv_receipt_info_confirm,
            Triple("请输入公司名", R.id.et_company_name, "北京示例科技有限公司"),
            Triple("请输入纳税人税号", R.id.et_flag_number, "9111010512345678"),
            Triple("纳税人税号必须为18位", R.id.et_flag_number, "91110105123456789X"),
            Triple("请输入注册地址", R.id.et_address_register, "北京市海淀区中关村大街1号"),
            Triple("请输入公司注册电话", R.id.et_phone_register, "010-62000000"),
            Triple("请输入开户银行", R.id.et_bank, "中国工商银行北京中关村支行"),
            Triple("请输入开户行账号", R.id.et_bank_num, "020000123456789"),
            Triple("银行账号必须为19位", R.id.et_bank_num, "0200001234567890123"))
        assertEquals("请选择发票内容", submit(info))
        choose(info, R.id.rg_receipt_content_vat, "明细")
        assertEquals("请输入发票金额", submit(info))
        info.type(R.id.et_receipt_info_count_vat, "100")

        // Meanwhile 50 was applied for on another phone: the server refuses 100.
        member.invoices.add(hashMapOf("id" to "9", "fc_send" to "0", "fc_state" to "1", "fc_money" to "50.00"))
        assertEquals("发票金额超过可开票额度，最多73.45元", submit(info))
        // The contents still show after the refusal: another is chosen.
        choose(info, R.id.rg_receipt_content_vat, "油费")
        info.type(R.id.et_receipt_info_count_vat, "73.45")
        assertEquals("申请成功", submit(info))
        val applied = member.invoices.last()
        // A VAT invoice is stored with fc_state "2", together with the company's tax and account
        // numbers.
        assertEquals(listOf("2", "北京示例科技有限公司", "油费", "91110105123456789X", "0200001234567890123", "73.45"),
            listOf("fc_state", "fc_title", "fc_content", "duty_number", "account_number", "fc_money").map { applied[it] })

        // The next application starts from this one's company details; nothing is left to invoice.
        val again = open()
        assertEquals(listOf("北京示例科技有限公司", "91110105123456789X", "北京市海淀区中关村大街1号", "010-62000000",
            "中国工商银行北京中关村支行", "0200001234567890123", "最多0.0元"),
            listOf(R.id.et_company_name, R.id.et_flag_number, R.id.et_address_register, R.id.et_phone_register,
                R.id.et_bank, R.id.et_bank_num, R.id.tv_receipt_info_limit_vat).map { again.text(it) })
    }

    @Test
    fun aReloadAfterTheLimitFailedShowsEachContentOnce() {
        Backend.login()
        // This key makes the stub refuse the limit request with a busy message, so the screen
        // offers to reload.
        Backend.state.busy["fuelcard_invoice&invoice_limit"] = "服务器繁忙"
        val info = open(ReceiptInfoActivity::class.java)
        Backend.waitFor { dialog("服务器繁忙 是否重新加载？") != null }
        // settle lets the dialog show before it is confirmed; the second settle lets the reload
        // finish.
        settle()
        confirmDialog()
        settle()
        // After the reload each content group still has two choices, not a second copy of them.
        assertEquals(listOf("最多123.45元", 2, 2), listOf(info.text(R.id.tv_receipt_info_limit),
            info.findViewById<RadioGroup>(R.id.rg_receipt_content).childCount, info.findViewById<RadioGroup>(R.id.rg_receipt_content_vat).childCount))
    }

    @Test
    fun withNoInvoiceNorAddressYetOneIsAddedAndNothingPaidCanBeInvoiced() {
        // The second member has no invoices or addresses, so the limit is 0 and the address shows
        // its placeholder.
        val member = Backend.login("13800000002")
        val info = open(prefilled = false)
        assertEquals(listOf("最多0.0元", "请选择收票地址"), listOf(info.text(R.id.tv_receipt_info_limit), info.text(R.id.tv_receipt_info_address)))
        info.type(R.id.et_receipt_title, "李娜")
        info.type(R.id.et_receipt_info_count, "10")
        // The amount is cut back to the limit of 0, shown as "0.0".
        assertEquals("0.0", info.text(R.id.et_receipt_info_count))
        choose(info, R.id.rg_receipt_content, "油费")
        assertEquals("请选择收票地址", submit(info))

        info.tap(R.id.ll_receipt_info_address_choose)
        val asked = shadowOf(info).nextStartedActivityForResult
        // With no address on file, the chooser opens the add screen, not the list.
        assertEquals(AddressAddActivity::class.java.name, asked.intent.component!!.className)
        val add = open(AddressAddActivity::class.java, asked.intent)
        add.findViewById<EditText>(R.id.et_address_add_name).setText("李娜")
        add.findViewById<EditText>(R.id.et_address_add_phone).setText("13800000002")
        // The area is a TextView, not an EditText, so its text is set directly.
        add.findViewById<TextView>(R.id.tv_address_add_area).text = "广东 深圳市 南山区"
        add.findViewById<EditText>(R.id.et_address_add_detail).setText("科技园1号")
        add.findViewById<View>(R.id.tv_address_add_save).performClick()
        Backend.waitFor { add.isFinishing }
        shadowOf(info).receiveResult(asked.intent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        assertEquals(listOf("广东 深圳市 南山区科技园1号", "13800000002"),
            listOf(info.text(R.id.tv_receipt_info_address), info.text(R.id.et_receipt_info_mobile)))
        assertEquals(1, member.addresses.size)

        // With nothing left to invoice the application is refused, and no invoice is stored.
        assertEquals("没有可供申请发票的金额，不可申请", submit(info))
        assertTrue(member.invoices.isEmpty())
    }
}
