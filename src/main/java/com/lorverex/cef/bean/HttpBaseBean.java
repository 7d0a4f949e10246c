/*
 * Shared base of the response beans, holding the status code and message pair.
 */
package com.lorverex.cef.bean;

/**
 * 服务器返回数据的公共部分：statusCode 为 200 时成功，否则 statusMsg 说明原因
 */
public class HttpBaseBean {

    /**
     * A primitive int, so a bean whose code was never set reads 0 rather than 200 and therefore
     * counts as not successful.
     */
    private int statusCode;
    private String statusMsg;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }
}
