/*
 * A quantity stepper for purchases. Taps on the inflated layout's add and subtract images reach
 * onClick, which keeps currCount between 1 and maxCount, writes it into the count TextView and
 * tells the optional listener. setMaxCount and resetCount change the count directly without
 * calling the listener, so callers should read count() after using them.
 */
package com.lorverex.cef.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorverex.cef.R
import com.lorverex.cef.util.ShowToast

class BuyCountView(context: Context, attributeSet: AttributeSet) : LinearLayout(
    context, attributeSet
), View.OnClickListener {

    private lateinit var buyCountView: View
    /**
     * Defaults to 999 until setMaxCount is called; currCount starts at 1, the same floor
     * resetCount restores.
     */
    private var maxCount = 999
    private var currCount = 1
    private var listener: OnBuyCountChangeListener? = null

    init {
        buyCountView = LayoutInflater.from(context).inflate(R.layout.buy_count_view, this, false)
        addView(buyCountView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        buyCountView.findViewById<ImageView>(R.id.iv_buy_add).setOnClickListener(this)
        buyCountView.findViewById<ImageView>(R.id.iv_buy_sub).setOnClickListener(this)
    }

    override fun onClick(v: View) {

        // Both buttons share this one listener, so the clicked view is matched against a fresh
        // lookup of each button.
        if (v == buyCountView.findViewById<ImageView>(R.id.iv_buy_add)) {
            // With maxCount 3 and currCount 3, a tap shows the toast and the count stays 3.
            if (currCount < maxCount) {
                buyCountView.findViewById<TextView>(R.id.tv_buy_count).text = (++currCount).toString()
                listener?.onCountChange(currCount)
            } else {
                ShowToast.shortToast("购买数量已达到该规格最大库存")
            }

        } else if (v == buyCountView.findViewById<ImageView>(R.id.iv_buy_sub)) {
            // Subtracting stops quietly at 1, with no toast.
            if (currCount > 1) {
                buyCountView.findViewById<TextView>(R.id.tv_buy_count).text = (--currCount).toString()
                listener?.onCountChange(currCount)
            }

        }
    }


    fun count(): Int {
        return currCount
    }

    fun setMaxCount(maxCount: Int) {
        this.maxCount = maxCount;
        if (currCount > maxCount) {
            // Clamp the current count to the new maximum so the shown and reported values agree
            currCount = maxCount
            buyCountView.findViewById<TextView>(R.id.tv_buy_count).text = maxCount.toString()
        }
    }

    fun resetCount() {
        currCount = 1;
        buyCountView.findViewById<TextView>(R.id.tv_buy_count).text = "1"
    }

    fun setOnBuyCountChangeListener(listener: OnBuyCountChangeListener) {
        this.listener = listener;
    }

    interface OnBuyCountChangeListener {
        fun onCountChange(count: Int)
    }
}
