/*
 * Reuses the card type layout under a new title to show a wheel of receipt content names from
 * ContentListBean items. It reports the chosen index through GetValueCallback. The wheel drives
 * mContentPos, and save forwards it and closes. show() goes through the overridden showAtLocation,
 * so opening starts two fades of the host window alpha from 1 to 0.3, one of 350 ms and one of 250
 * ms. dismiss() runs only the 350 ms fade back to 1.
 */
package com.lorverex.cef.widget.popupwindow;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorverex.cef.R;
import com.lorverex.cef.bean.ReceiptInfoBean;
import com.lorverex.cef.widget.wheelview.ArrayWheelAdapter;
import com.lorverex.cef.widget.wheelview.OnWheelChangedListener;
import com.lorverex.cef.widget.wheelview.WheelView;

import java.util.List;

public class OilTypePopupWindow extends PopupWindow implements OnWheelChangedListener{
    View view;

    private Activity mContext;
    private WheelView mViewCard;
    /**
     * This field is public, yet a plain reassignment does not rebuild the wheel. Use updateDatas
     * instead.
     */
    public List<ReceiptInfoBean.ResultBean.ContentListBean> datas;

    protected String[] mContentNames;

    private ValueAnimator alphaAnimator;
    private GetValueCallback getValueCallback;
    private WindowManager.LayoutParams lp;
    private ValueAnimator valueAnimator;

    /**
     * Position in datas of the chosen content. It is reset to 0 when a non-empty list is loaded.
     */
    protected int mContentPos;


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // mContentPos follows the wheel, and save reports it.
        mContentPos = mViewCard.getCurrentItem();
    }

    public OilTypePopupWindow(Activity context, List<ReceiptInfoBean.ResultBean.ContentListBean> datas) {
        super(context);
        mContext = context;
        this.datas = datas;

        // lp is the host window's attribute object. valueAnimator edits its alpha and reapplies it
        // on each frame.
        lp = context.getWindow().getAttributes();
        valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //更新属性
                lp.alpha = (float) animation.getAnimatedValue();
                mContext.getWindow().setAttributes(lp);
            }
        });

        // Same layout as the card type popup. Its title view is overwritten before the view
        // becomes the content.
        view = LayoutInflater.from(context).inflate(R.layout.dialog_oilcard_type, null);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title_pop);
        tv_title.setText("发票内容");
        setContentView(view);

        TextView tv_cancel = (TextView) view.findViewById(R.id.card_type_cancel_tv);
        TextView tv_save = (TextView) view.findViewById(R.id.card_type_pop_tv);
        mViewCard = (WheelView) view.findViewById(R.id.wl_card_type);
        //给卡片改变事件添加监听
        mViewCard.addChangingListener(this);


        setUpData();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getValueCallback != null) {
                    // Without a callback, save only closes the popup.
                    getValueCallback.getValue(mContentPos);
                }
                dismiss();
            }
        });


        // Covers the whole host window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.AnimPopupWindow);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        //获取当前Activity的window
        final Window window = context.getWindow();
        //获取当前window的属性集
        final WindowManager.LayoutParams params = window.getAttributes();

        // Second fade, started only from showAtLocation. It writes into the attributes of the same
        // activity window as valueAnimator.
        alphaAnimator=new ValueAnimator();
        alphaAnimator.setDuration(250);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //更新属性
                params.alpha= (float) animation.getAnimatedValue();
                window.setAttributes(params);
            }
        });

        update();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Runs alongside show()'s 350 ms fade. Both end at 0.3, so the window settles at that
        // alpha.
        alphaAnimator.setFloatValues(1f, .3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    private void setUpData() {
        initContentDatas();
        // Each call installs a new adapter over mContentNames, shows five rows and returns to the
        // first item.
        mViewCard.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mContentNames));
        // set visible item count
        mViewCard.setVisibleItems(5);
        // set current item
        mViewCard.setCurrentItem(0);
    }


    /**
     * Initializes card datas.
     */
    private void initContentDatas() {
        int count = 0;
        // Null or empty data gives an empty wheel and leaves mContentPos unchanged. A save then
        // reports the previous index.
        if (datas != null && !datas.isEmpty()) {
            count = datas.size();
            mContentPos=0;

        }
        mContentNames = new String[count];
        for (int i = 0; i < count; i++) {
            // Wheel index i shows the content name of datas.get(i).
            mContentNames[i] = datas.get(i).getContent_name();
        }
    }

    public void setGetValueCallback(GetValueCallback getValueCallback) {
        this.getValueCallback = getValueCallback;
    }

    /**
     * Replaces the list and rebuilds the wheel starting at index 0.
     */
    public void updateDatas(List<ReceiptInfoBean.ResultBean.ContentListBean> datas){
        this.datas = datas;
        setUpData();
    }


    /**
     * Callback interface
     */
    public interface GetValueCallback {
        void getValue(int position);
    }

    public void show() {
        valueAnimator.setFloatValues(1f, .3f);
        valueAnimator.start();
        // Goes through this class's showAtLocation rather than the superclass's, which starts the
        // extra 250 ms fade.
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        // Only valueAnimator fades back, from 0.3 to 1 over 350 ms.
        valueAnimator.setFloatValues(.3f, 1f);
        valueAnimator.start();
        super.dismiss();
    }
}
