/*
 * Carries the data behind an order confirmation: result holds the member's address as an
 * AddressBean.ResultEntity.AddressListEntity, a list of GoodsBean entries, and order_amount as
 * text. Every level is null until set, so callers check result, then address_info and goods_list,
 * before reading them.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * 确认订单（member_buy&op=buy_step1）返回的收货地址、商品和合计
 */
public class OrderConfirmBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The member's default address; null (or absent) when the member has none.
         */
        private AddressBean.ResultEntity.AddressListEntity address_info;
        /**
         * Null if never set, which differs from an empty list, so check for null before iterating.
         */
        private List<GoodsBean> goods_list;
        /**
         * A String total, stored as given rather than summed from goods_list here. For example,
         * two lines of "10.00" times "1" do not set it to "20.00".
         */
        private String order_amount;

        public AddressBean.ResultEntity.AddressListEntity getAddress_info() {
            return address_info;
        }

        public void setAddress_info(AddressBean.ResultEntity.AddressListEntity address_info) {
            this.address_info = address_info;
        }

        public List<GoodsBean> getGoods_list() {
            return goods_list;
        }

        public void setGoods_list(List<GoodsBean> goods_list) {
            this.goods_list = goods_list;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }
    }

    /**
     * Declared beside ResultBean at the outer level, so its name is OrderConfirmBean.GoodsBean.
     * Its four fields are Strings, so goods_price and goods_num need parsing before any
     * arithmetic.
     */
    public static class GoodsBean {

        private String goods_name;
        private String goods_price;
        private String goods_num;
        private String goods_image_url;

        public String getGoods_name() {
            return goods_name;
        }

        public void setGoods_name(String goods_name) {
            this.goods_name = goods_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public String getGoods_num() {
            return goods_num;
        }

        public void setGoods_num(String goods_num) {
            this.goods_num = goods_num;
        }

        public String getGoods_image_url() {
            return goods_image_url;
        }

        public void setGoods_image_url(String goods_image_url) {
            this.goods_image_url = goods_image_url;
        }
    }
}
