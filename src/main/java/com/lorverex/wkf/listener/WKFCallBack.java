/*
 * Hooks through which the chat screen hands taps on the top-right button, the FAQ button and an
 * e-commerce goods card back to the host app; the two Boolean methods decide whether default
 * actions run instead.
 */
package com.lorverex.wkf.listener;

public interface WKFCallBack {

    // 控制开发者是否自定义ChatActivity的右上角按钮，默认为return false:自定义按钮，点击调用OnChatActivityTopRightButtonClicked;return true:关闭自定义按钮，使用默认；
    Boolean useTopRightBtnDefaultAction();

    //可拓展ChatActivity右上角按钮点击事件（比如跳入到我的订单）
    void OnChatActivityTopRightButtonClicked();

    //可拓展电商商品对话框图片点击事件（比如跳入到商品详情）
    void OnECGoodsImageViewClicked(String imageViewURL);

    //可拓展电商商品对话框标题点击事件（比如跳入到商品详情）
    void OnECGoodsTitleDetailClicked(String titleDetailString);

    //可拓展电商商品对话框价格点击事件（比如跳入到商品详情）
    void OnECGoodsPriceClicked(String priceString);

    //拓展电商对话框跳单回调
    void OnEcGoodsInfoClicked(String callbackId);

    //控制开发者是否自定义FAQ按钮事件
    Boolean userSelfFaqAction();

    //FAQ按钮点击事件
    void OnFaqButtonClicked();
}
