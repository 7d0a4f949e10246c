/*
 * Runs the invoice request screen. On load it fetches the amount limit, the list of invoice
 * content options and the user's last invoice, falling back to the saved address list when there
 * is no last invoice. The user then switches between the ordinary form and the VAT form, picks a
 * delivery address on another screen and submits. State shared between these steps lives in
 * fields: limit caps the amount inputs and blocks submission at zero, contentList maps the
 * generated radio buttons back to content names, and receiptTypeFlag picks which form confirm()
 * validates and which fields judgeReceiptType() posts.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.bean.AddressBean
import com.lorverex.cef.bean.LastInvoiceInfoBean
import com.lorverex.cef.bean.ReceiptInfoBean
import com.lorverex.cef.bean.ReceiptSubmitReturnBean
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.PhoneNumCheck
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.popupwindow.ListPopupWindow
import com.google.gson.Gson
import org.json.JSONObject

class ReceiptInfoActivity : TitleBarActivity(), ListPopupWindow.OnDialogListener {

    /**
     * Built in initWidgets with two type labels and this activity as listener; onSelect ignores
     * the choice, so the form type is switched only by the two type buttons.
     */
    private var listPopupWindow: ListPopupWindow? = null
    /**
     * Request code for picking an existing address in AddressListActivity; onActivityResult
     * accepts it only together with result code 200.
     */
    private val ASK_FOR_ADDRESS = 66
    /**
     * Upper bound for the amount fields. It starts at 500 until loadData replaces it with the
     * server's invoice_limit; a value of 0 makes confirm refuse to submit.
     */
    var limit = 500f
    /**
     * Saved addresses from getAddress. getAddress appends to the list without clearing it, and
     * onWidgetsClick reads its size to choose between the add screen and the list screen.
     */
    private val data: ArrayList<AddressBean.ResultEntity.AddressListEntity> = arrayListOf()
    /**
     * First space-separated token of the chosen address's area_info, sent as fc_rec_province. It
     * stays empty until fillAddressInfo runs.
     */
    private var province = ""
    /**
     * "1" selects the ordinary form and "2" the VAT form. It is set only by the two type buttons
     * and read by confirm and judgeReceiptType.
     */
    private var receiptTypeFlag = "1"
    /**
     * Content options from the server. The same list drives both radio groups, and
     * judgeReceiptType searches it to turn a checked radio id back into a content name.
     */
    private var contentList: ArrayList<ReceiptInfoBean.ResultBean.ContentListBean> = arrayListOf()

    override fun initWidgets() {
        clearWindowBackground()
        setTitleBarText("发票申请")

        // The popup is built here but never shown in this class.
        listPopupWindow = ListPopupWindow(mContext, arrayListOf("普通发票", "增值税发票"), "发票类型", this)
    }

    override fun onSelect(pos: Int, selectStr: String) {

    }

    override fun setListeners() {

        // The four views share this activity as click listener, and onWidgetsClick tells them
        // apart by comparing the clicked view with findViewById results.
        arrayOf<View>(
            findViewById<LinearLayout>(R.id.ll_receipt_info_address_choose),
            findViewById<TextView>(R.id.tv_receipt_info_confirm),
            findViewById<TextView>(R.id.tv_paper_receipt),
            findViewById<TextView>(R.id.tv_vat_receipt)
        ).forEach {
            it.setOnClickListener(this)
        }

        // Both amount fields run the same limitCount filter after each edit.
        findViewById<EditText>(R.id.et_receipt_info_count).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                limitCount(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<EditText>(R.id.et_receipt_info_count_vat).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                limitCount(s)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Cleans the amount text in place, step by step. Because each edit to an Editable inside
     * afterTextChanged fires the watcher again, the rules run again on the edited text until
     * nothing changes. Examples: "05" becomes "5", "." becomes "0.", "1.2." becomes "1.2", "1.234"
     * becomes "1.23", and "600" with a limit of 500 becomes "500.0".
     */
    fun limitCount(s: Editable?) {
        if (s!!.length != 0) {
            var firstChar = s.toString().substring(0, 1)
            // A leading zero is removed unless a dot follows it, so "0.5" is kept while "07"
            // becomes "7".
            if (firstChar.equals("0") && s.length > 1) {
                if (!s.toString().substring(1, 2).equals(".")) {
                    s.delete(0, 1)
                }
            }
            if (s.length == 1 && s.toString().equals(".")) {
                s.insert(0, "0")
            }

            // A second dot typed at the end is dropped when the text before it already contains a
            // dot, for example "1.2." becomes "1.2".
            if (s.toString().substring(0, s.length - 1).contains(".")) {
                if (s.toString().substring(s.length - 1, s.length).equals(".")) {
                    s.delete(s.length - 1, s.length)
                }
                val firstChar = s.toString().substring(0, 1)
                if (firstChar.equals(".")) {
                    s.insert(0, "0")
                }
            }
            if (s.toString().indexOf(".") != -1) {
                // Allows at most two digits after the dot. With "1.234" the dot is at index 1, and
                // 5 - 1 = 4 > 3, so the last character is deleted.
                if (s.length - s.toString().indexOf(".") > 3) {
                    s.delete(s.length - 1, s.length)
                }
            }
            // Collapses a doubled dot by rewriting everything from the ".." onward as a single dot
            // plus the remaining text.
            if (s.toString().contains("..")) {
                s.replace(
                    s.toString().indexOf(".."), s.length,
                    "." + s.toString().substring(s.toString().indexOf("..") + 2, s.length)
                )
            }
            // Anything above limit is replaced by limit's Float text, such as "500.0". That text
            // has one decimal digit, so it passes the two-decimal rule when the watcher fires
            // again.
            if (s.toString().toFloat() > limit) {
                s.clear()
                s.append(limit.toString())
            }
        }
    }

    /**
     * Two paths fill the address: picking from the list returns the "addressInfo" extra, and
     * adding a new address returns the "address_info" extra. Both end in fillAddressInfo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ASK_FOR_ADDRESS && resultCode == 200) {
            val addressinfo: AddressBean.ResultEntity.AddressListEntity =
                data!!.getSerializableExtra("addressInfo") as AddressBean.ResultEntity.AddressListEntity
            fillAddressInfo(addressinfo)
        }
        if (requestCode == OrderConfirmActivity.DIRECT_ADD_ADDRESS
            && AddressAddActivity.DIRECT_ADD_ADDRESS_RES == resultCode) {
            val addressinfo: AddressBean.ResultEntity.AddressListEntity =
                data!!.getSerializableExtra("address_info") as AddressBean.ResultEntity.AddressListEntity
            fillAddressInfo(addressinfo)
        }
    }

    /**
     * Shows area plus street in the address label and puts the address's phone into the mobile
     * field. With an area_info of "A B C", province becomes "A".
     */
    private fun fillAddressInfo(addressinfo: AddressBean.ResultEntity.AddressListEntity) {
        findViewById<TextView>(R.id.tv_receipt_info_address).text = addressinfo.area_info + addressinfo.address
        findViewById<EditText>(R.id.et_receipt_info_mobile).setText(addressinfo.mob_phone)
        province = addressinfo.area_info.split(" ")[0]
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            findViewById<TextView>(R.id.tv_receipt_info_confirm) -> {
                confirm()
            }
            findViewById<LinearLayout>(R.id.ll_receipt_info_address_choose) -> {
                // The add-address screen opens only when no saved addresses are cached and the
                // label still shows its placeholder text. In every other case the list screen
                // opens in choose mode.
                if (data.size == 0 && findViewById<TextView>(R.id.tv_receipt_info_address).text.equals("请选择收票地址")) {
                    startActivityForResult(
                        Intent(mContext, AddressAddActivity::class.java),
                        OrderConfirmActivity.DIRECT_ADD_ADDRESS
                    )
                } else {
                    startActivityForResult(
                        Intent(mContext, AddressListActivity::class.java).putExtra("isChooseAddress", true),
                        ASK_FOR_ADDRESS
                    )
                }
            }
            // Selecting the ordinary form shows its panel, hides the VAT panel, sets the flag to
            // "1" and swaps the red and grey styles between the two buttons. The VAT branch below
            // mirrors this.
            findViewById<TextView>(R.id.tv_paper_receipt) -> {
                findViewById<LinearLayout>(R.id.paper_receipt_content).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.vat_receipt_content).visibility = View.GONE
                receiptTypeFlag = "1"
                findViewById<TextView>(R.id.tv_paper_receipt).setTextColor(ContextCompat.getColor(mContext, R.color.red))
                findViewById<TextView>(R.id.tv_vat_receipt).setTextColor(ContextCompat.getColor(mContext, R.color.text_default))
                findViewById<TextView>(R.id.tv_paper_receipt).background = getDrawable(R.drawable.bg_trans_red_stroke1)
                findViewById<TextView>(R.id.tv_vat_receipt).background = getDrawable(R.drawable.bg_trans_grey_corner5)
            }
            findViewById<TextView>(R.id.tv_vat_receipt) -> {
                findViewById<LinearLayout>(R.id.paper_receipt_content).visibility = View.GONE
                findViewById<LinearLayout>(R.id.vat_receipt_content).visibility = View.VISIBLE
                receiptTypeFlag = "2"
                findViewById<TextView>(R.id.tv_vat_receipt).setTextColor(ContextCompat.getColor(mContext, R.color.red))
                findViewById<TextView>(R.id.tv_paper_receipt).setTextColor(ContextCompat.getColor(mContext, R.color.text_default))
                findViewById<TextView>(R.id.tv_paper_receipt).background = getDrawable(R.drawable.bg_trans_grey_corner5)
                findViewById<TextView>(R.id.tv_vat_receipt).background = getDrawable(R.drawable.bg_trans_red_stroke1)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_receipt_info
    }

    /**
     * Checks only the fields of the form that receiptTypeFlag selects. The first failed check
     * shows a toast and returns, so the user sees one message at a time, in the order written
     * here.
     */
    private fun confirm() {

        if (receiptTypeFlag.equals("1")) {
            if ("".equals(findViewById<EditText>(R.id.et_receipt_title).text.toString())) {
                showToast("请输入发票抬头")
                return
            }
            if (findViewById<EditText>(R.id.et_receipt_info_count).text.toString().contentEquals("")) {
                showToast("请输入发票金额")
                return
            }
            if (findViewById<RadioGroup>(R.id.rg_receipt_content).checkedRadioButtonId == -1) {
                showToast("请选择发票内容")
                return
            }
            if (findViewById<TextView>(R.id.tv_receipt_info_address).text.toString().contentEquals("请选择收票地址")) {
                showToast("请选择收票地址")
                return
            }
            if (findViewById<EditText>(R.id.et_receipt_info_mobile).text.toString().contentEquals("")) {
                showToast("请输入收票手机号")
                return
            }
            if (!PhoneNumCheck.isMobileNo(findViewById<EditText>(R.id.et_receipt_info_mobile).text.toString())) {
                showToast("请输入正确的手机号码")
                return
            }
        }
        if (receiptTypeFlag.equals("2")) {
            if ("".equals(findViewById<EditText>(R.id.et_company_name).text.toString())) {
                showToast("请输入公司名")
                return
            }

            if (findViewById<EditText>(R.id.et_flag_number).text.toString().equals("")) {
                showToast("请输入纳税人税号")
                return
            }

            // The tax number needs at least 18 characters; longer input still passes this check.
            if (findViewById<EditText>(R.id.et_flag_number).text.toString().length < 18) {
                showToast("纳税人税号必须为18位")
                return
            }

            if (findViewById<EditText>(R.id.et_address_register).text.toString().equals("")) {
                showToast("请输入注册地址")
                return
            }

            if (findViewById<EditText>(R.id.et_phone_register).text.toString().equals("")) {
                showToast("请输入公司注册电话")
                return
            }

            if (findViewById<EditText>(R.id.et_bank).text.toString().equals("")) {
                showToast("请输入开户银行")
                return
            }

            if (findViewById<EditText>(R.id.et_bank_num).text.toString().equals("")) {
                showToast("请输入开户行账号")
                return
            }

            // The bank account needs at least 19 characters; longer input still passes.
            if (findViewById<EditText>(R.id.et_bank_num).text.toString().length < 19) {
                showToast("银行账号必须为19位")
                return
            }

            if (findViewById<RadioGroup>(R.id.rg_receipt_content_vat).checkedRadioButtonId == -1) {
                showToast("请选择发票内容")
                return
            }

            if (findViewById<EditText>(R.id.et_receipt_info_count_vat).text.toString().equals("")) {
                showToast("请输入发票金额")
                return
            }

            if (findViewById<TextView>(R.id.tv_receipt_info_address).text.toString().contentEquals("请选择收票地址")) {
                showToast("请选择收票地址")
                return
            }
            if (findViewById<EditText>(R.id.et_receipt_info_mobile).text.toString().contentEquals("")) {
                showToast("请输入收票手机号")
                return
            }
            if (!PhoneNumCheck.isMobileNo(findViewById<EditText>(R.id.et_receipt_info_mobile).text.toString())) {
                showToast("请输入正确的手机号码")
                return
            }
        }


        // Compares the Float's text with "0.0", which is what 0f prints, so a limit of zero blocks
        // submission.
        if (limit.toString().equals("0.0")) {
            showToast("没有可供申请发票的金额，不可申请")
        } else {
            judgeReceiptType()
        }

    }

    /**
     * Builds and posts the application for the selected form. Content names come from contentList,
     * and a successful server reply closes the screen.
     */
    fun judgeReceiptType() {
        var contentName = ""
        var vatContentName = ""
        // the checked radio id is the base id + 1000 + content_id, see getReceiptInfo()
        for (content in contentList) {
            // With content_id "3", the radio id is rb_1 + 1003, so subtracting rb_1 and 1000 gives
            // 3, which matches "3". If no id matches, the name stays empty.
            if (content.content_id.equals("" + (findViewById<RadioGroup>(R.id.rg_receipt_content).checkedRadioButtonId - R.id.rb_1 - 1000))) {
                contentName = content.content_name
            }
            if (content.content_id.equals("" + (findViewById<RadioGroup>(R.id.rg_receipt_content_vat).checkedRadioButtonId - R.id.rb_5 - 1000))) {
                vatContentName = content.content_name
            }
        }
        Log.d("22222222222","" + findViewById<RadioGroup>(R.id.rg_peopleORcompany).checkedRadioButtonId)

        val jo = JSONObject()
        jo.put("fc_state", receiptTypeFlag)
        // Both branches send key, fc_state, fc_content, fc_money, the province, the address label
        // text, the mobile number and "android" as client. The ordinary branch adds the title and
        // the person-or-company choice; the VAT branch adds company, tax and bank details.
        if (receiptTypeFlag.equals("1")) {

            jo.put("key", UserInfo.key)
            jo.put("fc_state", "1")
            jo.put("fc_title", findViewById<EditText>(R.id.et_receipt_title).text.toString())
            jo.put("fc_content", contentName)
            // Only a checked id equal to R.id.rb_1 gives "1"; any other id, including -1 when
            // nothing is checked, gives "2".
            val peopleORcompany = when (findViewById<RadioGroup>(R.id.rg_peopleORcompany).checkedRadioButtonId) {
                R.id.rb_1 -> "1"
                else -> "2"
            }
            jo.put("peopleORcompany", peopleORcompany)
            jo.put("fc_rec_mobphone", findViewById<EditText>(R.id.et_receipt_info_mobile).text.toString())
            jo.put("fc_rec_province", province)
            jo.put("fc_goto_addr", findViewById<TextView>(R.id.tv_receipt_info_address).text.toString())
            jo.put("fc_money", findViewById<EditText>(R.id.et_receipt_info_count).text.toString())
            jo.put("client", "android")

        } else {

            jo.put("key", UserInfo.key)
            jo.put("fc_state", "2")
            jo.put("fc_content", vatContentName)
            jo.put("fc_company", findViewById<EditText>(R.id.et_company_name).text.toString())
            jo.put("duty_number", findViewById<EditText>(R.id.et_flag_number).text.toString())
            jo.put("company_address", findViewById<EditText>(R.id.et_address_register).text.toString())
            jo.put("company_phone", findViewById<EditText>(R.id.et_phone_register).text.toString())
            jo.put("bank_deposit", findViewById<EditText>(R.id.et_bank).text.toString())
            jo.put("account_number", findViewById<EditText>(R.id.et_bank_num).text.toString())
            jo.put("fc_money", findViewById<EditText>(R.id.et_receipt_info_count_vat).text.toString())
            jo.put("fc_rec_province", province)
            jo.put("fc_goto_addr", findViewById<TextView>(R.id.tv_receipt_info_address).text.toString())
            jo.put("fc_rec_mobphone", findViewById<EditText>(R.id.et_receipt_info_mobile).text.toString())
            jo.put("client", "android")


        }
        showLoadingDialog("申请中...")

        httpPost("https://www.app-host.example/mobile/index.php?act=fuelcard_invoice&op=invoice_apply", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val returnResult = Gson().fromJson(json, ReceiptSubmitReturnBean::class.java)
                // Success is decided by comparing the reply's result text with the expected
                // success message; any other text counts as failure.
                if (returnResult.result.equals("申请成功")) {
                    showToast("申请成功")
                    finish()
                } else {
                    showToast("申请失败")
                }
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }

        })
    }

    /**
     * Starts three requests together: the limit request here, the content list and the last
     * invoice. Their callbacks may arrive in any order, and each one touches only its own part of
     * the form.
     */
    override fun loadData() {
        showLoadingDialog()
        httpGet(
            String.format(
                "https://www.app-host.example/mobile/index.php?act=fuelcard_invoice&op=invoice_limit&key=%s&client=android",
                UserInfo.key
            ), object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {

                    val jo = JSONObject(json)
                    // The limit is read as a string and parsed to Float. It updates both the cap
                    // used by limitCount and the "at most" labels of both forms.
                    limit = jo.getJSONObject("result").getString("invoice_limit").toFloat()
                    findViewById<TextView>(R.id.tv_receipt_info_limit).text = "最多" + limit + "元"
                    findViewById<TextView>(R.id.tv_receipt_info_limit_vat).text = "最多" + limit + "元"
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    // The retry choice calls loadData again, which sends all three requests again;
                    // the other choice closes the screen.
                    ShowDialog.showSelectDialog(mContext, "提示", reason + " 是否重新加载？", "",
                        View.OnClickListener {
                            loadData()
                        }, View.OnClickListener {
                            finish()
                        })
                }

            })
        getReceiptInfo()
        lastInvoiceInfo()
    }


    /**
     * Rebuilds both content radio groups from the server list. Old buttons are removed first so
     * that a reload does not add duplicates.
     */
    fun getReceiptInfo() {
        showLoadingDialog()
        val jo = JSONObject()
        jo.put("key", UserInfo.key)
        jo.put("client", "android")
        httpPost("https://www.app-host.example/mobile/index.php?act=fuelcard_invoice&op=contentList", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val bean = Gson().fromJson(json, ReceiptInfoBean::class.java)
                contentList.clear()
                contentList.addAll(bean.result.content_list)
                findViewById<RadioGroup>(R.id.rg_receipt_content).removeAllViews()
                findViewById<RadioGroup>(R.id.rg_receipt_content_vat).removeAllViews()
                Log.d("11111111111","" + contentList.size)
                for (content in contentList) {
                    val radio = RadioButton(mContext)
                    // Ids are offset by 1000 plus the numeric content_id from different base ids
                    // in the two groups. judgeReceiptType reverses this, and a content_id that is
                    // not an integer makes toInt throw.
                    radio.id = R.id.rb_1 + 1000 + (content.content_id).toInt()
                    val lp = RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.setMargins(0, 5, 0, 5)
                    radio.layoutParams = lp
                    radio.text = "  " + content.content_name
                    radio.buttonDrawable = mContext.getDrawable(R.drawable.sl_bg_cart_check)
                    radio.setTextColor(ContextCompat.getColor(mContext, R.color.text_default))
                    findViewById<RadioGroup>(R.id.rg_receipt_content).addView(radio)
                }

                for (content in contentList) {
                    val radio = RadioButton(mContext)
                    radio.id = R.id.rb_5 + 1000 + (content.content_id).toInt()
                    val lp = RadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                    lp.setMargins(0, 5, 0, 5)
                    radio.layoutParams = lp
                    radio.text = "  " + content.content_name
                    radio.buttonDrawable = mContext.getDrawable(R.drawable.sl_bg_cart_check)
                    radio.setTextColor(ContextCompat.getColor(mContext, R.color.text_default))
                    findViewById<RadioGroup>(R.id.rg_receipt_content_vat).addView(radio)

                }

            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
            }

        })
    }

    /**
     * Prefills the VAT fields and the delivery details from the user's last invoice. If the reply
     * holds an empty last_invoice array, it loads the saved addresses instead.
     */
    fun lastInvoiceInfo() {
        showLoadingDialog()
        val jo = JSONObject()
        jo.put("key", UserInfo.key)
        jo.put("client", "android")
        httpPost("https://www.app-host.example/mobile/index.php?act=fuelcard_invoice&op=lastInvoiceInf", jo, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                // The raw JSON text is checked before parsing, so only that exact compact spelling
                // "\"last_invoice\":[]" leads to the address lookup.
                if (json.contains("\"last_invoice\":[]")) {
                    getAddress()
                } else {

                    val bean = Gson().fromJson(json, LastInvoiceInfoBean::class.java)

                    if (bean.result.last_invoice.equals("") || bean.result.last_invoice == null) {
                        dismissLoadingDialog()
                    } else {
                        dismissLoadingDialog()
                        findViewById<EditText>(R.id.et_company_name).setText(bean.result.last_invoice.fc_company)
                        findViewById<EditText>(R.id.et_flag_number).setText(bean.result.last_invoice.duty_number)
                        findViewById<EditText>(R.id.et_address_register).setText(bean.result.last_invoice.company_address)
                        findViewById<EditText>(R.id.et_phone_register).setText(bean.result.last_invoice.company_phone)
                        findViewById<EditText>(R.id.et_bank).setText(bean.result.last_invoice.bank_deposit)
                        findViewById<EditText>(R.id.et_bank_num).setText(bean.result.last_invoice.account_number)
                        // The address label and mobile number are filled directly from the last
                        // invoice. This branch does not change province.
                        findViewById<TextView>(R.id.tv_receipt_info_address).text = bean.result.last_invoice.fc_goto_addr
                        findViewById<EditText>(R.id.et_receipt_info_mobile).setText(bean.result.last_invoice.fc_rec_mobphone)
                    }
                }
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }

        })
    }


    /**
     * Posts an empty JSON body, adds the returned addresses to data and fills the form from the
     * first one, if there is one.
     */
    private fun getAddress() {
        showLoadingDialog()
        httpPost("https://www.app-host.example/mobile/index.php?act=member_address&op=address_list", JSONObject(), object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                dismissLoadingDialog()
                val bean = Gson().fromJson(json, AddressBean::class.java)
                data.addAll(bean.result.address_list)
                if (data.size != 0) {
                    fillAddressInfo(data[0])
                }
            }

            override fun onFailed(reason: String) {
                dismissLoadingDialog()
                showToast(reason)
            }

        })
    }

}
