package com.lorverex.cef.util;

import android.view.View;

/**
 * Item点击回调接口
 */
public interface ItemClickListener {
    /**
     * @param view     被点击的View
     * @param position 被点击条目的位置
     */
    void onClick(View view, int position);
}
