// Stand-in for the AppKefu chat SDK: the events its chat screen reports to the app.
package com.appkefu.lib.interfaces;

public interface KFCallBack {

    Boolean useTopRightBtnDefaultAction();

    void OnChatActivityTopRightButtonClicked();

    void OnECGoodsImageViewClicked(String imageViewURL);

    void OnECGoodsTitleDetailClicked(String titleDetailString);

    void OnECGoodsPriceClicked(String priceString);

    void OnEcGoodsInfoClicked(String callbackId);

    Boolean userSelfFaqAction();

    void OnFaqButtonClicked();
}
