/*
 * Holds shared key strings and one int type code.
 */
package com.lorverex.cef.constant;

/**
 * 测量类型
 */

public class MeasureType {

    //初始化的键值
    public static final String INIT_KEY = "init";

    //跳转时传递的类型
    public static final String TYPE_KEY = "type";
    /**
     * Int code, inlined into callers at compile time.
     */
    public static final int BIRTHDAY = 5;

}
