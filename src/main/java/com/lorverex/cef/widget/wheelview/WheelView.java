/*
 * WheelView never scrolls pixel by pixel. After each change, rebuildItems clears its children and
 * adds visibleItems fixed-height rows centred on currentItem. It takes every touch away from its
 * children and its parent and feeds it to a GestureDetector, whose drag, fling and tap callbacks
 * all end in setCurrentItem. setCurrentItem clamps the index, rebuilds the rows and notifies the
 * listeners in the order they were added. onMeasure sizes the view to whole rows, and onDraw
 * frames the middle row.
 */
package com.lorverex.cef.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorverex.cef.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows visibleItems rows with the current item in the middle row, between
 * two divider lines. A drag moves one item per row height, a fling moves several, and a tap on a
 * row moves that row to the middle. Each change of the current item is reported to the changing
 * listeners.
 */
public class WheelView extends LinearLayout {
    /**
     * Row height in dp, converted to pixels once in the constructor.
     */
    private static final int ITEM_HEIGHT_DP = 40;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = 5;
    private final int itemHeight;
    /**
     * The part of a drag, in pixels, not yet turned into whole items. It is reset at each finger
     * down.
     */
    private float scrollRest = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default, and without this call the divider lines would
        // never be drawn.
        setWillNotDraw(false);
        itemHeight = DisplayUtil.dp2px(ITEM_HEIGHT_DP);
        linePaint.setColor(Color.parseColor("#DDDDDD"));
        // A stroke one dp wide, whatever the screen density.
        linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scrollRest = 0;
                // Returning true here lets the detector go on to report the scrolls, flings and
                // taps of this gesture.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging up (positive distance) moves to later items.
                scrollRest += distanceY;
                // The cast truncates toward zero. With itemHeight 120 px, a rest of 250 gives 2
                // steps and leaves 10, and a rest of -250 gives -2 steps and leaves -10.
                int steps = (int) (scrollRest / itemHeight);
                if (steps != 0) {
                    scrollRest -= steps * itemHeight;
                    // At either end, the clamp in setCurrentItem absorbs the steps, but they have
                    // already been taken out of scrollRest.
                    setCurrentItem(currentItem + steps);
                }
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // About one item for every 1000 px/s of fling speed.
                setCurrentItem(currentItem - (int) (velocityY / 1000));
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The index of the tapped row from the top. With 5 rows of 120 px, a tap at y 450
                // is row 3, one below the middle row 2, so it moves forward one item.
                int row = (int) (e.getY() / itemHeight);
                setCurrentItem(currentItem + row - visibleItems / 2);
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        rebuildItems();
    }

    /**
     * The measured height depends on the row count, so the layout is requested again.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves to index, clamped to the adapter's range. Nothing happens without items.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // With 10 items, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
        // An index that is unchanged, including one clamped back to the current end, neither
        // rebuilds the rows nor notifies the listeners.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            rebuildItems();
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    private void rebuildItems() {
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        // first may be negative or run past the end. For example, with currentItem 0 and 5 rows,
        // first is -2, and rows -2 and -1 become empty items.
        int first = currentItem - visibleItems / 2;
        for (int i = 0; i < visibleItems; i++) {
            int index = first + i;
            View item = index >= 0 && index < viewAdapter.getItemsCount()
                    ? viewAdapter.getItem(index, null, this)
                    : viewAdapter.getEmptyItem(null, this);
            // Rows away from the middle are faded.
            item.setAlpha(index == currentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Without an exact height from the parent, the view is exactly visibleItems rows tall,
            // for example 5 × 120 = 600 px.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * visibleItems, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the same visibleItems / 2 as rebuildItems and the tap handler, so the two lines
        // frame the current row. With 5 rows, they sit at 2 and 3 row heights.
        float top = itemHeight * (visibleItems / 2);
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting every event keeps child rows from taking touches, so every gesture reaches
        // onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Stops an enclosing scrolling parent from taking over a drag partway through.
        getParent().requestDisallowInterceptTouchEvent(true);
        return gestureDetector.onTouchEvent(event);
    }
}
