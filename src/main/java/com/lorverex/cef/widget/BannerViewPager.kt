package com.lorverex.cef.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.lorverex.cef.R
import com.lorverex.cef.util.DisplayUtil
import com.lorverex.cef.util.ImageUtil

/**
 * An image banner: one page per URL, one indicator dot per page, optional endless cycling and
 * automatic paging. A click on a page reports the index of its URL.
 */
class BannerViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    private val urls = arrayListOf<String>()
    private var isCycle = false
    private var indicator: LinearLayout? = null
    private var onItemClick: ((Int) -> Unit)? = null
    private val autoHandler = Handler(Looper.getMainLooper())
    private var interval = 0L
    private val autoRunnable = object : Runnable {
        override fun run() {
            if (urls.size > 1) {
                // Without cycling the last page wraps back to the first.
                currentItem = if (isCycle) currentItem + 1 else (currentItem + 1) % urls.size
            }
            autoHandler.postDelayed(this, interval)
        }
    }

    init {
        addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val dots = indicator ?: return
                val real = realPosition(position)
                for (i in 0 until dots.childCount) {
                    dots.getChildAt(i).isSelected = i == real
                }
            }
        })
    }

    private fun realPosition(position: Int) = if (urls.isEmpty()) 0 else position % urls.size

    /**
     * Shows one page per URL. With isCycle the pages repeat endlessly in both directions; the
     * indicator gets one dot per URL.
     */
    fun setUp(urls: ArrayList<String>, isCycle: Boolean, indicator: LinearLayout) {
        this.urls.clear()
        this.urls.addAll(urls)
        this.isCycle = isCycle && urls.size > 1
        this.indicator = indicator
        indicator.removeAllViews()
        for (i in urls.indices) {
            val dot = ImageView(context)
            dot.setBackgroundResource(R.drawable.indicator_circle_selector)
            dot.isSelected = i == 0
            val px = DisplayUtil.dp2px(8f)
            val params = LinearLayout.LayoutParams(px, px)
            params.setMargins(10, 0, 10, 0)
            indicator.addView(dot, params)
        }
        adapter = BannerAdapter()
        // A cycling banner starts in the middle, on a page that shows the first URL.
        setCurrentItem(if (this.isCycle) CYCLE_PAGES / 2 - (CYCLE_PAGES / 2) % urls.size else 0, false)
    }

    /** Moves to the next page every interval milliseconds. */
    fun enableAuto(interval: Long) {
        this.interval = interval
        autoHandler.removeCallbacks(autoRunnable)
        autoHandler.postDelayed(autoRunnable, interval)
    }

    fun setOnPagerItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    /** Stops automatic paging; the host calls this when its view goes away. */
    fun onDestroyView() {
        interval = 0L
        autoHandler.removeCallbacks(autoRunnable)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Automatic paging waits while the user holds the banner.
        if (interval > 0) {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> autoHandler.removeCallbacks(autoRunnable)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> enableAuto(interval)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onDetachedFromWindow() {
        autoHandler.removeCallbacks(autoRunnable)
        super.onDetachedFromWindow()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (interval > 0) enableAuto(interval)
    }

    private inner class BannerAdapter : PagerAdapter() {
        override fun getCount() = if (isCycle) CYCLE_PAGES else urls.size

        override fun isViewFromObject(view: View, `object`: Any) = view == `object`

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val real = realPosition(position)
            val imageView = ImageView(container.context)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setOnClickListener { onItemClick?.invoke(real) }
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            ImageUtil.bind(imageView, urls[real], R.drawable.ic_holder_2_1, R.drawable.ic_holder_2_1)
            return imageView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }
    }

    companion object {
        /** Page count of a cycling banner; large enough that nobody reaches either end. */
        private const val CYCLE_PAGES = 10000
    }
}
