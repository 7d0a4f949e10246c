/*
 * A base fragment that places each subclass's layout under a shared title bar. onCreateView
 * inflates a frame holding the TitleBar and a content LinearLayout, then fills that area with
 * bindLayout(). The other methods forward to the TitleBar. Because mTitleBar is lateinit, calling
 * them before onCreateView throws.
 */
package com.lorverex.cef.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorverex.cef.R
import com.lorverex.cef.widget.TitleBar

abstract class TitleBarFragment : BaseFragment() {

    /**
     * Assigned only in onCreateView.
     */
    private lateinit var mTitleBar: TitleBar

    protected val TITLE_LEFT_ID = TitleBar.LEFT_ID

    protected val TITLE_RIGHT_ID = TitleBar.RIGHT_ID

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        val mLayoutMain = inflater?.inflate(R.layout.title_bar_content, container, false)
        // These non-null casts throw if inflater is null or if either id is missing from
        // title_bar_content.
        val mLayoutContent: LinearLayout = mLayoutMain?.findViewById(R.id.layout_container) as LinearLayout
        mTitleBar = mLayoutMain?.findViewById(R.id.title_bar) as TitleBar

        // The subclass layout is inflated without a parent, so its root's own layout params are
        // lost and replaced by MATCH_PARENT in both directions.
        mLayoutContent.addView(inflater?.inflate(bindLayout(), null), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

        return mLayoutMain
    }

    fun setTitleBarVisibility(visibility: Int) {
        mTitleBar.visibility = visibility
    }

    fun setTitleBarText(title: String) {
        mTitleBar.setTitleBarText(title)
    }

    fun setTitleBarColor(colorResId: Int) {
        // Takes a color resource id and resolves it to a color int through mContext before handing
        // it on.
        mTitleBar.setTitleBarColor(ContextCompat.getColor(mContext, colorResId))
    }

    fun setTitleBarLeft(drawable: Int) {
        mTitleBar.setLeftDrawable(drawable)
    }

    fun setTitleBarRight(drawable: Int) {
        mTitleBar.setRightDrawable(drawable)
    }

    fun setTitleBarLeft(leftText: String) {
        mTitleBar.setLeftText(leftText)
    }

    fun setTitleBarRight(rightText: String) {
        mTitleBar.setRightText(rightText)
    }

    fun setTitleBarLeftVisibility(visibility: Int) {
        mTitleBar.setLeftVisibility(visibility)
        // Only INVISIBLE clears the left click handler, while GONE keeps it. The cast picks the
        // function-typed overload for the null.
        if (visibility == View.INVISIBLE) {
            mTitleBar.setTitleBarLeftClick(null as (() -> Unit)?)
        }
    }

    fun setTitleBarRight(rightText: String, iconId: Int, iconAtLeft: Boolean) {
        mTitleBar.setRightTextAndIcon(rightText, iconId, iconAtLeft)
    }

    fun setTitleBarLeft(leftText: String, iconId: Int, iconAtLeft: Boolean) {
        mTitleBar.setLeftTextAndIcon(leftText, iconId, iconAtLeft)
    }

    fun setTitleBarRightVisibility(visibility: Int) {
        mTitleBar.setRightVisibility(visibility)
        // Same rule as the left side: only INVISIBLE clears the right click handler.
        if (visibility == View.INVISIBLE) {
            mTitleBar.setTitleBarRightClick(null as (() -> Unit)?)
        }
    }

    fun setTitleBarLeftClick(onLeftClickListener: View.OnClickListener) {
        mTitleBar.setTitleBarLeftClick(onLeftClickListener)
    }

    fun setTitleBarLeftClick(click: () -> (Unit)) {
        // The function is wrapped in a new lambda for TitleBar's function-typed overload, so each
        // call sets a fresh handler.
        mTitleBar.setTitleBarLeftClick {click() }
    }

    fun setTitleBarRightClick(onRightClickListener: View.OnClickListener) {
        mTitleBar.setTitleBarRightClick(onRightClickListener)
    }

    fun setTitleBarRightClick(click: () -> (Unit)) {
        mTitleBar.setTitleBarRightClick{click()}
    }

    fun setTitleBarTitleClick(onTitleClickListener: View.OnClickListener) {
        mTitleBar.setTitleBarTitleClick(onTitleClickListener)
    }

    fun setTitleBarTitleClick(click: () -> (Unit)) {
        mTitleBar.setTitleBarTitleClick{click()}
    }
}
