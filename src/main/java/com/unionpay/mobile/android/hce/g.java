/*
 * Handler callback that dispatches on message.what to update per-key entries in the owner's u and
 * v maps. Codes 2003, 2005 and 2006 update u entries (2005 and 2006 also update v), and like 2002
 * they then call f.access$5800 with that key. It returns false, so the Handler's own handleMessage
 * also runs.
 */
package com.unionpay.mobile.android.hce;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class g implements Handler.Callback {
    final f a;

    g(f owner) {
        this.a = owner;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 2001:
                f.access$4900(this.a);
                this.a.b();
                break;
            case 2002:
                String key = (String) message.obj;
                f.access$5800(this.a, key);
                break;
            case 2003:
                Bundle bundle = (Bundle) message.obj;
                // A null bundle skips this branch entirely.
                if (bundle != null) {
                    String pkgName = bundle.getString("pkgName");
                    boolean success = bundle.getBoolean("success");
                    String result = bundle.getString("result");
                    String reserved = bundle.getString("reserved");
                    com.unionpay.mobile.android.utils.j.c("yitong", "result: " + result);
                    d info = (d) this.a.u.get(pkgName);
                    // A new d is made only when pkgName has no entry, and result and reserved are
                    // stored only when success is true.
                    if (info == null) {
                        info = new d(pkgName);
                    }
                    if (success) {
                        info.a(result);
                        info.b(reserved);
                    }
                    info.e();
                    this.a.u.put(pkgName, info);
                    f.access$5800(this.a, pkgName);
                }
                break;
            case 2005:
            case 2006:
                String target = (String) message.obj;
                // Both maps must already hold target, since neither lookup is null-checked.
                d targetInfo = (d) this.a.u.get(target);
                l targetState = (l) this.a.v.get(target);
                targetInfo.f();
                this.a.u.put(target, targetInfo);
                targetState.f();
                this.a.v.put(target, targetState);
                f.access$5800(this.a, target);
                break;
            default:
                break;
        }
        return false;
    }
}
