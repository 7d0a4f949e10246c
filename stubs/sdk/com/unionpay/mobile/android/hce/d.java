// Stand-in for the UnionPay payment SDK internals: what the HCE service knows of one wallet app,
// as the committed hce/g.java uses it.
package com.unionpay.mobile.android.hce;

class d {
    final String pkgName;
    String result;
    String reserved;
    boolean answered;
    boolean closed;

    d(String pkgName) {
        this.pkgName = pkgName;
    }

    void a(String result) {
        this.result = result;
    }

    void b(String reserved) {
        this.reserved = reserved;
    }

    void e() {
        answered = true;
    }

    void f() {
        closed = true;
    }
}
