/*
 * Gives subclasses a shared title bar above their own content by intercepting setContentView.
 * Every layout or view a subclass sets is placed inside the content area of the title_bar_content
 * layout, and that wrapper becomes the real content view. The wrapper is inflated and its title
 * bar configured in onCreate before super.onCreate. findViewById searches the wrapper first, so
 * its children resolve before it is attached to the window. The remaining methods pass appearance,
 * visibility and click settings on to the TitleBar.
 */
package com.lorverex.cef.activity

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.lorverex.cef.R
import com.lorverex.cef.widget.TitleBar

abstract class TitleBarActivity : BaseActivity() {
    private lateinit var mContent: View
    private lateinit var mLayoutContent: LinearLayout
    private lateinit var mLayoutMain: View
    private lateinit var titleBar: TitleBar
    /**
     * Ids of the bar's left, right and title views, exposed for subclasses to compare against.
     */
    protected val TITLE_LEFT_ID: Int = TitleBar.LEFT_ID
    protected val TITLE_RIGHT_ID: Int = TitleBar.RIGHT_ID
    protected val TITLE_MIDDLE_ID: Int = TitleBar.TITLE_ID

    override fun onCreate(savedInstanceState: Bundle?) {
        // Inflated before super.onCreate so that mLayoutContent and titleBar are already assigned
        // by the time any setContentView call reaches them.
        mLayoutMain = View.inflate(this, R.layout.title_bar_content, null)
        // Resolves through the findViewById override below, which searches the wrapper even though
        // it is not yet attached.
        mLayoutContent = findViewById<LinearLayout>(R.id.title_bar_content)!!
        titleBar = findViewById<TitleBar>(R.id.title_bar)!!
        titleBar.setLeftDrawable(R.drawable.ic_action_back)
        // The default left action closes the activity; subclasses can replace it through
        // setTitleBarLeftClick.
        titleBar.setTitleBarLeftClick {
            finish()
        }
        super.onCreate(savedInstanceState)
    }

    override fun <T : View> findViewById(id: Int): T {
        // Looks in the wrapper first and falls back to the window's view hierarchy when the id is
        // not found there.
        val view = mLayoutMain.findViewById<T>(id)
        return view ?: super.findViewById(id)
    }

    override fun setContentView(layoutResID: Int) {
        // Inflating against mLayoutContent without attaching lets the XML layout params be built
        // for a LinearLayout before the view is added to fill it. Each call adds another child to
        // mLayoutContent without removing earlier ones.
        mContent = getLayoutInflater().inflate(layoutResID, mLayoutContent, false)
        mLayoutContent.addView(mContent, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        super.setContentView(mLayoutMain)
    }

    override fun setContentView(view: View) {
        mContent = view
        mLayoutContent.addView(mContent)
        super.setContentView(mLayoutMain)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams?) {
        mContent = view
        mLayoutContent.addView(mContent, params)
        super.setContentView(mLayoutMain)
    }

    fun setTitleBarBackgroud(color: Int) {
        titleBar.setBackgroundColor(color)
    }

    fun setTitleBarText(title: String) {
        titleBar.setTitleBarText(title)
    }

    fun setTitleBarColor(colorResId: Int) {
        // Resolves a color resource id to a color value through mContext before passing it on,
        // unlike setTitleBarBackgroud, which takes the color value directly.
        titleBar.setTitleBarColor(ContextCompat.getColor(mContext, colorResId))
    }

    fun setTitleBarLeft(drawable: Int) {
        titleBar.setLeftDrawable(drawable)
    }

    fun setTitleBarRight(drawable: Int) {
        titleBar.setRightDrawable(drawable)
    }

    fun setTitleBarLeft(leftText: String) {
        titleBar.setLeftText(leftText)
    }

    fun setTitleBarRight(rightText: String) {
        titleBar.setRightText(rightText)
    }

    fun setTitleBarRight(rightText: String, iconId: Int, iconAtLeft: Boolean) {
        titleBar.setRightTextAndIcon(rightText, iconId, iconAtLeft)
    }

    fun setTitleBarLeft(leftText: String, iconId: Int, iconAtLeft: Boolean) {
        titleBar.setLeftTextAndIcon(leftText, iconId, iconAtLeft)
    }

    fun setTitleBarLeftVisibility(visibility: Int) {
        titleBar.setLeftVisibility(visibility)
    }

    fun setTitleBarRightVisibility(visibility: Int) {
        titleBar.setRightVisibility(visibility)
    }

    fun setTitleBarVisibility(visibility: Int) {
        titleBar.setVisibility(visibility)
    }

    /**
     * Wraps the Kotlin lambda in the click callback that the bar itself accepts.
     */
    fun setTitleBarRightClick(func: () -> Unit) {
        titleBar.setTitleBarRightClick {
            func()
        }
    }

    fun setTitleBarLeftClick(func: () -> Unit) {
        titleBar.setTitleBarLeftClick {
            func()
        }
    }

    fun setTitleBarLeftClick(onLeftClickListener: View.OnClickListener) {
        titleBar.setTitleBarLeftClick(onLeftClickListener)
    }

    fun setTitleBarRightClick(onRightClickListener: View.OnClickListener) {
        titleBar.setTitleBarRightClick(onRightClickListener)
    }

    fun setTitleBarTitleClick(onTitleClickListener: View.OnClickListener) {
        titleBar.setTitleBarTitleClick(onTitleClickListener)
    }
}
