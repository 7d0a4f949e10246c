// Stand-in for the Umeng social SDK: sharing to WeChat, QQ and Weibo. The share hosts are not
// rebuilt: a share reports onCancel (on the main looper), unless a test has set another result
// with setTestResult; the last one is kept for tests.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    /** The last share taken, for tests. */
    public static ShareAction last;

    public SHARE_MEDIA platform;
    public UMWeb web;
    private UMShareListener listener;
    private static String testResult;

    /** Test hook: how the next share only ends: "result" (done), "error" or "cancel". */
    public static void setTestResult(String result) {
        testResult = result;
    }

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        last = this;
        final String result = testResult == null ? "cancel" : testResult;
        testResult = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (result.equals("result")) listener.onResult(platform);
                else if (result.equals("error")) listener.onError(platform, new Throwable("share failed"));
                else listener.onCancel(platform);
            }
        });
    }
}
