/*
 * Holds the detail record of one card: the wrapper's single result field points to a nested
 * ResultBean made entirely of String fields. A caller reads getResult() first and then the getters
 * on the returned object, and result stays null until setResult runs, so that object must be
 * null-checked before use. Every detail value, including amounts, points, ids and times, is kept
 * as unparsed text, and any numeric or date handling is left to the caller. Whatever HttpBaseBean
 * declares is inherited by the wrapper only, not by the nested type.
 */
package com.lorverex.cef.bean;

/**
 *@Describe 加油卡详情的bean
 */

public class OilCardDetailBean extends HttpBaseBean {

    /**
     * Typed as the nested ResultBean, so assigning an instance of the top-level ResultBean class
     * here does not compile even though both share the simple name.
     */
    private ResultBean result;

    /**
     * Returns the stored reference itself, so a caller that changes fields on the returned object
     * changes what this bean holds.
     */
    public ResultBean getResult() {
        return result;
    }

    /**
     * Stores the reference as given with no check; passing null clears the detail.
     */
    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Inside this class the name ResultBean means this nested type, not the top-level
     * com.lorverex.cef.bean.ResultBean. Code outside must write OilCardDetailBean.ResultBean to
     * reach it.
     */
    public static class ResultBean {

        /**
         * Each field starts as null and stays null until its setter runs, and nothing here checks
         * values, so an empty string and an unset field are different states that a caller has to
         * test separately.
         */
        private String fcard_id;
        private String fcard_mid;
        private String fcard_no;
        private String fcard_ownerid;
        private String template_username;
        private String id_type;
        private String id_number;
        /**
         * fcard_amount, fcard_points and the four reserve and balance fields after them are text,
         * not numbers: compared as strings, "100" sorts before "9", so parse them before any
         * arithmetic, comparison or sorting.
         */
        private String fcard_amount;
        private String fcard_points;
        private String sinopec_balance;
        private String sinopec_reserve;
        private String sinopec_pt_reserve;
        private String sinopec_pt_balance;
        /**
         * Accessor names come from the field names with only the first letter raised, so
         * activite_time pairs with getActivite_time and setActivite_time; renaming a field means
         * renaming both accessors to keep them in step.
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
         * status_id and status_name are stored independently; nothing here keeps the name in step
         * with the id, so setting one leaves the other as it was.
         */
        private String status_id;
        private String status_name;
        /**
         * card_type_id and card_type are likewise independent strings, and neither setter updates
         * the other.
         */
        private String card_type_id;
        private String card_type;
        private String send_state;
        private String remark;
        private String check_code;
        private String member_name;

        /**
         * Every accessor follows one pattern: the getter returns its field unchanged and the
         * setter overwrites it, with no trimming, parsing or validation, so the bean gives back
         * exactly the text that was put in, null included.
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

        /**
         * member_name also exists on OilCardListBean.ResultBean and its ListBean, but those are
         * separate fields in unrelated classes; copying a value across takes explicit getter and
         * setter calls.
         */
        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }
    }
}
