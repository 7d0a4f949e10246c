/*
 * Holds a result with a boolean flag and a flat list of goods entries. Each entry is a set of text
 * values with plain getters and setters, adding a sales count and a discount to the fields that
 * the CartBean and GoodsDetailBean list entries carry. No value is parsed or checked here.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 商品列表的bean
 */
public class GoodsListBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * This is read through isHasmore and is false when never set.
         */
        private boolean hasmore;
        /**
         * This is null when not set, and the setter stores the caller's list reference as given.
         */
        private List<GoodsCommonlistBean> goods_commonlist;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<GoodsCommonlistBean> getGoods_commonlist() {
            return goods_commonlist;
        }

        public void setGoods_commonlist(List<GoodsCommonlistBean> goods_commonlist) {
            this.goods_commonlist = goods_commonlist;
        }

        public static class GoodsCommonlistBean {

            private String goods_commonid;
            private String gc_id_1;
            private String goods_name;
            /**
             * The sales count is text; sorting by it needs parsing, since "100" comes before "99"
             * as a string.
             */
            private String goods_salenum;
            private String goods_price;
            /**
             * The market price sits beside goods_price; the class keeps both but computes neither
             * from the other, nor the discount from them.
             */
            private String goods_marketprice;
            /**
             * This is held as text, and the parsed value divided by ten gives the figure: "90"
             * parses to 90, and 90 / 10 = 9.0. Use a decimal divide, since integer 85 / 10 gives
             * 8.
             */
            private String goods_discount; // 折扣，85为8.5折
            private String goods_beans;
            /**
             * Each entry has one image URL string.
             */
            private String goods_image_url;

            public String getGoods_commonid() {
                return goods_commonid;
            }

            public void setGoods_commonid(String goods_commonid) {
                this.goods_commonid = goods_commonid;
            }

            public String getGc_id_1() {
                return gc_id_1;
            }

            public void setGc_id_1(String gc_id_1) {
                this.gc_id_1 = gc_id_1;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public void setGoods_salenum(String goods_salenum) {
                this.goods_salenum = goods_salenum;
            }

            public String getGoods_price() {
                return goods_price;
            }

            public void setGoods_price(String goods_price) {
                this.goods_price = goods_price;
            }

            public String getGoods_marketprice() {
                return goods_marketprice;
            }

            public void setGoods_marketprice(String goods_marketprice) {
                this.goods_marketprice = goods_marketprice;
            }

            public String getGoods_discount() {
                return goods_discount;
            }

            public void setGoods_discount(String goods_discount) {
                this.goods_discount = goods_discount;
            }

            public String getGoods_beans() {
                return goods_beans;
            }

            public void setGoods_beans(String goods_beans) {
                this.goods_beans = goods_beans;
            }

            public String getGoods_image_url() {
                return goods_image_url;
            }

            public void setGoods_image_url(String goods_image_url) {
                this.goods_image_url = goods_image_url;
            }
        }
    }
}
