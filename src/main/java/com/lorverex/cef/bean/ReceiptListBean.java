/*
 * Holds one page of the invoice list response. result carries a hasmore flag and a list of
 * invoices, each with id, time, send state, kind, amount, receiving phone, address and title, all
 * Strings. Getters and setters only store and return references, so nothing here validates or
 * converts a value.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 发票列表的bean
 */
public class ReceiptListBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * hasmore is a primitive boolean, so a response without the key reads as false, which a
         * pager would take as the last page rather than an error.
         */
        private boolean hasmore;
        private List<ListBean> list;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * Every value, including fc_money and the coded fc_send and fc_state, is a String;
             * codes are matched with equals and the amount must be parsed before any arithmetic.
             */
            private String id;
            private String fc_time;
            private String fc_send; // 0未寄送 1已寄送 2已收货 3审核未通过
            private String fc_state; // 1普通发票 2增值税发票
            private String fc_money;
            /**
             * fc_rec_mobphone and fc_goto_addr are stored exactly as received; nothing here checks
             * their format.
             */
            private String fc_rec_mobphone;
            private String fc_goto_addr;
            private String fc_title;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getFc_time() {
                return fc_time;
            }

            public void setFc_time(String fc_time) {
                this.fc_time = fc_time;
            }

            public String getFc_send() {
                return fc_send;
            }

            public void setFc_send(String fc_send) {
                this.fc_send = fc_send;
            }

            public String getFc_state() {
                return fc_state;
            }

            public void setFc_state(String fc_state) {
                this.fc_state = fc_state;
            }

            public String getFc_money() {
                return fc_money;
            }

            public void setFc_money(String fc_money) {
                this.fc_money = fc_money;
            }

            public String getFc_rec_mobphone() {
                return fc_rec_mobphone;
            }

            public void setFc_rec_mobphone(String fc_rec_mobphone) {
                this.fc_rec_mobphone = fc_rec_mobphone;
            }

            public String getFc_goto_addr() {
                return fc_goto_addr;
            }

            public void setFc_goto_addr(String fc_goto_addr) {
                this.fc_goto_addr = fc_goto_addr;
            }

            public String getFc_title() {
                return fc_title;
            }

            public void setFc_title(String fc_title) {
                this.fc_title = fc_title;
            }
        }
    }
}
