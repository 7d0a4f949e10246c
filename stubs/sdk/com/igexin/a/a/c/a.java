// Stand-in for the Getui push SDK internals: its log helper, as the committed g.java calls it.
package com.igexin.a.a.c;

import android.util.Log;

public class a {

    public static void b(String msg) {
        Log.d("push", msg);
    }
}
