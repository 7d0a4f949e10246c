/*
 * Holds a result with two independent parts: a list of types, each with an id, name, description
 * and price, and a single address object with phone, area and address text. The address part
 * repeats three of the fields of AddressBean's entry but is a separate class with no link to it,
 * so values must be copied field by field between them.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 油卡类型及默认收货地址的bean
 */
public class CardTypeBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        private List<FuelcardTypeBean> fuelcard_type;
        /**
         * This is a single object rather than a list, and it stays null when not set, so reading
         * its fields through a null value throws NullPointerException.
         */
        private AddressInfoBean address_info;

        public List<FuelcardTypeBean> getFuelcard_type() {
            return fuelcard_type;
        }

        public void setFuelcard_type(List<FuelcardTypeBean> fuelcard_type) {
            this.fuelcard_type = fuelcard_type;
        }

        public AddressInfoBean getAddress_info() {
            return address_info;
        }

        public void setAddress_info(AddressInfoBean address_info) {
            this.address_info = address_info;
        }

        public static class FuelcardTypeBean {

            /**
             * The id is kept as a String, so comparisons use equals rather than ==.
             */
            private String id;
            private String type_name;
            private String type_describe;
            /**
             * The price is text; it must be parsed before it can be added or compared as a number,
             * and parsing null or non-numeric text throws.
             */
            private String price;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getType_name() {
                return type_name;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public String getType_describe() {
                return type_describe;
            }

            public void setType_describe(String type_describe) {
                this.type_describe = type_describe;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        public static class AddressInfoBean {

            private String mob_phone;
            private String area_info;
            private String address;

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
        }
    }
}
