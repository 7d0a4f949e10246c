package com.lorverex.cef.constant;

import com.lorverex.cef.util.DisplayUtil;

/**
 * Interface fields are implicitly public static final. dp2px runs once, when this interface is
 * first initialized. The callback URLs end with "key=": each payment appends the member's key at
 * that moment, since the key changes with each login.
 */
public interface CefConstant {

    String WX_APP_ID = "YOUR_WX_APP_ID";
    String QQappID = "";
    String QQSecret = "";
    String ALI_PAY_PRIVATE_KEY = "";

    // 设置间距
    int MARGIN_RIGHT = DisplayUtil.dp2px(15);
    int MARGIN_BOTTOM = DisplayUtil.dp2px(10);

    //支付宝回调接收的url
    String ALI_PAY_CALLBACK_1 = HttpInterface.DOMAIN + "/index.php?act=payment_notify&op=ali_notify&key=";
    String ALI_PAY_CALLBACK_2 = HttpInterface.DOMAIN + "/index.php?act=gold_coins&op=notify&key=";
    String ALI_PAY_CALLBACK_3 = HttpInterface.DOMAIN + "/index.php?act=giftcard_cart&op=notify&key=";
    String ALI_PAY_CALLBACK_4 = HttpInterface.DOMAIN + "/index.php?act=pointcart&op=notify&key=";


    // 支付宝充值回调地址
    String ALI_PAY_CALLBACK_5 = HttpInterface.DOMAIN + "/index.php?act=member_recharge&op=notify&key=";

    // 支付宝加油卡充值回调
    String ALI_PAY_CALLBACK_CARD_RECHARGE = HttpInterface.DOMAIN + "/index.php?act=fuelcard_recharge&op=notify&key=";

    // 加油卡申请订单支付回调
    String ALI_PAY_CALLBACK_OIL_APPLY = HttpInterface.DOMAIN + "/index.php?act=fuelcard&op=notify&key=";
}
