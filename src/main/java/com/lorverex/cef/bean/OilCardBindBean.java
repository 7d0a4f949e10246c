/*
 * Mutable holder for a response with a status code, a status message and a ResultBean that wraps a
 * list of ListBean rows. Each ListBean is a flat record of thirty-six String fields. Reaching a
 * row takes getResult().getList().get(i), and the result, the list and any row may each be null,
 * since nothing initialises them. The class does not extend HttpBaseBean; it declares statusCode
 * and statusMsg itself. No accessor does more than store or return its own field.
 */
package com.lorverex.cef.bean;

import java.util.List;

public class OilCardBindBean {

    /**
     * This is an int, so it reads 0 when never set, the same value as an explicit 0.
     */
    private int statusCode;
    private String statusMsg;
    /**
     * Null until setResult is called; getResult never creates a value lazily.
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
     * Wraps the row list one level down, so a null ResultBean and a null list inside it are two
     * separate cases to check.
     */
    public static class ResultBean {
        /**
         * Stored and returned by reference: getList gives back this list itself, so adding or
         * removing rows through it changes the bean, and setList keeps the caller's list rather
         * than copying it.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Every field is a String, including identifiers, balances, points, times and status
         * codes. No field is parsed, trimmed or validated, and no method reads more than one
         * field, so any consistency between related fields depends on whoever fills the row.
         */
        public static class ListBean {

            /**
             * fcard_id, fcard_mid and fcard_no are three separate values. None is derived from
             * another, and nothing checks that they are unique across rows of the list.
             */
            private String fcard_id;
            private String fcard_mid;
            private String fcard_no;
            private String fcard_ownerid;
            private String template_username;
            /**
             * id_type and id_number are stored and returned exactly as given; this class applies
             * no masking or formatting, so getId_number returns the full stored text.
             */
            private String id_type;
            private String id_number;
            /**
             * Amount, points, balance and reserve values are all text. Adding any two of them
             * needs both parsed by the caller, and a null or non-numeric value fails at that parse
             * rather than at the setter.
             */
            private String fcard_amount;
            private String fcard_points;
            /**
             * The four fields starting with sinopec_ sit beside fcard_amount and fcard_points with
             * no relation enforced; nothing here ties any of these six values to the others.
             */
            private String sinopec_balance;
            private String sinopec_reserve;
            private String sinopec_pt_reserve;
            private String sinopec_pt_balance;
            /**
             * The eight time fields from createtime to void_time are unparsed strings in whatever
             * format was set. Comparing them as text gives time order only if they share one
             * fixed-width format, and no order between them is checked.
             */
            private String createtime;
            private String card_opendate;
            private String activite_time;
            private String unbind_time;
            private String expire_time;
            private String last_consume_time;
            private String loss_time;
            private String void_time;
            /**
             * status_id and status_name are set separately, so they can disagree, and nothing maps
             * one to the other; the same holds for card_type_id with card_type and
             * salesman_type_id with salesman_type_name.
             */
            private String status_id;
            private String status_name;
            private String card_type_id;
            private String card_type;
            /**
             * send_state and is_getcard are kept as text, not booleans, so any test against them
             * must match the exact stored string, case and spacing included.
             */
            private String send_state;
            private String remark;
            /**
             * Stored and returned as given; this class never compares it with any other field.
             */
            private String check_code;
            private String salesman_type_id;
            private String salesman_type_name;
            private String salesman_id;
            /**
             * getcard_people_phone and getcard_time are independent strings, and neither is
             * checked or formatted here.
             */
            private String getcard_people_phone;
            private String getcard_time;
            private String is_getcard;
            /**
             * customer_type and customer_name are independent strings, and each stays null until
             * its setter runs.
             */
            private String customer_type;
            private String customer_name;

            public String getFcard_id() {
                return fcard_id;
            }

            public void setFcard_id(String fcard_id) {
                this.fcard_id = fcard_id;
            }

            public String getFcard_mid() {
                return fcard_mid;
            }

            public void setFcard_mid(String fcard_mid) {
                this.fcard_mid = fcard_mid;
            }

            public String getFcard_no() {
                return fcard_no;
            }

            public void setFcard_no(String fcard_no) {
                this.fcard_no = fcard_no;
            }

            public String getFcard_ownerid() {
                return fcard_ownerid;
            }

            public void setFcard_ownerid(String fcard_ownerid) {
                this.fcard_ownerid = fcard_ownerid;
            }

            public String getTemplate_username() {
                return template_username;
            }

            public void setTemplate_username(String template_username) {
                this.template_username = template_username;
            }

            public String getId_type() {
                return id_type;
            }

            public void setId_type(String id_type) {
                this.id_type = id_type;
            }

            public String getId_number() {
                return id_number;
            }

            public void setId_number(String id_number) {
                this.id_number = id_number;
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

            public String getSinopec_balance() {
                return sinopec_balance;
            }

            public void setSinopec_balance(String sinopec_balance) {
                this.sinopec_balance = sinopec_balance;
            }

            public String getSinopec_reserve() {
                return sinopec_reserve;
            }

            public void setSinopec_reserve(String sinopec_reserve) {
                this.sinopec_reserve = sinopec_reserve;
            }

            public String getSinopec_pt_reserve() {
                return sinopec_pt_reserve;
            }

            public void setSinopec_pt_reserve(String sinopec_pt_reserve) {
                this.sinopec_pt_reserve = sinopec_pt_reserve;
            }

            public String getSinopec_pt_balance() {
                return sinopec_pt_balance;
            }

            public void setSinopec_pt_balance(String sinopec_pt_balance) {
                this.sinopec_pt_balance = sinopec_pt_balance;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getCard_opendate() {
                return card_opendate;
            }

            public void setCard_opendate(String card_opendate) {
                this.card_opendate = card_opendate;
            }

            public String getActivite_time() {
                return activite_time;
            }

            public void setActivite_time(String activite_time) {
                this.activite_time = activite_time;
            }

            public String getUnbind_time() {
                return unbind_time;
            }

            public void setUnbind_time(String unbind_time) {
                this.unbind_time = unbind_time;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public String getLast_consume_time() {
                return last_consume_time;
            }

            public void setLast_consume_time(String last_consume_time) {
                this.last_consume_time = last_consume_time;
            }

            public String getLoss_time() {
                return loss_time;
            }

            public void setLoss_time(String loss_time) {
                this.loss_time = loss_time;
            }

            public String getVoid_time() {
                return void_time;
            }

            public void setVoid_time(String void_time) {
                this.void_time = void_time;
            }

            public String getStatus_id() {
                return status_id;
            }

            public void setStatus_id(String status_id) {
                this.status_id = status_id;
            }

            public String getStatus_name() {
                return status_name;
            }

            public void setStatus_name(String status_name) {
                this.status_name = status_name;
            }

            public String getCard_type_id() {
                return card_type_id;
            }

            public void setCard_type_id(String card_type_id) {
                this.card_type_id = card_type_id;
            }

            public String getCard_type() {
                return card_type;
            }

            public void setCard_type(String card_type) {
                this.card_type = card_type;
            }

            public String getSend_state() {
                return send_state;
            }

            public void setSend_state(String send_state) {
                this.send_state = send_state;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getCheck_code() {
                return check_code;
            }

            public void setCheck_code(String check_code) {
                this.check_code = check_code;
            }

            public String getSalesman_type_id() {
                return salesman_type_id;
            }

            public void setSalesman_type_id(String salesman_type_id) {
                this.salesman_type_id = salesman_type_id;
            }

            public String getSalesman_type_name() {
                return salesman_type_name;
            }

            public void setSalesman_type_name(String salesman_type_name) {
                this.salesman_type_name = salesman_type_name;
            }

            public String getSalesman_id() {
                return salesman_id;
            }

            public void setSalesman_id(String salesman_id) {
                this.salesman_id = salesman_id;
            }

            public String getGetcard_people_phone() {
                return getcard_people_phone;
            }

            public void setGetcard_people_phone(String getcard_people_phone) {
                this.getcard_people_phone = getcard_people_phone;
            }

            public String getGetcard_time() {
                return getcard_time;
            }

            public void setGetcard_time(String getcard_time) {
                this.getcard_time = getcard_time;
            }

            public String getIs_getcard() {
                return is_getcard;
            }

            public void setIs_getcard(String is_getcard) {
                this.is_getcard = is_getcard;
            }

            public String getCustomer_type() {
                return customer_type;
            }

            public void setCustomer_type(String customer_type) {
                this.customer_type = customer_type;
            }

            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }
        }
    }
}
