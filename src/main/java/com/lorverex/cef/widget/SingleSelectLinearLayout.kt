/*
 * A LinearLayout whose children act as a toggle group in which at most one is selected. After
 * inflation, each visible child gets a click listener bound to its index. count is fixed at that
 * point, so children added later are outside every method here.
 */
package com.lorverex.cef.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

class SingleSelectLinearLayout(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    private var count = 0
    private var onItemClick: (Int) -> Unit = {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        onChildClick()
    }

    private inner class OnClick(private val pos: Int) : View.OnClickListener {
        /**
         * With child 2 selected, clicking child 2 clears all, while clicking child 1 leaves only
         * child 1 selected. The listener gets the index either way.
         */
        override fun onClick(v: View) {
            if (!getChildAt(pos).isSelected) {
                (0 until count).forEach {
                    getChildAt(it).isSelected = false
                }
                getChildAt(pos).isSelected = true
            } else {
                (0 until count).forEach {
                    getChildAt(it).isSelected = false
                }
                getChildAt(pos).isSelected = false
            }
            onItemClick(pos)
        }
    }

    private fun onChildClick() {
        count = childCount
        (0..count.minus(1)).forEach {
            if (getChildAt(it).visibility == View.VISIBLE) {
                getChildAt(it).setOnClickListener(OnClick(it))
            }
        }
    }

    /**
     * Only clickability changes. Children hidden at inflation have no listener regardless.
     */
    fun onClickable(isClick: Boolean) {
        if (isClick)
            (0 until count).forEach {
                getChildAt(it).isClickable = true
            }
        else
            (0 until count).forEach {
                getChildAt(it).isClickable = false
            }
    }

    fun resetClick() {
        (0 until count).forEach {
            getChildAt(it).isSelected = false
        }
    }

    /**
     * True when any child is selected.
     */
    fun isHasClick() = (0 until count).any {
        getChildAt(it).isSelected
    }

    fun setOnItemClick(onItemClick: (Int) -> Unit) {
        this.onItemClick = onItemClick
    }
}
