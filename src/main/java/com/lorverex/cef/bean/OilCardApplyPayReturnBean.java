/*
 * Reports, after an oil card application is paid, whether a third-party payment is still due and
 * for how much.
 */
package com.lorverex.cef.bean;

/**
 * @Describe 油卡申请订单支付返回的bean
 */
public class OilCardApplyPayReturnBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * isHave_api_pay and getHave_api_pay both return this same field, so either name reads it;
         * an unset value is false.
         */
        private boolean have_api_pay; // 是否还需第三方支付
        /**
         * A double that reads 0.0 when unset. Being binary floating point, sums of it can print
         * with long fractions, for example 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double api_pay_amount; // 第三方支付金额

        public boolean isHave_api_pay() {
            return have_api_pay;
        }

        public boolean getHave_api_pay() {
            return have_api_pay;
        }

        public void setHave_api_pay(boolean have_api_pay) {
            this.have_api_pay = have_api_pay;
        }

        public double getApi_pay_amount() {
            return api_pay_amount;
        }

        public void setApi_pay_amount(double api_pay_amount) {
            this.api_pay_amount = api_pay_amount;
        }
    }
}
