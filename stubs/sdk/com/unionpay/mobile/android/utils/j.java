// Stand-in for the UnionPay payment SDK internals: its log helper, as the committed hce/g.java
// calls it.
package com.unionpay.mobile.android.utils;

import android.util.Log;

public class j {

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }
}
