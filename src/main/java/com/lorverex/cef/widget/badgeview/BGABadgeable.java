/*
 * Declares what a badge-capable view must offer: View basics such as context, id, bounds, parent,
 * size and redraw, plus calls that show a dot, text or bitmap badge or hide it.
 */
package com.lorverex.cef.widget.badgeview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ViewParent;

public interface BGABadgeable {

    Context getContext();

    int getId();

    boolean getGlobalVisibleRect(Rect rect);

    ViewParent getParent();

    int getWidth();

    int getHeight();

    boolean callSuperOnTouchEvent(MotionEvent event);

    void postInvalidate();

    void showCirclePointBadge();

    void showTextBadge(String badgeText);

    void showDrawableBadge(Bitmap fromBitmap);

    void hiddenBadge();
}
