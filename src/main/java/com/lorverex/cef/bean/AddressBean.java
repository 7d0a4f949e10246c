/*
 * Carries a list of address entries inside a result object, and each entry is a set of text fields
 * with plain getters and setters. Only the entry type implements Serializable, so one address can
 * be serialized on its own, while ResultEntity does not implement it.
 */
package com.lorverex.cef.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @Describe 收货地址列表的bean
 */
public class AddressBean extends HttpBaseBean {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        /**
         * This is null until set, and the setter stores the caller's list itself, so later changes
         * to that list show through the getter.
         */
        private List<AddressListEntity> address_list;

        public List<AddressListEntity> getAddress_list() {
            return address_list;
        }

        public void setAddress_list(List<AddressListEntity> address_list) {
            this.address_list = address_list;
        }

        /**
         * It is Serializable and has only String fields, so an entry can be written whole by Java
         * serialization.
         */
        public static class AddressListEntity implements Serializable {

            private String address_id;
            private String true_name;
            private String mob_phone;
            /**
             * Splitting on a single space gives the parts in order, so three names give an array
             * of length three.
             */
            private String area_info; // 省 市 区，以空格分隔
            private String address;
            /**
             * This is held as text, so a default check compares strings;
             * "1".equals(getIs_default()) also copes with a null value without throwing.
             */
            private String is_default; // 1为默认地址
            /**
             * This is text as well, and null when not set, so test it with "1".equals(...) rather
             * than by parsing it.
             */
            private String is_visible; // 1为地址保密

            public String getAddress_id() {
                return address_id;
            }

            public void setAddress_id(String address_id) {
                this.address_id = address_id;
            }

            public String getTrue_name() {
                return true_name;
            }

            public void setTrue_name(String true_name) {
                this.true_name = true_name;
            }

            public String getMob_phone() {
                return mob_phone;
            }

            public void setMob_phone(String mob_phone) {
                this.mob_phone = mob_phone;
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

            public String getIs_default() {
                return is_default;
            }

            public void setIs_default(String is_default) {
                this.is_default = is_default;
            }

            public String getIs_visible() {
                return is_visible;
            }

            public void setIs_visible(String is_visible) {
                this.is_visible = is_visible;
            }
        }
    }
}
