// Stand-in for the UnionPay payment SDK: starts the pay screen for a trade number. UnionPay is a
// host that is not rebuilt: the screen answers "cancel" in the caller's onActivityResult (extra
// "pay_result"), unless a test has set "success" or "fail" with setTestPayResult.
package com.unionpay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {
    private static final int REQUEST_CODE = 10;
    private static String testPayResult;

    /** Test hook: the pay_result ("success", "fail" or "cancel") of the next payment only. */
    public static void setTestPayResult(String payResult) {
        testPayResult = payResult;
    }

    public static int startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra(PayActivity.EXTRA_PAY_RESULT, testPayResult == null ? "cancel" : testPayResult);
        testPayResult = null;
        ((Activity) context).startActivityForResult(intent, REQUEST_CODE);
        return 0;
    }
}
