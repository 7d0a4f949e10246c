/*
 * Holds a recharge result as a list of groups: result is a List of ResultBean, and each group
 * carries a title in lg_title and its own List of LgContentBean entries. A caller walks the outer
 * list, reads each group's title and then walks that group's entries; both lists are null until
 * set. Every entry value, including amounts and times, is text left for the caller to parse.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @describe: 加油卡充值成功的bean
 */

public class OilcardRechargeBean extends HttpBaseBean {

    /**
     * Unlike the other response beans, result is a list rather than a single object, so both a
     * null list and an empty list can occur and each must be checked for separately.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Inside this class the name ResultBean means this nested type, not the top-level
     * com.lorverex.cef.bean.ResultBean.
     */
    public static class ResultBean {

        private String lg_title;
        /**
         * Stored and returned by reference, so changes made through the returned list show up in
         * this group.
         */
        private List<LgContentBean> lg_content;

        public String getLg_title() {
            return lg_title;
        }

        public void setLg_title(String lg_title) {
            this.lg_title = lg_title;
        }

        public List<LgContentBean> getLg_content() {
            return lg_content;
        }

        public void setLg_content(List<LgContentBean> lg_content) {
            this.lg_content = lg_content;
        }

        public static class LgContentBean {

            /**
             * The amount-like fields (amount, actual_amount, pd_amount, point) are strings with no
             * numeric check; add or compare them only after parsing, since as text "100" sorts
             * before "9".
             */
            private String fcard_no;
            private String amount;
            private String point;
            /**
             * time and time_format are independent fields: setting time does not fill time_format,
             * and nothing here converts one into the other.
             */
            private String time;
            private String time_format;
            private String actual_amount;
            private String export_batch_no;
            private String fcorder_state;
            private String fcpay_sn;
            private String pay_sn;
            private String pd_amount;

            /**
             * The accessor pairs are listed in a different order from the fields, which has no
             * effect; each getter returns its field as stored and each setter overwrites it.
             */
            public String getPd_amount() {
                return pd_amount;
            }

            public void setPd_amount(String pd_amount) {
                this.pd_amount = pd_amount;
            }

            public String getFcpay_sn() {
                return fcpay_sn;
            }

            public void setFcpay_sn(String fcpay_sn) {
                this.fcpay_sn = fcpay_sn;
            }

            public String getFcorder_state() {
                return fcorder_state;
            }

            public void setFcorder_state(String fcorder_state) {
                this.fcorder_state = fcorder_state;
            }

            public String getExport_batch_no() {
                return export_batch_no;
            }

            public void setExport_batch_no(String export_batch_no) {
                this.export_batch_no = export_batch_no;
            }

            public String getActual_amount() {
                return actual_amount;
            }

            public void setActual_amount(String actual_amount) {
                this.actual_amount = actual_amount;
            }

            public String getPay_sn() {
                return pay_sn;
            }

            public void setPay_sn(String pay_sn) {
                this.pay_sn = pay_sn;
            }

            public String getTime_format() {
                return time_format;
            }

            public void setTime_format(String time_format) {
                this.time_format = time_format;
            }

            public String getFcard_no() {
                return fcard_no;
            }

            public void setFcard_no(String fcard_no) {
                this.fcard_no = fcard_no;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getPoint() {
                return point;
            }

            public void setPoint(String point) {
                this.point = point;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
