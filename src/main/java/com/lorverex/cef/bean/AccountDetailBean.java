/*
 * Holds one response as a tree of plain objects: a result with a boolean and a list of entries,
 * each entry carrying three text values. Every field is a String or boolean whose getter and
 * setter read or store it directly, with no checks or copies.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 余额明细的bean
 */
public class AccountDetailBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * This flag is read through getHasmore, not isHasmore as in the other beans, and it stays
         * false when never set.
         */
        private boolean hasmore;
        private List<PdDetailBean> pd_detail;

        public boolean getHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<PdDetailBean> getPd_detail() {
            return pd_detail;
        }

        public void setPd_detail(List<PdDetailBean> pd_detail) {
            this.pd_detail = pd_detail;
        }

        public static class PdDetailBean {

            private String lg_add_time;
            /**
             * The amount is kept as text, so parse it before any arithmetic; Double.parseDouble
             * throws on null or non-numeric text.
             */
            private String lg_av_amount;
            private String lg_desc;

            public String getLg_add_time() {
                return lg_add_time;
            }

            public void setLg_add_time(String lg_add_time) {
                this.lg_add_time = lg_add_time;
            }

            public String getLg_av_amount() {
                return lg_av_amount;
            }

            public void setLg_av_amount(String lg_av_amount) {
                this.lg_av_amount = lg_av_amount;
            }

            public String getLg_desc() {
                return lg_desc;
            }

            public void setLg_desc(String lg_desc) {
                this.lg_desc = lg_desc;
            }
        }
    }
}
