/*
 * Response holder that adds one nested ResultBean on top of HttpBaseBean. Callers reach its three
 * text values through getResult(), which returns null until setResult has been called.
 */
package com.lorverex.cef.bean;

public class CardApplyReturnBean extends HttpBaseBean{

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Money values are kept as text, so any arithmetic needs the caller to parse them; a null
         * or non-numeric string fails at that parse, not here.
         */
        private String pay_money;
        private String available_predeposit;
        private String apply_sn;

        public String getPay_money() {
            return pay_money;
        }

        public void setPay_money(String pay_money) {
            this.pay_money = pay_money;
        }

        public String getAvailable_predeposit() {
            return available_predeposit;
        }

        public void setAvailable_predeposit(String available_predeposit) {
            this.available_predeposit = available_predeposit;
        }

        public String getApply_sn() {
            return apply_sn;
        }

        public void setApply_sn(String apply_sn) {
            this.apply_sn = apply_sn;
        }
    }
}
