/*
 * A ScrollView that reports scroll state (start, fling, end) to a listener and shows or hides a
 * return-to-top view by scroll offset. The constructor uses reflection to swap the parent's
 * internal scroller for MyOverScroller, so calls to fling, springBack and computeScrollOffset can
 * report state. onTouchEvent raises SCROLL_START on the first move that is not pulling past an
 * edge. The scroller then raises FLING and SCROLL_END, with the shared flags isScrollingWithTouch,
 * isValidMove and isScrollingFinished deciding when an end is due. onInterceptTouchEvent takes
 * moves that are more vertical than horizontal away from the children.
 */
package com.lorverex.cef.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import android.widget.ScrollView
import com.lorverex.cef.util.ScaleAnim
import kotlin.math.abs

class GoodsDetailScrollView : ScrollView {
    private var returnTopView: View? = null
    // 内容 Y 轴方向总高度
    private var maxScrollY = 0
    // 当前滚动的高度
    private var currScrollY = 0
    // 触摸的开始 X Y 轴坐标
    private var downX = 0f
    private var downY = 0f
    // 是否正在手动滚动
    private var isScrollingWithTouch = false
    private var scrollStateListener: ((Int) -> Unit)? = null
    // 是否为有效滑动
    private var isValidMove = false
    // 是否刚刚结束滚动
    private var isScrollingFinished = true

    /**
     * getDeclaredField throws NoSuchFieldException if ScrollView declares no field by that name,
     * so construction fails rather than running without state reporting.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        // 通过反射替换 ScrollView 内部的 mScroller 以监听滚动状态
        val mScroller = ScrollView::class.java.getDeclaredField("mScroller")
        mScroller.isAccessible = true
        mScroller.set(this, MyOverScroller(context))
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * The view starts hidden at zero scale, so the scaleX check in onScrollChanged treats it as
     * not shown until the first scale-in.
     */
    fun setReturnTopView(view: View) {
        view.scaleX = 0f
        view.scaleY = 0f
        view.visibility = View.GONE
        this.returnTopView = view
    }

    /**
     * At offset 0 the view scales out, and above 1000 it scales in. Between 1 and 1000 it keeps
     * its state: scrolling from 1200 back to 500 leaves it shown.
     */
    override fun onScrollChanged(l: Int, t: Int, oldL: Int, oldT: Int) {
        super.onScrollChanged(l, t, oldL, oldT)
        currScrollY = t
        returnTopView?.let {
            if (t == 0) {
                ScaleAnim(it).invisible().start()
            }
            if (t > 1000) {
                // 这里使用 view.visible() == 0 无法判断出是否已经显示
                if (it.scaleX == 0f) {
                    ScaleAnim(it).visible().start()
                }
            }
        }
    }

    /**
     * downX and downY are set only here, and onTouchEvent reads downY too. Example: down at
     * (100,100) and move to (110,140) gives 40 > 10, so the move is intercepted.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
            }
            MotionEvent.ACTION_UP -> {
                downX = 0f
                downY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                // 竖滑
                if (abs(ev.y - downY) > abs(ev.x - downX)) {
                    return true
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Computed lazily as the sum of child heights minus this view's height: one 3000 px child
        // in a 1920 px view gives 1080. A result of 0 is recomputed on the next event.
        if (maxScrollY == 0)
            maxScrollY = (0 until childCount).fold(-height) { sum, index ->
                sum + getChildAt(index).height
            }
        when (ev.action) {
            MotionEvent.ACTION_MOVE -> {
                // Pulling down at the top or up at the bottom passes straight to super without
                // raising a start.
                if (currScrollY == 0 && ev.y > downY || currScrollY == maxScrollY && ev.y < downY) {
                    return super.onTouchEvent(ev)
                } else {
                    // 开始滚动
                    if (isScrollingFinished && scrollState != SCROLL_START) {
                        scrollStateListener?.invoke(SCROLL_START)
                        isScrollingFinished = false
                        isScrollingWithTouch = true
                        scrollState = SCROLL_START
                        isValidMove = true
                    }
                }
            }
            MotionEvent.ACTION_UP -> {
                // Clearing this flag lets springBack and computeScrollOffset send SCROLL_END.
                isScrollingWithTouch = false
            }
        }
        return super.onTouchEvent(ev)
    }

    fun setScrollStateListener(scrollStateListener: (Int) -> Unit) {
        this.scrollStateListener = scrollStateListener
    }

    private var scrollState = SCROLL_END

    /**
     * Values passed to the scroll state listener.
     */
    companion object {
        val SCROLL_START = 0
        val FLING = 1
        val SCROLL_END = 2
    }

    inner class MyOverScroller(context: Context) : OverScroller(context) {

        /**
         * An end is sent only after the finger is lifted and a start was raised.
         */
        override fun springBack(startX: Int, startY: Int, minX: Int, maxX: Int, minY: Int, maxY: Int): Boolean {
            // 滑动 到边界也会触发 SpringBack 此时已经是正常情况 所以这里排除
            if (!isScrollingWithTouch && isValidMove) {
                scrollStateListener?.invoke(SCROLL_END)
                // 有效滚动已经结束
                isValidMove = false
                isScrollingFinished = true
                scrollState = SCROLL_END
            }
            return super.springBack(startX, startY, minX, maxX, minY, maxY)
        }

        override fun fling(startX: Int, startY: Int, velocityX: Int, velocityY: Int, minX: Int, maxX: Int, minY: Int, maxY: Int, overX: Int, overY: Int) {
            // The state is set before super so that computeScrollOffset sees a state other than
            // end. FLING is sent even without an earlier start.
            scrollState = FLING
            scrollStateListener?.invoke(FLING)
            super.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY)
        }

        /**
         * This sends the end once the scroller finishes after a touch scroll, if springBack has
         * not already sent it. isScrollingFinished then mirrors isFinished on every call, which
         * lets onTouchEvent raise a new start.
         */
        override fun computeScrollOffset(): Boolean {
            // 滚动停止后补发结束状态
            if (scrollState != SCROLL_END && isFinished && !isScrollingWithTouch && isValidMove && !isScrollingFinished) {
                scrollStateListener?.invoke(SCROLL_END)
                scrollState = SCROLL_END
                isScrollingWithTouch = false
            }
            isScrollingFinished = isFinished
            return super.computeScrollOffset()
        }
    }

}
