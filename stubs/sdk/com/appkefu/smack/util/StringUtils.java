// Stand-in for the XMPP string helpers the AppKefu chat SDK bundles.
package com.appkefu.smack.util;

public class StringUtils {

    /** The user name of an XMPP address ("name@host/resource" gives "name"); "" when it has none. */
    public static String parseName(String address) {
        if (address == null) {
            return null;
        }
        int at = address.lastIndexOf('@');
        return at <= 0 ? "" : address.substring(0, at);
    }
}
