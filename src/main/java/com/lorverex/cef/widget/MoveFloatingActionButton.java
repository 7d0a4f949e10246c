/*
 * Makes a floating action button draggable. Each move event sets the translation so the button
 * follows the finger, and a press released near where it started is passed to the registered
 * onClickListener. onSizeChanged records the layout position that translations are measured from.
 */
package com.lorverex.cef.widget;

import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.lorverex.cef.util.DisplayUtil;

public class MoveFloatingActionButton extends FloatingActionButton {
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a
     * drag.
     */
    private float mDownX, mDownY;
    private float mOriginX, mOriginY;
    public onClickListener listener;
    public MoveFloatingActionButton (Context context) {
        super(context);
    }

    public MoveFloatingActionButton (Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoveFloatingActionButton (Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mOriginX = getX();
        mOriginY = getY();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getRawX();
                mDownY = ev.getRawY();
                Log.d(getClass().getSimpleName(), "mDownX :" + mDownX +" "+ mDownY);
                break;
            case MotionEvent.ACTION_UP:
                Log.d(getClass().getSimpleName(),"moveX :"+Math.abs(ev.getX() - mDownX) + " " + Math.abs(ev.getY() - mDownY));
                // A tap is reported when the finger stayed within the touch slop on both axes.
                if (Math.abs(ev.getRawX() - mDownX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && Math.abs(ev.getRawY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    Log.d("adolph", "触摸事件");
                    // The listener is called without a null check, so setClickListener must be
                    // called before the first tap.
                    listener.onClick();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                //ev.getRawX()获取触摸绝对位置
                setTranslationX(ev.getRawX() - getMeasuredWidth() / 2 -  mOriginX);
                // Together with the X line, this centres the button on the finger. For rawX 500,
                // width 100 and origin X 40 the translation is 410, so getX() is 450 and the
                // centre sits at 500. Y also subtracts the status bar height.
                setTranslationY(ev.getRawY() - getMeasuredWidth() / 2 - DisplayUtil.getStatusBarHeight(getContext()) -  mOriginY);
                Log.d(getClass().getSimpleName() , mOriginX + " " + mOriginY + " "+ getX() + " " + getY());
                break;
        }

        // Returning true for every action keeps the whole gesture here, so the superclass press
        // and click handling never runs.
        return true;
    }

    public void setClickListener (onClickListener listener){
        this.listener = listener;
    }

    public interface onClickListener{
        void onClick();
    }
}
