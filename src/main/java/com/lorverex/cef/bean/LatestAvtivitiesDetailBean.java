/*
 * Three-level mutable holder for one detail response: a status code and message at the top, then a
 * ResultBean wrapping a single InfoBean, and the InfoBean holding every detail value as a String.
 * Reading a detail means walking getResult().getInfo().getX(). Each link is null until its setter
 * runs, so callers must check both levels before reading. No method computes or checks anything,
 * so values come out exactly as they went in.
 */
package com.lorverex.cef.bean;

public class LatestAvtivitiesDetailBean {

    /**
     * This is a primitive int, so an unset code reads 0 and cannot be told apart from a response
     * that really sent 0.
     */
    private int statusCode;
    private String statusMsg;
    /**
     * Null until setResult is called; nothing here creates a ResultBean on demand.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Because this class is static and nested, it can be built without an outer instance, as new
     * LatestAvtivitiesDetailBean.ResultBean().
     */
    public static class ResultBean {

        /**
         * A single object rather than a list, so the only case to check is null, which holds until
         * setInfo is called.
         */
        private InfoBean info;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * Every field is a String, including the ones holding times, proportions, constants and
         * conditions, so all parsing, comparison and ordering of these values happens outside this
         * class.
         */
        public static class InfoBean {
            /**
             * staff_state and state are separate fields that are set independently; nothing links
             * their values.
             */
            private String staff_state;

            private String ac_id;
            private String ac_name;
            private String ac_department;
            private String ac_people;
            private String ac_start;
            /**
             * ac_start and ac_end are plain strings. Comparing them as text gives time order only
             * when both share one fixed-width format, and nothing here checks that ac_start comes
             * before ac_end.
             */
            private String ac_end;
            private String ac_add_time;
            /**
             * The proportion and constant fields for bean and point are stored unparsed. A caller
             * computing with them must parse each one itself and handle null or non-numeric text.
             */
            private String ac_bean_proportion;
            private String ac_bean_constant;
            private String ac_point_proportion;
            private String ac_point_constant;
            /**
             * The three condition fields are independent strings; no method combines them or
             * requires any of them to be set.
             */
            private String member_condition;
            private String consume_condition;
            private String recharge_condition;
            private String state;
            private String ac_describe;
            /**
             * Stored as given, with no check of its format.
             */
            private String image_url;
            /**
             * Kept as a raw string; this class neither parses nor escapes its contents.
             */
            private String activity_html;

            public String getStaff_state() {
                return staff_state;
            }

            public void setStaff_state(String staff_state) {
                this.staff_state = staff_state;
            }

            public String getAc_id() {
                return ac_id;
            }

            public void setAc_id(String ac_id) {
                this.ac_id = ac_id;
            }

            public String getAc_name() {
                return ac_name;
            }

            public void setAc_name(String ac_name) {
                this.ac_name = ac_name;
            }

            public String getAc_department() {
                return ac_department;
            }

            public void setAc_department(String ac_department) {
                this.ac_department = ac_department;
            }

            public String getAc_people() {
                return ac_people;
            }

            public void setAc_people(String ac_people) {
                this.ac_people = ac_people;
            }

            public String getAc_start() {
                return ac_start;
            }

            public void setAc_start(String ac_start) {
                this.ac_start = ac_start;
            }

            public String getAc_end() {
                return ac_end;
            }

            public void setAc_end(String ac_end) {
                this.ac_end = ac_end;
            }

            public String getAc_add_time() {
                return ac_add_time;
            }

            public void setAc_add_time(String ac_add_time) {
                this.ac_add_time = ac_add_time;
            }

            public String getAc_bean_proportion() {
                return ac_bean_proportion;
            }

            public void setAc_bean_proportion(String ac_bean_proportion) {
                this.ac_bean_proportion = ac_bean_proportion;
            }

            public String getAc_bean_constant() {
                return ac_bean_constant;
            }

            public void setAc_bean_constant(String ac_bean_constant) {
                this.ac_bean_constant = ac_bean_constant;
            }

            public String getAc_point_proportion() {
                return ac_point_proportion;
            }

            public void setAc_point_proportion(String ac_point_proportion) {
                this.ac_point_proportion = ac_point_proportion;
            }

            public String getAc_point_constant() {
                return ac_point_constant;
            }

            public void setAc_point_constant(String ac_point_constant) {
                this.ac_point_constant = ac_point_constant;
            }

            public String getMember_condition() {
                return member_condition;
            }

            public void setMember_condition(String member_condition) {
                this.member_condition = member_condition;
            }

            public String getConsume_condition() {
                return consume_condition;
            }

            public void setConsume_condition(String consume_condition) {
                this.consume_condition = consume_condition;
            }

            public String getRecharge_condition() {
                return recharge_condition;
            }

            public void setRecharge_condition(String recharge_condition) {
                this.recharge_condition = recharge_condition;
            }

            public String getState() {
                return state;
            }

            public void setState(String state) {
                this.state = state;
            }

            public String getAc_describe() {
                return ac_describe;
            }

            public void setAc_describe(String ac_describe) {
                this.ac_describe = ac_describe;
            }

            public String getImage_url() {
                return image_url;
            }

            public void setImage_url(String image_url) {
                this.image_url = image_url;
            }

            public String getActivity_html() {
                return activity_html;
            }

            public void setActivity_html(String activity_html) {
                this.activity_html = activity_html;
            }
        }
    }
}
