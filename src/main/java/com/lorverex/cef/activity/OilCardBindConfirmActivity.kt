/*
 * Displays an oil card passed in through the intent alongside the signed-in user's profile, and
 * lets the user confirm binding that card to their account. initWidgets copies the card extras
 * into the views and keeps the number in fcard_no, while loadData fills the profile rows from
 * UserInfo. onResume reruns the profile load and the completeness check. Confirming goes through a
 * yes/no dialog to bindOilCard, which posts the card number and on success returns result code 100
 * and closes.
 */
package com.lorverex.cef.activity

import android.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.util.HttpUtil
import com.lorverex.cef.util.ShowDialog
import com.lorverex.cef.util.UserInfo
import com.lorverex.cef.widget.FitTextView
import org.json.JSONObject

class OilCardBindConfirmActivity : TitleBarActivity() {

    /**
     * Card number sent by bindOilCard. It is read from the card_bind_mobile extra, which is also
     * the value shown as the card number, and it is null if that extra is absent.
     */
    private var fcard_no: String? = null
    var dialog: AlertDialog? = null
    override fun setListeners() {
        arrayOf(findViewById<TextView>(R.id.tv_oil_card_bind_confirm), findViewById<TextView>(R.id.tv_card_bind_perfect_info)).forEach { it.setOnClickListener(this) }
        setTitleBarLeftClick { finish() }
    }

    override fun initWidgets() {
        clearWindowBackground()
        FitTextView.adjustTextViewsWidth(arrayListOf<FitTextView>(findViewById(R.id.title_2), findViewById(R.id.title_3), findViewById(R.id.title_5),
                findViewById(R.id.title_6), findViewById(R.id.title_7), findViewById(R.id.tv_oil_address_left), findViewById(R.id.tv_oil_type_left)))
        setTitleBarText("油卡绑定")
        fcard_no = intent.getStringExtra("card_bind_mobile")
        with(findViewById<TextView>(R.id.tv_card_bind_cardnum)) {
            text = intent.getStringExtra("card_bind_mobile")
        }
        with(findViewById<TextView>(R.id.et_card_customer_name)) {
            text = intent.getStringExtra("customer_name")
        }
        with(findViewById<TextView>(R.id.tv_card_bind_card_type)) {
            text = intent.getStringExtra("card_type")
        }
        checkBindFull()

    }

    override fun onWidgetsClick(v: View) {
        when (v) {
            // The bind request runs only from the dialog's confirm listener, so tapping the button
            // alone never binds.
            findViewById<TextView>(R.id.tv_oil_card_bind_confirm) -> ShowDialog.showSelectDialog(mContext, "油卡绑定", "你确定要绑定该张加油卡吗？", "", View.OnClickListener {
                bindOilCard()
            })
            findViewById<TextView>(R.id.tv_card_bind_perfect_info) -> startActivity(UserInfoActivity::class.java)

        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_oil_card_bind_confirm
    }

    override fun loadData() {
        super.loadData()
        with(findViewById<TextView>(R.id.tv_card_bind_confirm_name)) {
            text = UserInfo.member_truename
        }
        with(findViewById<TextView>(R.id.tv_card_bind_confirm_id_card)) {
            text = UserInfo.id_number
        }
        with(findViewById<TextView>(R.id.tv_card_bind_confirm_phone)) {
            text = UserInfo.mobile
        }
        with(findViewById<TextView>(R.id.tv_card_bind_gender)) {
            // Only "0" and "1" are mapped. Null or any other value leaves whatever text the view
            // already had.
            val result = UserInfo.member_sex
            if (result.equals("0")) {
                text = "男"
            } else if (result.equals("1")) {
                text = "女"
            }
        }
    }

    /**
     * Shows the link to complete the profile when any of name, sex, ID number or mobile is null or
     * empty, and hides it once all four are filled.
     */
    private fun checkBindFull() {
        if (TextUtils.isEmpty(UserInfo.member_truename) || TextUtils.isEmpty(UserInfo.member_sex) || TextUtils.isEmpty(UserInfo.id_number) || TextUtils.isEmpty(UserInfo.mobile)) {
            findViewById<TextView>(R.id.tv_card_bind_perfect_info).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_card_bind_perfect_info).visibility = View.GONE
        }
    }

    private fun bindOilCard() {
        val bindObj = JSONObject()
        // The body holds just the card number and the is_need_check flag.
        bindObj.put("fcard_no", fcard_no)
        bindObj.put("is_need_check", true)
        httpPost("https://www.shop.example/mobile/index.php?act=fuelcard_bind&op=bind", bindObj, object : HttpUtil.NetCallBack {
            override fun onSucceed(json: String) {
                // Result code 100 goes to the activity that started this one for a result, then
                // the screen closes.
                setResult(100)
                finish()
            }

            override fun onFailed(reason: String) {
                // On failure the screen stays open with the server's reason shown, so the user can
                // retry from the dialog.
                showToast(reason)
            }

        })
    }

    override fun onResume() {
        super.onResume()
        // Repeated on every return, for example from the profile editor, so the rows and the
        // completeness link follow the latest UserInfo.
        loadData()
        checkBindFull()
    }
}
