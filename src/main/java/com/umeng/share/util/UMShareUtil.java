/*
 * Static helper around the UMeng social API that opens the share screen, registers platform
 * credentials and runs a two-step third-party login. threeLogin stores the activity, API handle
 * and login type in static fields, then starts OAuth. When OAuth completes, the auth listener
 * records an openid or uid and requests profile info for the same type. The profile listener then
 * stores the nickname. Results reach callers only through the static openId and nickName fields
 * once these asynchronous callbacks have run.
 */
package com.umeng.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.share.activity.UMengShareActivity;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * @ 功能描述 :友盟第三方分享登录工具类
 */
public class UMShareUtil {

    public static final SHARE_MEDIA QQ = SHARE_MEDIA.QQ;
    public static final SHARE_MEDIA WEIXIN = SHARE_MEDIA.WEIXIN;
    public static final SHARE_MEDIA SINA = SHARE_MEDIA.SINA;

    /**
     * Set by threeLogin and reused by the auth listener to request profile info.
     */
    public static UMShareAPI umShareAPI = null;
    public static String nickName = null; // 昵称
    /**
     * Only "qq", "weixin" or "sina" start a login; the auth callback compares this same value
     * again.
     */
    public static String type = null; // 分享登录类型
    public static Activity activity = null;
    /**
     * Filled from "openid" if present, else "uid"; unchanged when neither key is in the map.
     */
    public static String openId = null;

    /**
     * @ 功能描述 : 跳转友盟分享弹窗
     * @参数 : activity 当前页面上下文; title, url 分享的标题与链接
     */
    public static void share(Context activity, String title, String url) {
        // Title and URL are passed as intent extras keyed "title" and "url".
        Intent intent = new Intent(activity, UMengShareActivity.class).putExtra("title", title).putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * @ 功能描述 : 设置微信AppID、appSecret
     * @ 参数 : String appID 应用ID
     * @ 参数 : String appKey 应用Key
     */
    public static void setWeixin(String appID, String appKey) {
        PlatformConfig.setWeixin(appID, appKey);
    }

    /**
     * @ 功能描述 新浪微博appKey、appSecret
     * @ 参数 : String appKey
     * @ 参数 String appSecret
     */
    public static void setSinaWeibo(String appKey, String appSecret) {
        PlatformConfig.setSinaWeibo(appKey, appSecret); // 在新浪微博开放平台配置应用信息
    }

    /**
     * @ 功能描述 : QQ appID、appKey
     * @ 参数 : String appID
     * @ 参数 : String appKey
     */
    public static void setQQZone(String appID, String appKey) {
        PlatformConfig.setQQZone(appID, appKey);
    }

    /**
     * @ 功能描述 : 第三方登录
     * @ 参数 : act Activity对象
     * @ 参数 : loginType  登录类型
     */
    public static void threeLogin(Activity act, String loginType) {
        // These statics must be set before the OAuth request, because both listeners read them
        // when their callbacks arrive.
        activity = act;
        umShareAPI = UMShareAPI.get(activity);
        type = loginType;
        // A null loginType throws NullPointerException here; any other unmatched string, such as
        // "wechat", starts nothing.
        if (type.equals("qq")) {
            umShareAPI.doOauthVerify(activity, QQ, umAuthListener);
        } else if (type.equals("weixin")) {
            umShareAPI.doOauthVerify(activity, WEIXIN, umAuthListener);
        } else if (type.equals("sina")) {
            umShareAPI.doOauthVerify(activity, SINA, umAuthListener);
        }
    }

    /**
     * First login step: on success it chains to getPlatformInfo, which reports to
     * umAuthMsgListener.
     */
    private static UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(SHARE_MEDIA platform, int action,
                               Map<String, String> map) {
            Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
            // openid wins over uid; for example, a map holding only uid=123 sets openId to "123".
            if (map.get("openid") != null) {
                openId = map.get("openid");
            } else if (map.get("uid") != null) {
                openId = map.get("uid");
            }
            // The platform is chosen from the static type set by threeLogin, not from the platform
            // parameter.
            if (type.equals("qq")) {
                umShareAPI.getPlatformInfo(activity, QQ, umAuthMsgListener);
            } else if (type.equals("weixin")) {
                umShareAPI.getPlatformInfo(activity, WEIXIN, umAuthMsgListener);
            } else if (type.equals("sina")) {
                umShareAPI.getPlatformInfo(activity, SINA, umAuthMsgListener);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
            Toast.makeText(activity, "授权失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            Toast.makeText(activity, "授权取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Second login step: receives the profile map, and its toasts report how the profile request
     * ended.
     */
    private static UMAuthListener umAuthMsgListener = new UMAuthListener() {

        @Override
        public void onComplete(SHARE_MEDIA shareMedia, int action,
                               Map<String, String> map) {
            Toast.makeText(activity, "授权成功", Toast.LENGTH_SHORT).show();
            // screen_name is checked before nickname; nickName keeps its old value if neither key
            // is present.
            if (map.get("screen_name") != null) {
                nickName = map.get("screen_name");
            } else if (map.get("nickname") != null) {
                nickName = map.get("nickname");
            }
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, int action, Throwable throwable) {
            Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia, int action) {
            Toast.makeText(activity, "取消授权", Toast.LENGTH_SHORT).show();
        }
    };
}
