/*
 * Holds one permission name as a compile-time constant, so callers share this single literal
 * instead of repeating it.
 */
package com.lorverex.cef;

public final class Manifest {
    public static final class permission {
        public static final String cef = "getui.permission.GetuiService.com.lorverex.cef";
    }
}
