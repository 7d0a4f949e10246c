/*
 * Holds one page of pickup points. result carries a hasmore flag and delivery_list, each entry
 * giving delivery_id, delivery_name, area_info, address and two phone numbers as Strings. Getters
 * and setters only store and return references.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 自提点列表的bean
 */
public class SelfPickupBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * Primitive boolean, so a response without the key reads as false instead of failing.
         */
        private boolean hasmore;
        private List<DeliveryListBean> delivery_list;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<DeliveryListBean> getDelivery_list() {
            return delivery_list;
        }

        public void setDelivery_list(List<DeliveryListBean> delivery_list) {
            this.delivery_list = delivery_list;
        }

        public static class DeliveryListBean {

            private String delivery_id;
            private String delivery_name;
            /**
             * area_info and address are separate strings; nothing here joins them, so a full
             * location line is built by the caller.
             */
            private String area_info;
            private String address;
            /**
             * Both phone fields are kept independently, and either may be null or empty, so
             * display code picks whichever is present.
             */
            private String mob_phone;
            private String tel_phone;

            public String getDelivery_id() {
                return delivery_id;
            }

            public void setDelivery_id(String delivery_id) {
                this.delivery_id = delivery_id;
            }

            public String getDelivery_name() {
                return delivery_name;
            }

            public void setDelivery_name(String delivery_name) {
                this.delivery_name = delivery_name;
            }

            public String getArea_info() {
                return area_info;
            }

            public void setArea_info(String area_info) {
                this.area_info = area_info;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getMob_phone() {
                return mob_phone;
            }

            public void setMob_phone(String mob_phone) {
                this.mob_phone = mob_phone;
            }

            public String getTel_phone() {
                return tel_phone;
            }

            public void setTel_phone(String tel_phone) {
                this.tel_phone = tel_phone;
            }
        }
    }
}
