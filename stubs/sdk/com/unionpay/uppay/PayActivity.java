// Stand-in for the UnionPay payment SDK: its pay screen. It closes at once and hands back the
// pay_result that UPPayAssistEx.startPay gave it.
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    public static final String EXTRA_PAY_RESULT = "pay_result";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_PAY_RESULT, getIntent().getStringExtra(EXTRA_PAY_RESULT)));
        finish();
    }
}
