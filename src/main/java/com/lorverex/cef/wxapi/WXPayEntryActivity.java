package com.lorverex.cef.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lorverex.cef.util.MessageEvent;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat hands the result of a WXPayUtil payment to this activity. It posts
 * WxPayResultEvent(success, type), success 1 when paid and 0 when failed or cancelled, with the
 * type WXPayUtil.resultType holds, and closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new MessageEvent.WxPayResultEvent(resp.errCode == 0 ? 1 : 0, WXPayUtil.resultType));
        }
    }
}
