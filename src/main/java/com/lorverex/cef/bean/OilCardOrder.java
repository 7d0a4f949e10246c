/*
 * Models one page of oil card orders: result pairs a hasmore flag with a list of ListBean rows,
 * each a flat set of eleven String fields. Amounts and status are text, so arithmetic or branching
 * must parse them first. For example, Integer.parseInt(getStatus()) turns "2" into 2 but throws
 * NumberFormatException when status is null or empty.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 油卡订单列表的bean
 */
public class OilCardOrder extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * A primitive boolean, so it reads false when the response never sets it, the same as an
         * explicit false.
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

            private String id;
            private String apply_sn;
            private String card_type;
            /**
             * card_num is a String, so leading zeros and length are kept where a numeric type
             * would lose them.
             */
            private String card_num;
            private String address;
            private String phone;
            private String addtime;
            /**
             * pay_money, pd_pay_amount and api_pay_amount are three separate strings, each parsed
             * on its own; none is derived from the others here.
             */
            private String pay_money;
            private String pd_pay_amount;
            private String api_pay_amount;
            /**
             * Compare by value, for example "1".equals(getStatus()), which returns false rather
             * than throwing when status is null.
             */
            private String status; // 0待付款 1待发货 2已发货 3已完成 4已取消

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getApply_sn() {
                return apply_sn;
            }

            public void setApply_sn(String apply_sn) {
                this.apply_sn = apply_sn;
            }

            public String getCard_type() {
                return card_type;
            }

            public void setCard_type(String card_type) {
                this.card_type = card_type;
            }

            public String getCard_num() {
                return card_num;
            }

            public void setCard_num(String card_num) {
                this.card_num = card_num;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getAddtime() {
                return addtime;
            }

            public void setAddtime(String addtime) {
                this.addtime = addtime;
            }

            public String getPay_money() {
                return pay_money;
            }

            public void setPay_money(String pay_money) {
                this.pay_money = pay_money;
            }

            public String getPd_pay_amount() {
                return pd_pay_amount;
            }

            public void setPd_pay_amount(String pd_pay_amount) {
                this.pd_pay_amount = pd_pay_amount;
            }

            public String getApi_pay_amount() {
                return api_pay_amount;
            }

            public void setApi_pay_amount(String api_pay_amount) {
                this.api_pay_amount = api_pay_amount;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }
        }
    }
}
