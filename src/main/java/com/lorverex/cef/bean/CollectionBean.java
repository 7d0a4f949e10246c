/*
 * Holds a result with a boolean flag and a list of entries, where each entry pairs an id with its
 * own list of goods records. The nesting is two lists deep, so a goods record is reached through
 * the result, then an entry, then an index into that entry's list. All values except the flag are
 * text with plain getters and setters.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 我的收藏列表的bean
 */
public class CollectionBean extends HttpBaseBean {

    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        /**
         * This is read through isHasmore and is false when never set.
         */
        private boolean hasmore;
        private List<FavoritesListEntity> favorites_list;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<FavoritesListEntity> getFavorites_list() {
            return favorites_list;
        }

        public void setFavorites_list(List<FavoritesListEntity> favorites_list) {
            this.favorites_list = favorites_list;
        }

        public static class FavoritesListEntity {

            /**
             * The id is kept as a String, so equality checks use equals.
             */
            private String fav_id;
            /**
             * Each entry holds a list rather than a single record, so it may have zero, one or
             * several goods records, and it is null when not set.
             */
            private List<GoodsCommonlistEntity> goods_commonlist;

            public String getFav_id() {
                return fav_id;
            }

            public void setFav_id(String fav_id) {
                this.fav_id = fav_id;
            }

            public List<GoodsCommonlistEntity> getGoods_commonlist() {
                return goods_commonlist;
            }

            public void setGoods_commonlist(List<GoodsCommonlistEntity> goods_commonlist) {
                this.goods_commonlist = goods_commonlist;
            }

            /**
             * This has the same simple name as CartBean's nested class but is a distinct type with
             * fewer fields: it has no gc_id_1 and no market price.
             */
            public static class GoodsCommonlistEntity {

                private String goods_commonid;
                private String goods_name;
                private String goods_price;
                private String goods_beans;
                private String goods_image_url;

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
}
