/*
 * Shows a full-screen popup holding a wheel of oil card numbers taken from
 * MineOilCardBean.ResultBean items, and reports the index the user picks. The wheel's change
 * callback keeps pos in step with the current item. The save button hands pos to GetValueCallback
 * and then closes. show() dims the host activity to 0.3 alpha over 350 ms, and dismiss() restores
 * it.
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
import com.lorverex.cef.bean.MineOilCardBean;
import com.lorverex.cef.widget.wheelview.ArrayWheelAdapter;
import com.lorverex.cef.widget.wheelview.OnWheelChangedListener;
import com.lorverex.cef.widget.wheelview.WheelView;

import java.util.List;

public class OilCardPopupWindow extends PopupWindow implements OnWheelChangedListener{
    View view;

    private Activity mContext;
    private WheelView mViewCard;
    /**
     * Source list. Its indexes match the wheel's items and the position passed to the callback.
     */
    private List<MineOilCardBean.ResultBean> datas;

    protected String[] mCardNames;

    private ValueAnimator alphaAnimator;
    private GetValueCallback getValueCallback;
    private WindowManager.LayoutParams lp;
    private ValueAnimator valueAnimator;

    /**
     * Index of the selected card. It is reset to 0 whenever a non-empty list is loaded.
     */
    protected int pos;

    public OilCardPopupWindow(Activity context, List<MineOilCardBean.ResultBean> datas) {
        super(context);
        mContext = context;
        this.datas = datas;

        // lp is the host window's attribute object. The animator changes its alpha in place and
        // reapplies it on each frame.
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

        view = LayoutInflater.from(context).inflate(R.layout.dialog_select_oilcard_pop, null);
        setContentView(view);

        TextView tv_cancel = (TextView) view.findViewById(R.id.card_cancel_tv);
        TextView tv_save = (TextView) view.findViewById(R.id.card_pop_tv);
        mViewCard = (WheelView) view.findViewById(R.id.wl_card);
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
                    // The callback is optional. Without one, save only closes the popup.
                    getValueCallback.getValue(pos);
                }
                dismiss();
            }
        });


        // MATCH_PARENT on both axes makes the popup span the whole host window.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
//      You can interact with PopupWindow
        setFocusable(true);
        setAnimationStyle(R.style.AnimPopupWindow);
        setBackgroundDrawable(new ColorDrawable(0x00000000));

        //获取当前Activity的window
        final Window window = context.getWindow();
        //获取当前window的属性集
        final WindowManager.LayoutParams params = window.getAttributes();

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
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // pos is read from the wheel itself rather than from newValue.
        pos = mViewCard.getCurrentItem();
    }


    private void setUpData() {
        initCardDatas();
        // Each call builds a new adapter from the fresh names. It then shows five rows and returns
        // the wheel to the first item.
        mViewCard.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mCardNames));



        // set visible item count
        mViewCard.setVisibleItems(5);
        // set current item
        mViewCard.setCurrentItem(0);
    }


    /**
     * Initializes card datas.
     */
    private void initCardDatas() {
        int count = 0;
        // A null or empty list gives a zero-length array and an empty wheel. pos keeps its
        // previous value, so a save still reports the old index.
        if (datas != null && !datas.isEmpty()) {
            count = datas.size();
            pos=0;

        }
        mCardNames = new String[count];
        for (int i = 0; i < count; i++) {
            // Example: with two cards, the wheel lists both card numbers in list order, and
            // choosing the second reports position 1.
            mCardNames[i] = datas.get(i).getFcard_no();
        }
    }

    public void setGetValueCallback(GetValueCallback getValueCallback) {
        this.getValueCallback = getValueCallback;
    }

    /**
     * Replacing the list re-creates the wheel contents and moves the selection to the first item.
     * pos also becomes 0 if the list has items.
     */
    public void updateDatas(List<MineOilCardBean.ResultBean> datas){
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
        // Anchoring on the decor view with CENTER and zero offsets places the popup in the middle
        // of the activity window.
        showAtLocation(mContext.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        valueAnimator.setFloatValues(.3f, 1f);
        valueAnimator.start();
        super.dismiss();
    }

}
