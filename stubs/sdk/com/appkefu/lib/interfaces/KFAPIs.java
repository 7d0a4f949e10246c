// Stand-in for the AppKefu chat SDK. The chat service is a host that is not rebuilt: this records
// the visitor login, the visitor's tags and the last chat asked for, and opens no chat.
package com.appkefu.lib.interfaces;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class KFAPIs {
    /** Test hook: whether a visitor has logged in. */
    public static boolean visitorLoggedIn;
    /** Test hook: the visitor's tags by name ("nickname", "sex", "mobile"). */
    public static final Map<String, String> tags = new HashMap<>();
    /** Test hook: the workgroup and title of the last chat asked for, or null. */
    public static String chatWorkgroup, chatTitle;

    public static void visitorLogin(Context context) {
        visitorLoggedIn = true;
    }

    public static void checkKeFuIsOnlineAsync(String workgroupName, Context context) {
    }

    public static void setTagNickname(String nickname, Context context) {
        tags.put("nickname", nickname);
    }

    public static void setTagSex(String sex, Context context) {
        tags.put("sex", sex);
    }

    public static void setTagMobile(String mobile, Context context) {
        tags.put("mobile", mobile);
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
