// Stand-in for the TopSnackbar library: a short message shown at the top of a view (the window's
// decor view) and taken away again after a while. Its message TextView carries the id resource
// "snackbar_text" of the app's package (the design library brings it), so callers find it with
// R.id.snackbar_text.
package com.androidadvance.topsnackbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TSnackbar {
    public static final int LENGTH_LONG = 0;
    private static final int LONG_MILLIS = 2750;

    private final ViewGroup parent;
    private final FrameLayout view;
    private final TextView messageView;

    private TSnackbar(ViewGroup parent, CharSequence text) {
        Context context = parent.getContext();
        this.parent = parent;
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        view = new FrameLayout(context);
        view.setPadding(padding, padding, padding, padding);
        messageView = new TextView(context);
        messageView.setId(context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName()));
        messageView.setText(text);
        view.addView(messageView);
    }

    public static TSnackbar make(View view, CharSequence text, int duration) {
        ViewGroup parent = view instanceof ViewGroup ? (ViewGroup) view : (ViewGroup) view.getParent();
        return new TSnackbar(parent, text);
    }

    /** No action is ever set on this snackbar, so there is nothing to colour. */
    public TSnackbar setActionTextColor(int color) {
        return this;
    }

    public TSnackbar setIconLeft(int drawableRes, float sizeDp) {
        Context context = view.getContext();
        Drawable icon = ContextCompat.getDrawable(context, drawableRes);
        int size = Math.round(sizeDp * context.getResources().getDisplayMetrics().density);
        icon.setBounds(0, 0, size, size);
        messageView.setCompoundDrawables(icon, null, null, null);
        return this;
    }

    public TSnackbar setIconPadding(int padding) {
        messageView.setCompoundDrawablePadding(padding);
        return this;
    }

    public View getView() {
        return view;
    }

    public void show() {
        parent.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                parent.removeView(view);
            }
        }, LONG_MILLIS);
    }
}
