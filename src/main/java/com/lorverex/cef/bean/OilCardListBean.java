/*
 * Models a paged list of cards: the wrapper's result holds one ResultBean with paging counters, a
 * hasmore flag, a member name and a List of ListBean rows. A caller goes from the wrapper through
 * getResult() and getList() to each row's getters, and result and list are null until set, so each
 * step needs a null check before the next. The row type repeats every field of
 * OilCardDetailBean.ResultBean and adds the salesman_*, getcard_* and is_getcard fields plus
 * customer_name, yet the two are unrelated classes, so a row cannot stand in for a detail object
 * without copying field by field. Only the row type is Serializable.
 */
package com.lorverex.cef.bean;

import java.io.Serializable;
import java.util.List;

/**
 *@Describe 加油卡列表的bean
 */

public class OilCardListBean extends HttpBaseBean {

    /**
     * Holds the nested ResultBean, not the top-level class of the same name, and is null until
     * setResult is called.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Inside this class the name ResultBean means this nested type, not the top-level
     * com.lorverex.cef.bean.ResultBean. Code outside must write OilCardListBean.ResultBean.
     */
    public static class ResultBean {

        /**
         * total_num is text while page_total is an int, so a count of "25" must be parsed before
         * it can be compared with page_total; nothing here checks that the two agree.
         */
        private String total_num;
        /**
         * Primitive fields default to false and 0 when never set, so an unset hasmore reads as no
         * further pages and an unset page_total as zero pages, with no way to tell either from an
         * explicit value.
         */
        private boolean hasmore;
        private int page_total;
        private String member_name;
        /**
         * setList stores the caller's list and getList hands that same object back, so adding or
         * removing rows through either side changes what this bean reports; null until set, which
         * differs from an empty list.
         */
        private List<ListBean> list;

        public String getTotal_num() {
            return total_num;
        }

        public void setTotal_num(String total_num) {
            this.total_num = total_num;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        /**
         * The is prefix is the JavaBean form for a boolean property, so bean introspection sees
         * the property as hasmore, matching the field.
         */
        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public int getPage_total() {
            return page_total;
        }

        public void setPage_total(int page_total) {
            this.page_total = page_total;
        }

        /**
         * Returns the live list; a later setList swaps the reference rather than the contents, so
         * a caller already iterating the old list keeps walking the old rows.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Implementing Serializable lets a row go through Java serialization on its own, which the
         * enclosing ResultBean cannot do since it does not implement the interface; every field is
         * a String, so every field is written. With no serialVersionUID declared, one is derived
         * from the class structure, so adding, removing or retyping a field changes it and stops
         * rows written before the change from being read back.
         */
        public static class ListBean implements Serializable {

            /**
             * Each value here is a String that starts null; amounts and points need parsing before
             * arithmetic, and dates keep whatever text format they were given.
             */
            private String fcard_id;
            private String fcard_mid;
            private String fcard_no;
            private String fcard_ownerid;
            private String template_username;
            private String id_type;
            private String id_number;
            private String fcard_amount;
            private String fcard_points;
            private String sinopec_balance;
            private String sinopec_reserve;
            private String sinopec_pt_reserve;
            private String sinopec_pt_balance;
            private String createtime;
            private String card_opendate;
            private String activite_time;
            private String unbind_time;
            private String expire_time;
            private String last_consume_time;
            private String loss_time;
            private String void_time;
            private String status_id;
            private String status_name;
            private String card_type_id;
            private String card_type;
            private String send_state;
            private String remark;
            private String check_code;
            private String member_name;
            /**
             * salesman_type_id, salesman_type_name and salesman_id are three independent strings;
             * nothing ties the name to the type id or checks the id.
             */
            private String salesman_type_id;
            private String salesman_type_name;
            private String salesman_id;
            private String getcard_people_phone; // 接卡人手机号
            private String getcard_time; // 接卡时间
            /**
             * is_getcard is a String, not a boolean, so the caller decides which text means yes,
             * and an unset value reads as null rather than false.
             */
            private String is_getcard;

            /**
             * These accessors come before the field they use; Java resolves field names across the
             * whole class body, so this order compiles and behaves the same as declaring the field
             * first.
             */
            public String getCustomer_name() {
                return customer_name;
            }

            public void setCustomer_name(String customer_name) {
                this.customer_name = customer_name;
            }

            /**
             * Despite sitting among the methods, this is an ordinary instance field that starts
             * null like the others; moving it up beside them changes nothing at runtime.
             */
            private String customer_name;

            /**
             * Getters return the field unchanged and setters overwrite it; none trims, checks or
             * converts, so whatever text a setter receives, null or empty included, is what later
             * reads return.
             */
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

            /**
             * Kept as free text with no format check, so any spacing, grouping or prefix in the
             * number stays exactly as set.
             */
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

            /**
             * The enclosing ResultBean has its own member_name; the two are separate fields, and
             * setting one leaves the other unchanged.
             */
            public String getMember_name() {
                return member_name;
            }

            public void setMember_name(String member_name) {
                this.member_name = member_name;
            }
        }
    }
}
