package com.lorverex.cef.bean;

/**
 * @Describe 第三方登录返回的bean，只用于判断statusCode
 */
public class ThirdLoginBean extends HttpBaseBean {
}
