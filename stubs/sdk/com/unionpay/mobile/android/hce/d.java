// Stand-in for the UnionPay payment SDK internals: what the HCE service knows of one wallet app,
// as the committed hce/g.java uses it.
package com.unionpay.mobile.android.hce;

class d {
    d(String pkgName) {
    }

    void a(String result) {
    }

    void b(String reserved) {
    }

    void e() {
    }

    void f() {
    }
}
