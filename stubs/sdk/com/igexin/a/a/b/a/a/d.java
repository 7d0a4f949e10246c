// Stand-in for the Getui push SDK internals: the push connection that the committed g.java calls
// back. The push host is not rebuilt: its handler gets the messages and nothing acts on them.
package com.igexin.a.a.b.a.a;

import android.os.Handler;
import android.os.Looper;

class d {
    static String e_2 = "d";

    final Handler o = new Handler(Looper.getMainLooper());

    void b() {
    }

    static void access$4400(d owner, k value) {
    }
}
