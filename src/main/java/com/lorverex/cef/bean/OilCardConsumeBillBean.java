/*
 * Response holder that adds a list of titled groups on top of HttpBaseBean. Each ResultBean pairs
 * lg_title with its own list of LgContentBean transaction rows. Reading a row walks
 * getResult().get(i).getLg_content().get(j), and both lists may be null or empty, since nothing
 * creates them.
 */
package com.lorverex.cef.bean;

import java.util.List;

public class OilCardConsumeBillBean extends HttpBaseBean{
    /**
     * Returned by reference from getResult. The outer list and each inner lg_content list are
     * separate objects, so an empty outer list and a group with an empty inner list are distinct
     * cases.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String lg_title;
        /**
         * Each group owns its own list, so rows under one lg_title never show up under another
         * unless the same list object is passed to two setters.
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

        /**
         * All eight fields are Strings. transaction_time and time_formate are stored apart and
         * neither is derived from the other, so they can disagree.
         */
        public static class LgContentBean {

            private String fcard_no;
            private String address;
            private String transaction_time;
            private String time_formate;
            private String transaction_type;
            /**
             * Money, points and balance are unparsed text, so a total across rows needs each value
             * parsed by the caller, and a null in any row fails that parse.
             */
            private String transaction_money;
            private String reward_points;
            private String sinopec_balance;

            public String getTransaction_type() {
                return transaction_type;
            }

            public void setTransaction_type(String transaction_type) {
                this.transaction_type = transaction_type;
            }

            public String getTime_formate() {
                return time_formate;
            }

            public void setTime_formate(String time_formate) {
                this.time_formate = time_formate;
            }

            public String getFcard_no() {
                return fcard_no;
            }

            public void setFcard_no(String fcard_no) {
                this.fcard_no = fcard_no;
            }

            public String getTransaction_time() {
                return transaction_time;
            }

            public void setTransaction_time(String transaction_time) {
                this.transaction_time = transaction_time;
            }

            public String getTransaction_money() {
                return transaction_money;
            }

            public void setTransaction_money(String transaction_money) {
                this.transaction_money = transaction_money;
            }

            public String getReward_points() {
                return reward_points;
            }

            public void setReward_points(String reward_points) {
                this.reward_points = reward_points;
            }

            public String getSinopec_balance() {
                return sinopec_balance;
            }

            public void setSinopec_balance(String sinopec_balance) {
                this.sinopec_balance = sinopec_balance;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }
        }
    }
}
