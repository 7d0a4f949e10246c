package com.lorverex.cef.bean;

/**
 *@Describe 从服务器返回数据的封装实体类基类
 */

public class ResultBean extends HttpBaseBean {
}
