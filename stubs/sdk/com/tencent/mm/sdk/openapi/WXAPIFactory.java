// Stand-in for the WeChat SDK: makes the handle on the WeChat client. WeChat Pay is a host that is
// not rebuilt: a pay request is answered cancelled (-2), unless a test has set another result
// with setTestPayResult.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {
    private static Integer testPayResult;

    /**
     * Test hook: the errCode that the next pay request gets (0 paid, -1 failed, -2 cancelled).
     * It is used once; later requests are cancelled again.
     */
    public static void setTestPayResult(int errCode) {
        testPayResult = errCode;
    }

    static int takePayResult() {
        int errCode = testPayResult == null ? -2 : testPayResult;
        testPayResult = null;
        return errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new WXAPIStandIn(context);
    }
}
