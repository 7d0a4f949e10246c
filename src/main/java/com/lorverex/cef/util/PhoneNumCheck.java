package com.lorverex.cef.util;

import java.util.regex.Pattern;

/**
 * Format checks for mainland mobile numbers and resident ID numbers.
 */
public class PhoneNumCheck {
    /** 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    /** 15 digits, or 17 digits followed by a digit or X. */
    private static final Pattern ID_NUMBER = Pattern.compile("^(\\d{15}|\\d{17}[\\dXx])$");

    private PhoneNumCheck() {
    }

    public static boolean isMobileNo(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isIDNumber(String idNumber) {
        return idNumber != null && ID_NUMBER.matcher(idNumber).matches();
    }
}
