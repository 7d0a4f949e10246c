/*
 * Builds simple alert dialogs and routes the button clicks to View.OnClickListener callbacks,
 * passing the clicked button as the View. Every variant uses the same builder for title and
 * message. The edit variant collects its inputs into the button's tag before calling back.
 */
package com.lorverex.cef.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * 提示对话框：按钮的点击交给调用者的 View.OnClickListener，传入的 View 是被点的按钮
 */
public class ShowDialog {

    /** 确定、取消两个按钮，取消只关闭对话框 */
    public static void showSelectDialog(Context context, String title, String msg, String subMsg,
                                        View.OnClickListener confirm) {
        // With no cancel callback, forward gives null, so the cancel button still shows and simply
        // closes the dialog.
        showSelectDialog(context, title, msg, subMsg, confirm, null);
    }

    /** 确定、取消两个按钮 */
    public static void showSelectDialog(Context context, String title, String msg, String subMsg,
                                        View.OnClickListener confirm, View.OnClickListener cancel) {
        AlertDialog dialog = builder(context, title, msg, subMsg)
                .setPositiveButton("确定", forward(confirm))
                .setNegativeButton("取消", forward(cancel))
                .create();
        dialog.show();
    }

    /** 只有一个按钮，不能取消 */
    public static void showForceSelectDialog(Context context, String title, String msg, String subMsg,
                                             String buttonText, View.OnClickListener confirm) {
        AlertDialog dialog = builder(context, title, msg, subMsg)
                .setPositiveButton(buttonText, forward(confirm))
                .setCancelable(false)
                .create();
        dialog.show();
    }

    /** 每个提示一个输入框；点确定时按钮的 tag 是各输入框的内容，以 "!@#" 连接 */
    public static void showEditDialog(Context context, String title, String msg, String subMsg,
                                      final View.OnClickListener confirm, String[] hints) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = DisplayUtil.dp2px(16);
        layout.setPadding(padding, 0, padding, 0);
        // One EditText per hint, stacked vertically; an empty hints array leaves only the message
        // and buttons.
        final EditText[] inputs = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            inputs[i] = new EditText(context);
            inputs[i].setHint(hints[i]);
            layout.addView(inputs[i]);
        }
        AlertDialog dialog = builder(context, title, msg, subMsg)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String[] values = new String[inputs.length];
                        for (int i = 0; i < inputs.length; i++) {
                            values[i] = inputs[i].getText().toString();
                        }
                        // The callback gets the positive button itself, so callers read the joined
                        // values from its tag.
                        View button = ((AlertDialog) dialog).getButton(which);
                        // Inputs "a" and "b" become "a!@#b"; an input that itself contains "!@#"
                        // cannot be told apart once joined.
                        button.setTag(TextUtils.join("!@#", values));
                        confirm.onClick(button);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.show();
    }

    private static AlertDialog.Builder builder(Context context, String title, String msg, String subMsg) {
        // A non-empty subMsg goes on its own line under msg; a null or empty one adds nothing.
        String message = TextUtils.isEmpty(subMsg) ? msg : msg + "\n" + subMsg;
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
    }

    /**
     * A null listener maps to a null dialog listener, so the button just dismisses.
     */
    private static DialogInterface.OnClickListener forward(final View.OnClickListener listener) {
        if (listener == null) {
            return null;
        }
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
