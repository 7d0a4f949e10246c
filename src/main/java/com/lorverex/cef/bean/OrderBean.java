/*
 * Models one page of goods orders in three levels: result holds hasmore and order_group_list, and
 * each group has a pay_sn and an order_list. Each order carries its state, amounts, refund state
 * and extend_order_goods, the goods lines. A caller walks result, then groups, then orders, then
 * goods, and each list or object is null until set. Only refund_sure_state is numeric;
 * order_amount, goods_count and order_state are Strings that must be parsed or compared as text.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 商品订单列表的bean
 */
public class OrderBean extends HttpBaseBean {

    /**
     * Typed ResultEntity rather than the ResultBean used by the sibling beans, and null until
     * setResult is called.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public static class ResultEntity {

        /**
         * A primitive boolean, so an absent value reads false, the same as an explicit false.
         */
        private boolean hasmore;
        private List<OrderGroupListEntity> order_group_list;

        public boolean isHasmore() {
            return hasmore;
        }

        public void setHasmore(boolean hasmore) {
            this.hasmore = hasmore;
        }

        public List<OrderGroupListEntity> getOrder_group_list() {
            return order_group_list;
        }

        public void setOrder_group_list(List<OrderGroupListEntity> order_group_list) {
            this.order_group_list = order_group_list;
        }

        public static class OrderGroupListEntity {

            /**
             * The group has its own pay_sn, and each order in order_list also carries a pay_sn;
             * nothing here checks that the two match.
             */
            private String pay_sn;
            private List<OrderListEntity> order_list;

            public String getPay_sn() {
                return pay_sn;
            }

            public void setPay_sn(String pay_sn) {
                this.pay_sn = pay_sn;
            }

            public List<OrderListEntity> getOrder_list() {
                return order_list;
            }

            public void setOrder_list(List<OrderListEntity> order_list) {
                this.order_list = order_list;
            }

            public static class OrderListEntity {

                /**
                 * order_id and order_sn are two distinct Strings; nothing here derives one from
                 * the other.
                 */
                private String order_id;
                private String order_sn;
                private String pay_sn;
                private String store_name;
                /**
                 * add_time is text, not a date type, so sorting by it with compareTo orders by
                 * characters.
                 */
                private String add_time;
                /**
                 * order_amount and goods_count are Strings. For example,
                 * Integer.parseInt(getGoods_count()) gives 3 for "3" but throws
                 * NumberFormatException on null, empty or "3.0".
                 */
                private String order_amount;
                private String goods_count;
                /**
                 * Compare by value, for example "20".equals(getOrder_state()); using == on strings
                 * tests identity and can be false for equal text.
                 */
                private String order_state; // 10待付款 20待发货 30待收货 40已完成
                /**
                 * state_desc is a separate text field; nothing here keeps it in step with
                 * order_state.
                 */
                private String state_desc;
                /**
                 * A primitive int, so a response without this field leaves 0, which under the rule
                 * beside it reads as no refund.
                 */
                private int refund_sure_state; // 0为无退款
                /**
                 * Independent of refund_sure_state, so it can be null even when the state is
                 * non-zero.
                 */
                private String refund_sure_msg;
                /**
                 * Null until set, so check it before iterating the goods lines.
                 */
                private List<ExtendOrderGoodsEntity> extend_order_goods;

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public String getOrder_sn() {
                    return order_sn;
                }

                public void setOrder_sn(String order_sn) {
                    this.order_sn = order_sn;
                }

                public String getPay_sn() {
                    return pay_sn;
                }

                public void setPay_sn(String pay_sn) {
                    this.pay_sn = pay_sn;
                }

                public String getStore_name() {
                    return store_name;
                }

                public void setStore_name(String store_name) {
                    this.store_name = store_name;
                }

                public String getAdd_time() {
                    return add_time;
                }

                public void setAdd_time(String add_time) {
                    this.add_time = add_time;
                }

                public String getOrder_amount() {
                    return order_amount;
                }

                public void setOrder_amount(String order_amount) {
                    this.order_amount = order_amount;
                }

                public String getGoods_count() {
                    return goods_count;
                }

                public void setGoods_count(String goods_count) {
                    this.goods_count = goods_count;
                }

                public String getOrder_state() {
                    return order_state;
                }

                public void setOrder_state(String order_state) {
                    this.order_state = order_state;
                }

                public String getState_desc() {
                    return state_desc;
                }

                public void setState_desc(String state_desc) {
                    this.state_desc = state_desc;
                }

                public int getRefund_sure_state() {
                    return refund_sure_state;
                }

                public void setRefund_sure_state(int refund_sure_state) {
                    this.refund_sure_state = refund_sure_state;
                }

                public String getRefund_sure_msg() {
                    return refund_sure_msg;
                }

                public void setRefund_sure_msg(String refund_sure_msg) {
                    this.refund_sure_msg = refund_sure_msg;
                }

                public List<ExtendOrderGoodsEntity> getExtend_order_goods() {
                    return extend_order_goods;
                }

                public void setExtend_order_goods(List<ExtendOrderGoodsEntity> extend_order_goods) {
                    this.extend_order_goods = extend_order_goods;
                }

                /**
                 * Six String fields per goods line. goods_price and goods_num stay text, so a line
                 * total needs parsing: for "12.50" and "2", new BigDecimal("12.50").multiply(new
                 * BigDecimal("2")) gives 25.00.
                 */
                public static class ExtendOrderGoodsEntity {

                    private String rec_id;
                    private String goods_id;
                    private String goods_name;
                    private String goods_price;
                    private String goods_num;
                    /**
                     * Held exactly as given; nothing here builds or checks the address.
                     */
                    private String image_240_url;

                    public String getRec_id() {
                        return rec_id;
                    }

                    public void setRec_id(String rec_id) {
                        this.rec_id = rec_id;
                    }

                    public String getGoods_id() {
                        return goods_id;
                    }

                    public void setGoods_id(String goods_id) {
                        this.goods_id = goods_id;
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

                    public String getImage_240_url() {
                        return image_240_url;
                    }

                    public void setImage_240_url(String image_240_url) {
                        this.image_240_url = image_240_url;
                    }
                }
            }
        }
    }
}
