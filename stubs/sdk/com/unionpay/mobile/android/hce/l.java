// Stand-in for the UnionPay payment SDK internals: the connection to one wallet app, as the
// committed hce/g.java uses it.
package com.unionpay.mobile.android.hce;

class l {
    void f() {
    }
}
