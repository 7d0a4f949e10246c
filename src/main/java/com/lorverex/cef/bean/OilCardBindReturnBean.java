/*
 * Response holder that adds a ResultBean on top of HttpBaseBean; the ResultBean holds a message
 * and a single ListBean of card details stored as Strings. Data is read by walking
 * getResult().getList() and then a getter, and result and list are each null until set. Every
 * getter and setter passes its value through untouched.
 */
package com.lorverex.cef.bean;

public class OilCardBindReturnBean extends HttpBaseBean{

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Free text kept beside list; no method ties its value to whether list is set.
         */
        private String msg;
        /**
         * One ListBean object rather than a collection, so there is no index or size to check,
         * only null.
         */
        private ListBean list;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public ListBean getList() {
            return list;
        }

        public void setList(ListBean list) {
            this.list = list;
        }

        /**
         * Twenty-two String fields, each with its own getter and setter. The accessors appear in a
         * different order from the fields, which has no effect on behaviour, since each pair
         * touches only its own field.
         */
        public static class ListBean {

            /**
             * The province, city and area ids and card_areainfo are four separate values. Nothing
             * here checks that the area lies within the city or the city within the province, and
             * card_areainfo is never rebuilt from the ids.
             */
            private String card_provinceid;
            private String card_cityid;
            private String card_areaid;
            private String card_areainfo;
            /**
             * card_type_id and card_type are set separately and can disagree; the same holds for
             * card_company_id with card_company and customer_typeid with customer_type.
             */
            private String card_type_id;
            private String card_type;
            private String card_owner;
            /**
             * card_account and card_points_account are text, so the caller must parse them before
             * any arithmetic, and a null or non-numeric value shows up only at that point.
             */
            private String card_account;
            private String card_points_account;
            /**
             * The date and time fields stay as strings in whatever format was set, and nothing
             * here checks that card_opendate comes before expire_time.
             */
            private String card_opendate;
            private String card_total_time;
            private String expire_time;
            private String create_time;
            private String card_company_id;
            private String card_company;
            private String remark;
            private String customer_name;//客户名
            private String customer_code;//客户编码
            private String customer_type;//客户类型
            private String customer_typeid;//客户类型编码
            /**
             * fcard_mno and fcard_mid are independent; neither is derived from the other or from
             * card_account.
             */
            private String fcard_mno;
            private String fcard_mid;

            public String getFcard_mid() {
                return fcard_mid;
            }

            public void setFcard_mid(String fcard_mid) {
                this.fcard_mid = fcard_mid;
            }

            public String getFcard_mno() {
                return fcard_mno;
            }

            public void setFcard_mno(String fcard_mno) {
                this.fcard_mno = fcard_mno;
            }

            public String getCustomer_typeid() {
                return customer_typeid;
            }

            public void setCustomer_typeid(String customer_typeid) {
                this.customer_typeid = customer_typeid;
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

            public String getCustomer_code() {
                return customer_code;
            }

            public void setCustomer_code(String customer_code) {
                this.customer_code = customer_code;
            }

            public String getCard_provinceid() {
                return card_provinceid;
            }

            public void setCard_provinceid(String card_provinceid) {
                this.card_provinceid = card_provinceid;
            }

            public String getCard_cityid() {
                return card_cityid;
            }

            public void setCard_cityid(String card_cityid) {
                this.card_cityid = card_cityid;
            }

            public String getCard_areaid() {
                return card_areaid;
            }

            public void setCard_areaid(String card_areaid) {
                this.card_areaid = card_areaid;
            }

            public String getCard_areainfo() {
                return card_areainfo;
            }

            public void setCard_areainfo(String card_areainfo) {
                this.card_areainfo = card_areainfo;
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

            public String getCard_owner() {
                return card_owner;
            }

            public void setCard_owner(String card_owner) {
                this.card_owner = card_owner;
            }

            public String getCard_account() {
                return card_account;
            }

            public void setCard_account(String card_account) {
                this.card_account = card_account;
            }

            public String getCard_points_account() {
                return card_points_account;
            }

            public void setCard_points_account(String card_points_account) {
                this.card_points_account = card_points_account;
            }

            public String getCard_opendate() {
                return card_opendate;
            }

            public void setCard_opendate(String card_opendate) {
                this.card_opendate = card_opendate;
            }

            public String getCard_total_time() {
                return card_total_time;
            }

            public void setCard_total_time(String card_total_time) {
                this.card_total_time = card_total_time;
            }

            public String getExpire_time() {
                return expire_time;
            }

            public void setExpire_time(String expire_time) {
                this.expire_time = expire_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCard_company_id() {
                return card_company_id;
            }

            public void setCard_company_id(String card_company_id) {
                this.card_company_id = card_company_id;
            }

            public String getCard_company() {
                return card_company;
            }

            public void setCard_company(String card_company) {
                this.card_company = card_company;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
