// Stand-in for the Umeng social SDK: third-party sign-in (WeChat, QQ, Weibo). The sign-in host is
// not rebuilt: every request reports onCancel, unless a test has given the platform an identity
// with setTestIdentity; then the listener's onComplete gets that map. Callbacks arrive on the main
// looper, as they would when the host hands back.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static final Map<SHARE_MEDIA, Map<String, String>> testIdentities =
            new EnumMap<>(SHARE_MEDIA.class);

    /**
     * Test hook: the identity the platform hands back (keys such as "uid", "openid",
     * "screen_name", "nickname"); null removes it, so that platform cancels again.
     */
    public static void setTestIdentity(SHARE_MEDIA platform, Map<String, String> identity) {
        if (identity == null) {
            testIdentities.remove(platform);
        } else {
            testIdentities.put(platform, new HashMap<>(identity));
        }
    }

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_PROFILE, listener);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final Map<String, String> identity = testIdentities.get(platform);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (identity == null) {
                    listener.onCancel(platform, action);
                } else {
                    listener.onComplete(platform, action, new HashMap<>(identity));
                }
            }
        });
    }
}
