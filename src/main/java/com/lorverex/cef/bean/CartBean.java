/*
 * Holds a result with two lists: groups, each a name with its own list of items, and a flat list
 * of further goods entries. Groups and items each carry a boolean selection flag, so selection
 * state is stored in the same objects that hold the response data, and a freshly built object
 * starts with it false. Numeric values such as price, count, stock and beans are all Strings, so
 * any total must parse them first.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 购物车列表（按店铺分组）及推荐商品的bean
 */
public class CartBean extends HttpBaseBean {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        /**
         * This is null when not set, and items sit two levels down, reached as
         * getCart_list().get(i).getGoods_list().get(j).
         */
        private List<CartListEntity> cart_list;
        /**
         * Its element type is this class's own GoodsCommonlistEntity. That is a different type
         * from the same-named class in CollectionBean, so instances are not interchangeable.
         */
        private List<GoodsCommonlistEntity> goods_commonlist;

        public List<CartListEntity> getCart_list() {
            return cart_list;
        }

        public void setCart_list(List<CartListEntity> cart_list) {
            this.cart_list = cart_list;
        }

        public List<GoodsCommonlistEntity> getGoods_commonlist() {
            return goods_commonlist;
        }

        public void setGoods_commonlist(List<GoodsCommonlistEntity> goods_commonlist) {
            this.goods_commonlist = goods_commonlist;
        }

        public static class CartListEntity {

            private String store_name;
            private List<GoodsListEntity> goods_list;
            /**
             * This defaults to false on a new object. Nothing here ties it to the items' checked
             * flags, so keeping a group and its items in step is up to the caller.
             */
            private boolean pChecked; // 店铺是否选中，客户端使用

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public List<GoodsListEntity> getGoods_list() {
                return goods_list;
            }

            public void setGoods_list(List<GoodsListEntity> goods_list) {
                this.goods_list = goods_list;
            }

            /**
             * The accessor names are ispChecked and setpChecked, built from the field name as
             * written.
             */
            public boolean ispChecked() {
                return pChecked;
            }

            public void setpChecked(boolean pChecked) {
                this.pChecked = pChecked;
            }

            public static class GoodsListEntity {

                private String cart_id;
                private String goods_id;
                private String goods_commonid;
                private String goods_name;
                /**
                 * The price is held as text exactly as set, with no rounding or formatting applied
                 * here.
                 */
                private String goods_price;
                /**
                 * The count is text; a line total is the parsed price times the parsed count, so
                 * "12.50" and "3" give 37.5.
                 */
                private String goods_num;
                /**
                 * Stock is text as well; compare it with the count only after parsing both, since
                 * string order puts "10" before "9".
                 */
                private String goods_storage;
                private String goods_beans;
                private String goods_image_url;
                /**
                 * This starts false on each new item, independent of the parent group's flag.
                 */
                private boolean checked; // 商品是否选中，客户端使用

                public String getCart_id() {
                    return cart_id;
                }

                public void setCart_id(String cart_id) {
                    this.cart_id = cart_id;
                }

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

                public String getGoods_storage() {
                    return goods_storage;
                }

                public void setGoods_storage(String goods_storage) {
                    this.goods_storage = goods_storage;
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

                public boolean isChecked() {
                    return checked;
                }

                public void setChecked(boolean checked) {
                    this.checked = checked;
                }
            }
        }

        /**
         * Carries list-level goods data, with market price and the gc_id_1 value as text, but no
         * cart id or count.
         */
        public static class GoodsCommonlistEntity {

            private String goods_commonid;
            private String gc_id_1;
            private String goods_name;
            private String goods_price;
            /**
             * The market price is kept as a separate string beside goods_price; neither is derived
             * from the other in this class.
             */
            private String goods_marketprice;
            private String goods_beans;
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
