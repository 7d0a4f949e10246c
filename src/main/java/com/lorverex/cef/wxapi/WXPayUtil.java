/*
 * Starts a WeChat payment in two steps: pay() posts the order to the shop server for signing, then
 * turns the signed fields it returns into a PayReq for the WeChat app. The constructor creates and
 * registers the API instance that every pay() call reuses. resultType is static, so all instances
 * share it and it outlives any one payment.
 */
package com.lorverex.cef.wxapi;

import android.content.Context;

import com.lorverex.cef.util.HttpUtil;
import com.lorverex.cef.util.ShowToast;
import com.lorverex.cef.util.UserInfo;
import com.orhanobut.logger.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayUtil {
    private IWXAPI api;
    private Context context;
    /** The type WXPayEntryActivity posts: 1 (oil cards, top-up); goods orders (type 0) set it. */
    public static int resultType;

    public WXPayUtil(Context context) {
        api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        this.context = context;
    }


    public void pay(String paysn, double total_fee, int type, String body) {
        // Only a non-zero type writes resultType; a type-0 call leaves whatever value an earlier
        // call stored.
        if (type != 0) resultType = 1;
        // 微信版本过低或未安装时不支持支付
        if (api.getWXAppSupportAPI() < 570425345) {
            ShowToast.shortToast("未安装微信");
            return;
        }
        // If a put fails, the exception is printed and the request is still posted with the keys
        // added so far.
        JSONObject params = new JSONObject();
        try {
            params.put("key", UserInfo.getKey());
            params.put("type", type);
            params.put("body",body);
            params.put("out_trade_no", paysn);
            params.put("spbill_create_ip", "127.0.0.1");
            params.put("total_fee",total_fee);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The PayReq is built only from the response's "result" object, never from the local
        // params.
        HttpUtil.post("https://shop.example/mobile/index.php?act=payment_app&op=wx_sign_v3", params, new HttpUtil.NetCallBack() {
            @Override
            public void onSucceed(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject payInfo = object.getJSONObject("result");
                    String appId = payInfo.getString("appid");
                    String nonceStr = payInfo.getString("noncestr");
                    String prepayId = payInfo.getString("prepayid");
                    String packagevalue = payInfo.getString("package");
                    String sign = payInfo.getString("sign");
                    String partnerid = payInfo.getString("partnerid");
                    // The timestamp arrives as text, is parsed to a long and turned back into text
                    // for PayReq.
                    long timeStamp = Long.valueOf(payInfo.getString("timestamp"));

                    PayReq request = new PayReq();
                    request.appId = appId;
                    request.nonceStr = nonceStr;
                    request.partnerId = partnerid;
                    request.prepayId = prepayId;
                    request.packageValue = packagevalue;
                    request.timeStamp = timeStamp + "";
                    request.sign = sign;
                    request.extData = "";
                    // The boolean from sendReq is only logged; the payment outcome is not read
                    // here.
                    Logger.d(api.sendReq(request) ? "请求成功" : "请求失败");

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing or non-string field in the response lands here and goes to
                    // onFailed with a fixed message.
                    onFailed("服务器参数错误");
                }

            }

            @Override
            public void onFailed(String error) {
            }
        });

    }
}
