// The replacement backend (a stand-in for the app's server): the payment helpers.
package com.lorverex.stub;

import java.util.UUID;

import static com.lorverex.stub.Call.obj;

/**
 * Act payment_app signs orders for the payment hosts (UnionPay, Alipay, WeChat Pay), which can't be
 * had: the answers only have the shape the app reads. When a host is made to answer paid (a test's
 * own call), the test reports it to the server as the host's notify would: {@link State#hostPaid}
 * runs what the module that made the order registered with {@link State#awaitPayment}.
 */
class PayModule {
    static void register(StubServer s) {
        s.on("payment_app", "unionpay_tn", c -> {
            c.state.unionpay_tn.put(c.p("orderId"), c.p("txnAmt"));
            return obj("tn", "tn" + c.p("orderId"));
        });
        s.on("payment_app", "alipay_sign", c -> obj("signedstr", Integer.toHexString(c.p("orderspec").hashCode())));
        s.on("payment_app", "wx_sign_v3", c -> obj("appid", "YOUR_WX_APP_ID", "partnerid", "1000000001",
                "prepayid", "wx" + c.p("out_trade_no"), "package", "Sign=WXPay",
                "noncestr", UUID.randomUUID().toString().replace("-", ""),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", Integer.toHexString(c.p("out_trade_no").hashCode())));
    }
}
