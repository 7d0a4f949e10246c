/*
 * Shows a small focusable popup for editing an ID number and dims the host activity while it is
 * open. Confirm passes the text to OnDialogListener if it is empty or passes
 * PhoneNumCheck.isIDNumber. Otherwise a toast is shown and the popup stays open. showAtLocation
 * fades the activity window alpha from 1 to 0.3, and dismiss fades it back, both through one
 * shared animator.
 */
package com.lorverex.cef.widget.popupwindow;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorverex.cef.R;
import com.lorverex.cef.activity.BaseActivity;
import com.lorverex.cef.util.PhoneNumCheck;

public class ChangeIDPopupwindow extends PopupWindow implements View.OnClickListener {
    private Context mContext;
    private ValueAnimator alphaAnimator;
    private EditText et_idname;
    /**
     * Receives the confirmed text. It is called without a null check, so the constructor must be
     * given one.
     */
    private OnDialogListener listener;


    public ChangeIDPopupwindow(final Context context, OnDialogListener listener) {
        super(context);
        this.listener=listener;
        mContext=context;
        View mPopView = View.inflate(context, R.layout.change_id_number_popup,null);
        setContentView(mPopView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_title = mPopView.findViewById(R.id.tv_option_title);
        et_idname = mPopView.findViewById(R.id.et_option_change_value);
        TextView tv_confirm = mPopView.findViewById(R.id.tv_option_confirm_op);
        TextView tv_cancel = mPopView.findViewById(R.id.tv_option_cancel_op);
        tv_title.setText("编辑身份证号");
        tv_confirm.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
//        You can interact with PopupWindow
        setFocusable(true);
//       You can press outside to close popup
        setOutsideTouchable(true);

        setAnimationStyle(R.style.AnimPopupWindow);
        // A background drawable lets outside touches reach the popup. Because it is transparent,
        // only the inflated layout shows.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        //获取当前Activity的window
        final Window window = ((BaseActivity) context).getWindow();
        //获取当前window的属性集
        final WindowManager.LayoutParams params = window.getAttributes();

        // Animates the alpha of the host window. This is why the context must be a BaseActivity,
        // since its window is taken through a cast. Each frame writes the value into params and
        // reapplies them.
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

    /**
     * Prefills the edit field with the given text.
     */
    public void setIDNumber(String number){
        et_idname.setText(number);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_option_cancel_op:
                dismiss();
                break;
            case R.id.tv_option_confirm_op:
                    // Empty text is accepted as is, so the listener can receive an empty string.
                    // Only non-empty text is checked.
                    if(TextUtils.isEmpty(et_idname.getText().toString())){
                        listener.onConfirmIdOp(et_idname.getText().toString());
                        dismiss();
                    }else {
                        if (PhoneNumCheck.isIDNumber(et_idname.getText().toString())) {
                            listener.onConfirmIdOp(et_idname.getText().toString());
                            dismiss();
                        }else {
                            // Invalid input keeps the popup open so the user can correct it.
                            Toast.makeText(mContext,"身份证号不合法",Toast.LENGTH_SHORT).show();
                        }
                    }

                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the activity from full opacity to 0.3 over 250 ms as the popup appears.
        alphaAnimator.setFloatValues(1f, .3f);
        alphaAnimator.start();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // Reverses the dim from 0.3 to 1 on cancel and on a confirmed entry, while the popup
        // closes.
        alphaAnimator.setFloatValues(.3f, 1f);
        alphaAnimator.start();
        super.dismiss();
    }

    public interface OnDialogListener{
        void onConfirmIdOp(String idNum);
    }
}
