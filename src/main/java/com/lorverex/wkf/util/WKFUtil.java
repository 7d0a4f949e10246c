/*
 * Static wrapper around the appkefu customer-service API: visitor login, the online check and the
 * visitor tag setters pass their arguments straight to KFAPIs, and parseName goes to the bundled
 * Smack StringUtils. Both chat starters place WKF_AVATER_URL ahead of the caller's avatar URL and
 * wrap the app's WKFCallBack in a KFCallBack that forwards every method to it. Library broadcasts
 * are received through registerReceiver and released with unregisterReceiver on the same context.
 */
package com.lorverex.wkf.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.appkefu.lib.interfaces.KFAPIs;
import com.appkefu.lib.interfaces.KFCallBack;
import com.appkefu.smack.util.StringUtils;
import com.lorverex.wkf.listener.WKFCallBack;

public class WKFUtil {




    /**
     * registerReceiver listens for exactly these three actions, so a receiver only hears
     * broadcasts whose action string equals one of them character for character.
     */
    public static final String ACTION_XMPP_CONNECTION_CHANGED = "com.appkefu.lib.action.XMPP.CONNECTION_CHANGED";

    public static final String ACTION_XMPP_MESSAGE_RECEIVED = "com.appkefu.lib.action.XMPP.MESSAGE_RECEIVED";

    public static final String ACTION_XMPP_WORKGROUP_ONLINESTATUS = "com.appkefu.lib.action.XMPP.WORKGROUP_ONLINESTATUS";

    // 连接状态定义
    public static final int DISCONNECTED = 1;
    /**
     * Codes run from 1 to 6 with no zero value, so an int left at 0 matches none of these states.
     */
    public static final int CONNECTING = 2;
    public static final int CONNECTED = 3;
    public static final int DISCONNECTING = 4;
    public static final int WAITING_TO_CONNECT = 5;
    public static final int WAITING_FOR_NETWORK = 6;

    /**
     * These three fields are public and non-final, so other code may reassign them; of the three,
     * only WKF_AVATER_URL is read here, by both chat starters.
     */
    public static String WKF_WORK_GROUP = "cheefu_customer_server";
    public static String WKF_TITLE = "联系客服";
    public static String WKF_AVATER_URL = "http://cdn.example/120.png";

    public static void visitorLogin(Context context) {
        KFAPIs.visitorLogin(context);
    }

    /**
     * Nothing is returned, so the online status cannot come from this call itself;
     * ACTION_XMPP_WORKGROUP_ONLINESTATUS is among the actions registerReceiver listens for.
     */
    public static void checkKeFuIsOnlineAsync(String workgroupname,
                                              Context context) {
        KFAPIs.checkKeFuIsOnlineAsync(workgroupname, context);
    }

    // /////////////////
    // 1. 设置访客信息接口 start

    // 设置用户昵称
    public static void setTagNickname(String Nickname, Context context) {
        // Like the two setters after it, this hands the value to KFAPIs unchanged, with no empty
        // or format check here.
        KFAPIs.setTagNickname(Nickname, context);
    }

    // 设置用户性别
    public static void setTagSex(String sex, Context context) {
        KFAPIs.setTagSex(sex, context);
    }

    // 设置用户手机号
    public static void setTagMobile(String mobile, Context context) {
        KFAPIs.setTagMobile(mobile, context);
    }

    // 辅助函数 用于解析xmpp地址中的用户名
    public static String parseName(String address) {
        // Follows Smack's rule of keeping the part before '@' in an XMPP address, so
        // "user@host/res" gives "user".
        return StringUtils.parseName(address);
    }

    // 1. 设置访客信息接口 end
    // /////////////////

    // 用于注册接收消息的广播的辅助函数
    public static void registerReceiver(Context context,
                                        BroadcastReceiver receiver) {
        // One filter carries all three actions, so a single receiver gets connection changes,
        // messages and online-status updates and has to branch on the intent's action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_XMPP_CONNECTION_CHANGED);
        intentFilter.addAction(ACTION_XMPP_MESSAGE_RECEIVED);
        intentFilter.addAction(ACTION_XMPP_WORKGROUP_ONLINESTATUS);
        // Registration is tied to this context; the same receiver instance must later go to
        // unregisterReceiver, or Android reports a leaked receiver when the context is destroyed.
        context.registerReceiver(receiver, intentFilter);
    }

    // 用于反注册接收消息的广播
    public static void unregisterReceiver(Context context,
                                          BroadcastReceiver receiver) {
        // Android throws IllegalArgumentException if this receiver was never registered, or was
        // already unregistered, on this context.
        context.unregisterReceiver(receiver);
    }

    // /////////////////
    // FOR EC：电商版接口 start

    /**
     * 启动会话界面，电商版
     *
     * @param context
     * @param workgroupname                 客服工作组名称
     * @param title                         聊天界面的显示标题
     * @param productInfo                   商品详情(电商版,默认不显示商品详情可设为null)
     * @param showmenu                      是否显示右上角按钮,true显示该按钮,false不显示
     * @param showMsgCountLimitInActionBar  显示信息（ActionBar上，0为不显示，1～...为显示文字）
     * @param userAvatarUrl                 访客头像地址
     * @param robotEnabled                  是否使用机器人客服模式
     * @param showEcGoods                   是否显示商品信息界面
     * @param goodsImageViewUR              商品图片的地址
     * @param goodsTitle                    商品标题
     * @param goodsPrice                    商品价格
     * @param goodsWebUrl                   商品网页URL
     * @param callbackId                    订单ID，回调的时候返回
     * @param mustRateBoolean               结束后是否必须对本次服务标记
     * @param callBack                      结合要处理的回调函数
     */
    public static void startECChat(Context context, String workgroupname,
                                   String title, String productInfo, Boolean showmenu,
                                   int showMsgCountLimitInActionBar, String userAvatarUrl,
                                   Boolean robotEnabled,
                                   Boolean showEcGoods, String goodsImageViewUR, String goodsTitle,
                                   String goodsPrice, String goodsWebUrl, String callbackId, Boolean mustRateBoolean,
                                   final WKFCallBack callBack) {

        // 回调统一转发给callBack
        KFAPIs.startECChat(context, workgroupname, title, productInfo,
                showmenu, showMsgCountLimitInActionBar, WKF_AVATER_URL,
                userAvatarUrl, robotEnabled, showEcGoods,
                goodsImageViewUR, goodsTitle, goodsPrice, goodsWebUrl,
                callbackId, mustRateBoolean, new KFCallBack() {
                    // Each method of this adapter forwards to callBack unchanged, so a null
                    // callBack causes a NullPointerException when the library invokes any of them,
                    // not when the chat starts.
                    @Override
                    public Boolean useTopRightBtnDefaultAction() {
                        return callBack.useTopRightBtnDefaultAction();
                    }

                    @Override
                    public void OnChatActivityTopRightButtonClicked() {
                        callBack.OnChatActivityTopRightButtonClicked();
                    }

                    @Override
                    public void OnECGoodsImageViewClicked(
                            String imageViewURL) {
                        callBack.OnECGoodsImageViewClicked(imageViewURL);
                    }

                    @Override
                    public void OnECGoodsTitleDetailClicked(
                            String titleDetailString) {
                        callBack.OnECGoodsTitleDetailClicked(titleDetailString);
                    }

                    @Override
                    public void OnECGoodsPriceClicked(String priceString) {
                        callBack.OnECGoodsPriceClicked(priceString);
                    }

                    // Here callbackId is the library's argument and shadows the outer callbackId
                    // parameter, so the forwarded value is whatever the library passes back.
                    @Override
                    public void OnEcGoodsInfoClicked(String callbackId) {
                        callBack.OnEcGoodsInfoClicked(callbackId);
                    }

                    @Override
                    public Boolean userSelfFaqAction() {
                        // Boolean answers stay as objects, so a null from callBack reaches the
                        // library unchanged.
                        return callBack.userSelfFaqAction();
                    }

                    @Override
                    public void OnFaqButtonClicked() {
                        callBack.OnFaqButtonClicked();
                    }

                });
    }

    /**
     * 启动会话界面
     *
     * @param mContext      activity 上下文
     * @param workGroupName 客服工作组名称
     * @param title         聊天界面的显示标题
     * @param userAvatarUrl 访客头像地址
     * @param callBack      结合要处理的回调函数
     */
    public static void startChat(Context mContext, String workGroupName,
                                 String title, String userAvatarUrl, final WKFCallBack callBack) {

        // Same call shape as startECChat but without goods data: null productInfo, top-right
        // button off and 0 for the ActionBar message count, then the class avatar URL before the
        // caller's, then two further false flags.
        KFAPIs.startChat(mContext, workGroupName, title, null, false, 0,
                WKF_AVATER_URL, userAvatarUrl, false, false, new KFCallBack() {

                    // The forwarding is identical to the EC version, so one WKFCallBack
                    // implementation serves both chat modes, goods-card callbacks included.
                    @Override
                    public Boolean useTopRightBtnDefaultAction() {
                        return callBack.useTopRightBtnDefaultAction();
                    }

                    @Override
                    public void OnChatActivityTopRightButtonClicked() {
                        callBack.OnChatActivityTopRightButtonClicked();
                    }

                    @Override
                    public void OnECGoodsImageViewClicked(
                            String imageViewURL) {
                        callBack.OnECGoodsImageViewClicked(imageViewURL);
                    }

                    @Override
                    public void OnECGoodsTitleDetailClicked(
                            String titleDetailString) {
                        callBack.OnECGoodsTitleDetailClicked(titleDetailString);
                    }

                    @Override
                    public void OnECGoodsPriceClicked(String priceString) {
                        callBack.OnECGoodsPriceClicked(priceString);
                    }

                    @Override
                    public void OnEcGoodsInfoClicked(String callbackId) {
                        callBack.OnEcGoodsInfoClicked(callbackId);
                    }

                    @Override
                    public Boolean userSelfFaqAction() {
                        return callBack.userSelfFaqAction();
                    }

                    @Override
                    public void OnFaqButtonClicked() {
                        callBack.OnFaqButtonClicked();
                    }

                });
    }

}
