/*
 * Response holder that adds a list of ResultBean rows on top of HttpBaseBean, each row carrying
 * four text values. The list and its rows are set and read exactly as given, with no checks.
 */
package com.lorverex.cef.bean;

import java.util.List;

public class MineOilCardBean extends HttpBaseBean{

    /**
     * Null until setResult is called. A missing list and an empty list are different states, so
     * callers iterating it should check for null first; getResult returns this same list, not a
     * copy.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public static class ResultBean {

        private String fcard_no;
        /**
         * Amount and points are text, so a sum across rows needs each value parsed by the caller,
         * and a null or non-numeric entry in any row fails at that step.
         */
        private String fcard_amount;
        private String fcard_points;
        /**
         * Kept as an unparsed string; ordering rows by this value as text matches time order only
         * if every row uses one fixed-width format.
         */
        private String last_consume_time;

        public String getFcard_no() {
            return fcard_no;
        }

        public void setFcard_no(String fcard_no) {
            this.fcard_no = fcard_no;
        }

        public String getFcard_amount() {
            return fcard_amount;
        }

        public void setFcard_amount(String fcard_amount) {
            this.fcard_amount = fcard_amount;
        }

        public String getFcard_points() {
            return fcard_points;
        }

        public void setFcard_points(String fcard_points) {
            this.fcard_points = fcard_points;
        }

        public String getLast_consume_time() {
            return last_consume_time;
        }

        public void setLast_consume_time(String last_consume_time) {
            this.last_consume_time = last_consume_time;
        }
    }
}
