// Stand-in for the AppKefu chat SDK. The chat service is a host that is not rebuilt: this records
// the last chat asked for, and opens no chat.
package com.appkefu.lib.interfaces;

import android.content.Context;

public class KFAPIs {
    /** Test hook: the workgroup and title of the last chat asked for, or null. */
    public static String chatWorkgroup, chatTitle;

    public static void visitorLogin(Context context) {
    }

    public static void checkKeFuIsOnlineAsync(String workgroupName, Context context) {
    }

    public static void setTagNickname(String nickname, Context context) {
    }

    public static void setTagSex(String sex, Context context) {
    }

    public static void setTagMobile(String mobile, Context context) {
    }

    public static void startChat(Context context, String workgroupName, String title, String productInfo,
                                 Boolean showMenu, int showMsgCountLimitInActionBar, String agentAvatarUrl,
                                 String userAvatarUrl, Boolean robotEnabled, Boolean mustRate,
                                 KFCallBack callBack) {
        chatWorkgroup = workgroupName;
        chatTitle = title;
    }

    public static void startECChat(Context context, String workgroupName, String title, String productInfo,
                                   Boolean showMenu, int showMsgCountLimitInActionBar, String agentAvatarUrl,
                                   String userAvatarUrl, Boolean robotEnabled, Boolean showEcGoods,
                                   String goodsImageViewUrl, String goodsTitle, String goodsPrice,
                                   String goodsWebUrl, String callbackId, Boolean mustRate,
                                   KFCallBack callBack) {
    }
}
