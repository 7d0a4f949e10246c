// Stand-in for the UnionPay payment SDK internals: the HCE service whose messages the committed
// hce/g.java handles. The HCE host is not rebuilt, so its steps do nothing.
package com.unionpay.mobile.android.hce;

import java.util.HashMap;
import java.util.Map;

class f {
    final Map<String, d> u = new HashMap<>();
    final Map<String, l> v = new HashMap<>();

    void b() {
    }

    static void access$4900(f owner) {
    }

    static void access$5800(f owner, String pkgName) {
    }
}
