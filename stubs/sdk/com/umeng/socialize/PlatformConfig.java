// Stand-in for the Umeng social SDK: takes the platform keys. The sign-in host is not rebuilt, so
// nothing reads them.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
