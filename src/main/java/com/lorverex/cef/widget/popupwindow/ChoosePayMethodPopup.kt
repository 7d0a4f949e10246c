package com.lorverex.cef.widget.popupwindow

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.lorverex.cef.R

/**
 * Lets the user spend part of the fuel gold balance on a payment and pick how to pay the rest.
 * The chosen pay method gets the amount of gold spent (0 when none), never more than the balance
 * or the amount due.
 */
class ChoosePayMethodPopup(context: Context?, private val listener: OnDialogListener) :
        DimPopupWindow(context, R.layout.popup_choose_pay_method, ViewGroup.LayoutParams.MATCH_PARENT) {

    private val tvAmount = contentView.findViewById<TextView>(R.id.tv_choose_pay_amount)
    private val cbUseGold = contentView.findViewById<CheckBox>(R.id.cb_choose_pay_use_gold)
    private val etGold = contentView.findViewById<EditText>(R.id.et_choose_pay_gold)
    private val tvRemain = contentView.findViewById<TextView>(R.id.tv_choose_pay_remain)

    private var payAmount = 0f
    /** The most gold this payment can use: the balance, capped at the amount due. */
    private var maxGold = 0f

    init {
        closeOnTap(R.id.tv_choose_pay_wx, R.id.tv_choose_pay_ali, R.id.tv_choose_pay_union, R.id.tv_choose_pay_cancel)
        cbUseGold.setOnCheckedChangeListener { _, isChecked ->
            etGold.isEnabled = isChecked
            etGold.setText(if (isChecked) format(maxGold) else "")
            showRemain()
        }
        etGold.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                showRemain()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        update()
    }

    /**
     * Sets the amount due and the available balance; the balance starts unused.
     */
    fun setData(payAmount: Float, availableGold: Float) {
        this.payAmount = payAmount
        maxGold = Math.max(0f, Math.min(payAmount, availableGold))
        tvAmount.text = "应付金额：¥${format(payAmount)}"
        cbUseGold.text = "使用燃料金（可用¥${format(Math.max(0f, availableGold))}）"
        cbUseGold.isEnabled = maxGold > 0
        cbUseGold.isChecked = false
        etGold.setText("")
        showRemain()
    }

    /** The gold to spend: what the user entered, kept between 0 and maxGold, in cents. */
    private fun gold(): Float {
        if (!cbUseGold.isChecked) return 0f
        val entered = etGold.text.toString().toFloatOrNull() ?: 0f
        return Math.round(Math.max(0f, Math.min(entered, maxGold)) * 100) / 100f
    }

    private fun showRemain() {
        tvRemain.text = "还需支付：¥${format(Math.max(0f, payAmount - gold()))}"
    }

    private fun format(value: Float) = String.format("%.2f", value)

    override fun onTap(id: Int) {
        val gold = gold()
        when (id) {
            R.id.tv_choose_pay_wx -> listener.wxPay(gold)
            R.id.tv_choose_pay_ali -> listener.aliPay(gold)
            R.id.tv_choose_pay_union -> listener.unionPay(gold)
        }
    }

    interface OnDialogListener {
        /** gold: the fuel gold spent on this payment. */
        fun wxPay(gold: Float)

        fun aliPay(gold: Float)

        fun unionPay(gold: Float)
    }
}
