/*
 * Holds one goods record and its surroundings: a single detail object, a list of image strings, a
 * text flag and a list of related entries. The detail object carries the full set of text values,
 * including an HTML body. Each related entry carries only list-level fields plus an image URL, so
 * the two are separate types even where field names match. Every number, including price, sales
 * and stock, is a String that callers parse themselves.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 商品详情的bean
 */
public class GoodsDetailBean extends HttpBaseBean {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        /**
         * This is a single object and is null when not set, so reading any of its fields first
         * needs a non-null result and a non-null goods_info.
         */
        private GoodsInfoEntity goods_info;
        /**
         * This is null when not set and may be empty; in either case there is no image string to
         * read.
         */
        private List<String> goods_image; // 商品图片地址
        /**
         * This is text, not a boolean, so a check compares strings; a null value makes
         * "1".equals(...) return false without throwing.
         */
        private String is_favorate; // 1为已收藏
        /**
         * The elements are GoodsCommendlistEntity, whose fields match CartBean's
         * GoodsCommonlistEntity but form an unrelated type, so values cannot be passed across
         * without copying.
         */
        private List<GoodsCommendlistEntity> goods_commendlist;

        public GoodsInfoEntity getGoods_info() {
            return goods_info;
        }

        public void setGoods_info(GoodsInfoEntity goods_info) {
            this.goods_info = goods_info;
        }

        public List<String> getGoods_image() {
            return goods_image;
        }

        public void setGoods_image(List<String> goods_image) {
            this.goods_image = goods_image;
        }

        public String getIs_favorate() {
            return is_favorate;
        }

        public void setIs_favorate(String is_favorate) {
            this.is_favorate = is_favorate;
        }

        public List<GoodsCommendlistEntity> getGoods_commendlist() {
            return goods_commendlist;
        }

        public void setGoods_commendlist(List<GoodsCommendlistEntity> goods_commendlist) {
            this.goods_commendlist = goods_commendlist;
        }

        public static class GoodsInfoEntity {

            private String goods_id;
            /**
             * Both goods_id and goods_commonid are kept here, while the related entries carry only
             * goods_commonid.
             */
            private String goods_commonid;
            private String gc_id_1;
            private String goods_name;
            private String goods_price;
            /**
             * The market price is a separate string from goods_price; neither is computed from the
             * other here.
             */
            private String goods_marketprice;
            private String goods_beans;
            /**
             * The sales count is text; numeric ordering needs parsing, since "100" sorts before
             * "99" as a string.
             */
            private String goods_salenum;
            /**
             * Stock is text, so a requested count must be compared with Integer.parseInt of this
             * value, which throws on null or non-numeric text.
             */
            private String goods_storage;
            /**
             * This is stored exactly as set, with no escaping or other processing in this class.
             */
            private String goods_body; // 商品详情html

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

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

            public String getGoods_beans() {
                return goods_beans;
            }

            public void setGoods_beans(String goods_beans) {
                this.goods_beans = goods_beans;
            }

            public String getGoods_salenum() {
                return goods_salenum;
            }

            public void setGoods_salenum(String goods_salenum) {
                this.goods_salenum = goods_salenum;
            }

            public String getGoods_storage() {
                return goods_storage;
            }

            public void setGoods_storage(String goods_storage) {
                this.goods_storage = goods_storage;
            }

            public String getGoods_body() {
                return goods_body;
            }

            public void setGoods_body(String goods_body) {
                this.goods_body = goods_body;
            }
        }

        /**
         * This type lacks goods_id, goods_salenum, goods_storage and goods_body, and it adds
         * goods_image_url, which the detail object does not have.
         */
        public static class GoodsCommendlistEntity {

            private String goods_commonid;
            private String gc_id_1;
            private String goods_name;
            private String goods_price;
            private String goods_marketprice;
            private String goods_beans;
            /**
             * Each entry has one URL string, unlike the detail object's list in goods_image.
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
