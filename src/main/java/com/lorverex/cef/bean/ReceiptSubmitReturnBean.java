/*
 * Holds the invoice-submission response; here result is one plain String, not a nested object.
 */
package com.lorverex.cef.bean;

/**
 * @Describe 发票申请返回的bean
 */
public class ReceiptSubmitReturnBean extends HttpBaseBean {

    private String result;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
