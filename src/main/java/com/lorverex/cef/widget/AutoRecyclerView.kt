/*
 * Wraps any adapter so header and footer views sit around the list data. It also calls the load
 * listener once when an upward scroll reaches the last item and another page exists. The loading
 * flag blocks repeat calls until hasNextPage reports the result of that load.
 */
package com.lorverex.cef.widget

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * 可添加头部、尾部，滑到底部时自动加载下一页的 RecyclerView
 */
class AutoRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {

    private val headers = ArrayList<View>()
    private val footers = ArrayList<View>()
    private var loadDataListener: (() -> Unit)? = null
    private var hasNext = false
    /**
     * Set when a load starts and cleared only by hasNextPage, so each page must end with that call
     * or no further load is requested.
     */
    private var loading = false

    /** 滑到底部时加载下一页 */
    fun setLoadDataListener(listener: () -> Unit) {
        loadDataListener = listener
    }

    /** 一页加载完成后告知是否还有下一页 */
    fun hasNextPage(hasNext: Boolean) {
        this.hasNext = hasNext
        loading = false
    }

    fun addHeaderView(view: View) {
        headers.add(view)
        // adapter is the wrapper here, so new extras show up on the next layout.
        adapter?.notifyDataSetChanged()
    }

    fun addFootView(view: View) {
        footers.add(view)
        adapter?.notifyDataSetChanged()
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        // getAdapter then returns the wrapper, whose positions include headers and footers.
        super.setAdapter(adapter?.let { WrapAdapter(it) })
        (layoutManager as? GridLayoutManager)?.let { grid ->
            grid.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Headers and footers take the full row width; data items take one span.
                override fun getSpanSize(position: Int) = if (isExtra(position)) grid.spanCount else 1
            }
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val last = (layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
        // Only downward scrolls count. With 20 wrapped items, seeing position 19 triggers one
        // load.
        if (dy > 0 && hasNext && !loading && last >= (adapter?.itemCount ?: 0) - 1) {
            loading = true
            loadDataListener?.invoke()
        }
    }

    /**
     * Uses the wrapper's count. With 1 header, 10 items and 1 footer, positions 0 and 11 are
     * extras.
     */
    private fun isExtra(position: Int) = position < headers.size || position >= (adapter?.itemCount ?: 0) - footers.size

    /** 把头部、尾部放在列表数据的前后，列表数据的变化原样转告 */
    @Suppress("UNCHECKED_CAST")
    private inner class WrapAdapter(adapter: Adapter<*>) : Adapter<ViewHolder>() {
        private val inner = adapter as Adapter<ViewHolder>

        init {
            inner.registerAdapterDataObserver(object : AdapterDataObserver() {
                override fun onChanged() = notifyDataSetChanged()
                // Inner positions shift by the header count, so inner item 0 is reported at
                // position headers.size.
                override fun onItemRangeChanged(start: Int, count: Int) = notifyItemRangeChanged(start + headers.size, count)
                override fun onItemRangeInserted(start: Int, count: Int) = notifyItemRangeInserted(start + headers.size, count)
                override fun onItemRangeRemoved(start: Int, count: Int) = notifyItemRangeRemoved(start + headers.size, count)
                // Moves are reported as a full refresh rather than translated.
                override fun onItemRangeMoved(from: Int, to: Int, count: Int) = notifyDataSetChanged()
            })
        }

        override fun getItemCount() = headers.size + inner.itemCount + footers.size

        override fun getItemViewType(position: Int) = when {
            // Each header gets its own view type, so onCreateViewHolder can pick its view by type
            // alone.
            position < headers.size -> HEADER + position
            // Footer types count from FOOTER by footer index, for example the second footer is
            // FOOTER + 1.
            position >= headers.size + inner.itemCount -> FOOTER + position - headers.size - inner.itemCount
            else -> inner.getItemViewType(position - headers.size)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when {
            // Header types span the 1000 values below FOOTER, and footer types the next 1000.
            viewType in HEADER until FOOTER -> object : ViewHolder(headers[viewType - HEADER]) {}
            viewType in FOOTER until FOOTER + 1000 -> object : ViewHolder(footers[viewType - FOOTER]) {}
            else -> inner.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // Header and footer views are shown as they are and never passed to the inner adapter.
            if (!isExtra(position)) inner.onBindViewHolder(holder, position - headers.size)
        }
    }

    private companion object {
        const val HEADER = Int.MIN_VALUE
        const val FOOTER = Int.MIN_VALUE + 1000
    }
}
