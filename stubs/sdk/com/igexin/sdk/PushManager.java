// Stand-in for the Getui push SDK. The push service is a host that is not rebuilt: this records
// the alias bound now and does nothing else.
package com.igexin.sdk;

import android.content.Context;

public class PushManager {
    private static PushManager instance;

    private String alias;

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void initialize(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    /** Test hook: the alias bound now, or null. */
    public String getAlias() {
        return alias;
    }
}
