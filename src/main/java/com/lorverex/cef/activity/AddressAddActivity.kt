/*
 * Adds a new shipping address or edits an existing one, using a form that is pre-filled when an
 * address is passed in. The area is picked from AreaPopup. Save checks the fields in order, then
 * posts to the add or update endpoint, and on success returns the bean with its fields set. On an
 * existing address, the title-bar right button deletes it after a confirm dialog. isAdd, set in
 * initData, decides the title, the delete button and which endpoint is used.
 */
package com.lorverex.cef.activity

import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.lorverex.cef.R
import com.lorverex.cef.bean.AddressBean
import com.lorverex.cef.constant.HttpInterface
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.PhoneNumCheck
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.widget.AreaPopup
import kotlinx.android.synthetic.main.activity_address_add.*
import org.json.JSONObject

/**
 * 新增/编辑收货地址. Edits the address passed as addressInfo, otherwise adds one. The saved address
 * goes back as address_info with result DIRECT_ADD_ADDRESS_RES.
 */
class AddressAddActivity : TitleBarActivity() {

    companion object {
        /** OilCardApplyActivity uses the same value, 777, as its request code. */
        const val DIRECT_ADD_ADDRESS_RES = 777
    }

    /**
     * A null value here means a new address; otherwise it is the bean from the intent, and save
     * writes the new values into it.
     */
    private var addressInfo: AddressBean.ResultEntity.AddressListEntity? = null
    private var isAdd = true
    private lateinit var areaPopup: AreaPopup

    override fun initData() {
        // The nullable cast makes a missing extra give null rather than throw.
        addressInfo = intent.getSerializableExtra("addressInfo") as AddressBean.ResultEntity.AddressListEntity?
        // The card-apply and invoice screens send neither extra; they add.
        isAdd = intent.getBooleanExtra("isAdd", false) || addressInfo == null
    }

    override fun initWidgets() {
        setTitleBarText(if (isAdd) "新增收货地址" else "编辑收货地址")
        addressInfo?.let {
            et_address_add_name.setText(it.true_name)
            et_address_add_phone.setText(it.mob_phone)
            tv_address_add_area.text = it.area_info
            et_address_add_detail.setText(it.address)
            // is_default is a string flag, "1" for the default address and "0" otherwise.
            cb_address_add_default.isChecked = "1" == it.is_default
        }
        // Delete is only offered for an existing address. isAdd is true whenever addressInfo is
        // null, so addressInfo is always set here.
        if (!isAdd) {
            setTitleBarRight("删除")
        }
        // A single popup is made and reused; its callback writes the chosen province and city into
        // the area text.
        areaPopup = AreaPopup(this)
        areaPopup.setGetValueCallback(object : AreaPopup.GetValueCallback {
            override fun getValue(province: String?, city: String?) {
                // area_info is space separated; its first word is read as the province.
                tv_address_add_area.text = "$province $city"
            }
        })
    }

    override fun setListeners() {
        // Both views route to onWidgetsClick through the activity's own listener.
        arrayOf(ll_address_add_area, tv_address_add_save).forEach { it.setOnClickListener(this) }
        if (!isAdd) {
            setTitleBarRightClick { delete() }
        }
    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            ll_address_add_area -> {
                // The keyboard is hidden first so it doesn't cover the popup.
                hideInputMethod()
                areaPopup.show()
            }
            tv_address_add_save -> save()
        }
    }

    override fun bindLayout() = R.layout.activity_address_add

    private fun save() {
        val name = et_address_add_name.text.toString()
        val phone = et_address_add_phone.text.toString()
        val area = tv_address_add_area.text.toString()
        val detail = et_address_add_detail.text.toString()
        // The checks stop at the first failing field, so only one toast appears, in the order
        // name, phone, phone format, area, detail.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入收货人姓名")
        } else if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号码")
        } else if (!PhoneNumCheck.isMobileNo(phone)) {
            showToast("请输入正确的手机号码")
        } else if (TextUtils.isEmpty(area)) {
            showToast("请选择所在地区")
        } else if (TextUtils.isEmpty(detail)) {
            showToast("请输入详细地址")
        } else {
            // When editing, the incoming bean is changed; when adding, a new bean is filled.
            // Either way the same object is returned to the caller.
            val address = addressInfo ?: AddressBean.ResultEntity.AddressListEntity()
            address.true_name = name
            address.mob_phone = phone
            address.area_info = area
            address.address = detail
            address.is_default = if (cb_address_add_default.isChecked) "1" else "0"
            val json = JSONObject()
            json.put("true_name", name)
            json.put("mob_phone", phone)
            json.put("area_info", area)
            json.put("address", detail)
            // is_default is read back from the bean, which was just set from the checkbox.
            json.put("is_default", address.is_default)
            if (!isAdd) {
                // Only an update sends address_id. A new address gets its id from the response
                // below.
                json.put("address_id", address.address_id)
            }
            showLoadingDialog()
            httpPost(if (isAdd) HttpInterface.ADD_ADDRESS else HttpInterface.UPDATE_ADDRESS, json, object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    dismissLoadingDialog()
                    if (isAdd) {
                        // The new id is stored so callers can use the returned bean right away;
                        // OrderConfirmActivity posts its address_id to recompute the total.
                        address.address_id = JSONObject(json).getJSONObject("result").getString("address_id")
                    }
                    showToast("保存成功")
                    // The result code is DIRECT_ADD_ADDRESS_RES, not RESULT_OK, and callers test
                    // for that value.
                    setResult(DIRECT_ADD_ADDRESS_RES, Intent().putExtra("address_info", address))
                    finish()
                }

                override fun onFailed(reason: String) {
                    dismissLoadingDialog()
                    showToast(reason)
                }
            })
        }
    }

    private fun delete() {
        // The delete request is only sent from the dialog's confirm listener.
        ShowDialog.showSelectDialog(mContext, "删除地址", "您确定要删除该地址吗？", "", View.OnClickListener {
            val json = JSONObject()
            // addressInfo is non-null here, because delete is only wired up when isAdd is false.
            json.put("address_id", addressInfo!!.address_id)
            httpPost(HttpInterface.DEL_ADDRESS, json, object : HttpUtil.NetCallBack {
                override fun onSucceed(json: String) {
                    showToast("删除成功")
                    finish()
                }

                override fun onFailed(reason: String) {
                    showToast(reason)
                }
            })
        })
    }
}
