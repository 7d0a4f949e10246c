/*
 * Holds the parsed response for one product order's detail as a tree of plain holders. The outer
 * bean's result wraps order_info. That carries the order's scalar fields plus three nested parts:
 * a receiver block, a shipping block and an order-level refund list. It also holds a goods list
 * whose lines each carry their own refund list. No method computes anything: each getter returns
 * the stored reference and each setter replaces it. With Gson's default settings, as CartFragment
 * uses for CartBean, each field name must equal its JSON key exactly, and a key missing from the
 * JSON leaves its field null.
 */
package com.lorverex.cef.bean;

import java.util.List;

/**
 * @Describe 商品订单详情的bean
 */
public class OrderDetailBean extends HttpBaseBean {

    /**
     * The whole payload hangs off result; if the response has no such key it stays null, so
     * getResult() must be checked before getOrder_info() is called on it.
     */
    private ResultEntity result;

    public ResultEntity getResult() {
        return result;
    }

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    /**
     * A single wrapper level between the response and the order, holding nothing but order_info,
     * so every order field is reached as getResult().getOrder_info().
     */
    public static class ResultEntity {

        /**
         * Null when the response carries no order_info, and then no order field below can be read.
         */
        private OrderInfoEntity order_info;

        public OrderInfoEntity getOrder_info() {
            return order_info;
        }

        public void setOrder_info(OrderInfoEntity order_info) {
            this.order_info = order_info;
        }

        /**
         * Every numeric-looking value here, such as goods_count and goods_amount, is a String. A
         * caller that sums or compares them must parse first and cope with null or non-numeric
         * text. Testing order_state against a code needs equals on the String, not ==.
         */
        public static class OrderInfoEntity {

            private String order_sn;
            private String order_state; // 10待付款 20待发货 30待收货 40已完成
            private String state_desc;
            private String goods_count;
            private String goods_amount;
            /**
             * add_time and payment_time keep the raw strings as received; nothing here parses or
             * formats them, so display code chooses the format.
             */
            private String add_time;
            private String payment_time;
            private String honny_type; // 支付方式
            private String dlyp_name; // 自提点
            /**
             * extend_order_common and express_info are separate nested objects, each null when its
             * key is missing, so each needs its own null check before its fields are read.
             */
            private ExtendOrderCommonEntity extend_order_common;
            private ExpressInfoEntity express_info;
            /**
             * Refunds appear in two places: refund_all at order level, and extend_refund inside
             * each entry of extend_order_goods. Nothing in this class links or merges the two.
             */
            private List<RefundAllEntity> refund_all;
            /**
             * Holds the order's goods lines in the order the response lists them; an order with no
             * goods key leaves this null rather than empty.
             */
            private List<ExtendOrderGoodsEntity> extend_order_goods;

            public String getOrder_sn() {
                return order_sn;
            }

            public void setOrder_sn(String order_sn) {
                this.order_sn = order_sn;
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

            public String getGoods_count() {
                return goods_count;
            }

            public void setGoods_count(String goods_count) {
                this.goods_count = goods_count;
            }

            public String getGoods_amount() {
                return goods_amount;
            }

            public void setGoods_amount(String goods_amount) {
                this.goods_amount = goods_amount;
            }

            public String getAdd_time() {
                return add_time;
            }

            public void setAdd_time(String add_time) {
                this.add_time = add_time;
            }

            public String getPayment_time() {
                return payment_time;
            }

            public void setPayment_time(String payment_time) {
                this.payment_time = payment_time;
            }

            public String getHonny_type() {
                return honny_type;
            }

            public void setHonny_type(String honny_type) {
                this.honny_type = honny_type;
            }

            public String getDlyp_name() {
                return dlyp_name;
            }

            public void setDlyp_name(String dlyp_name) {
                this.dlyp_name = dlyp_name;
            }

            public ExtendOrderCommonEntity getExtend_order_common() {
                return extend_order_common;
            }

            public void setExtend_order_common(ExtendOrderCommonEntity extend_order_common) {
                this.extend_order_common = extend_order_common;
            }

            public ExpressInfoEntity getExpress_info() {
                return express_info;
            }

            public void setExpress_info(ExpressInfoEntity express_info) {
                this.express_info = express_info;
            }

            /**
             * Returns the stored list itself, so adding or removing through it changes this bean's
             * contents.
             */
            public List<RefundAllEntity> getRefund_all() {
                return refund_all;
            }

            public void setRefund_all(List<RefundAllEntity> refund_all) {
                this.refund_all = refund_all;
            }

            /**
             * Returns the stored list itself; a caller iterating it should check for null first,
             * since no default empty list is set.
             */
            public List<ExtendOrderGoodsEntity> getExtend_order_goods() {
                return extend_order_goods;
            }

            public void setExtend_order_goods(List<ExtendOrderGoodsEntity> extend_order_goods) {
                this.extend_order_goods = extend_order_goods;
            }

            /**
             * Receiver name, shipping time and order message sit at this level, while phone,
             * address and the visibility flag sit one level down in reciver_info. Showing a full
             * receiver therefore reads both levels.
             */
            public static class ExtendOrderCommonEntity {

                private String reciver_name;
                private String shipping_time;
                private String order_message;
                /**
                 * Null when the key is absent, independently of the fields beside it.
                 */
                private ReciverInfoEntity reciver_info;

                public String getReciver_name() {
                    return reciver_name;
                }

                public void setReciver_name(String reciver_name) {
                    this.reciver_name = reciver_name;
                }

                public String getShipping_time() {
                    return shipping_time;
                }

                public void setShipping_time(String shipping_time) {
                    this.shipping_time = shipping_time;
                }

                public String getOrder_message() {
                    return order_message;
                }

                public void setOrder_message(String order_message) {
                    this.order_message = order_message;
                }

                public ReciverInfoEntity getReciver_info() {
                    return reciver_info;
                }

                public void setReciver_info(ReciverInfoEntity reciver_info) {
                    this.reciver_info = reciver_info;
                }

                /**
                 * is_visible is a String flag, so code testing it compares with equals on the text
                 * rather than parsing a boolean.
                 */
                public static class ReciverInfoEntity {

                    private String mob_phone;
                    private String address;
                    private String is_visible; // 0为显示地址

                    public String getMob_phone() {
                        return mob_phone;
                    }

                    public void setMob_phone(String mob_phone) {
                        this.mob_phone = mob_phone;
                    }

                    public String getAddress() {
                        return address;
                    }

                    public void setAddress(String address) {
                        this.address = address;
                    }

                    public String getIs_visible() {
                        return is_visible;
                    }

                    public void setIs_visible(String is_visible) {
                        this.is_visible = is_visible;
                    }
                }
            }

            /**
             * Holds one shipping record; last_express_info is a single String, not a list, so only
             * one tracking entry can be carried.
             */
            public static class ExpressInfoEntity {

                private String e_name;
                private String shipping_code;
                /**
                 * shipping_code is kept as text, so no digits are lost or reformatted by numeric
                 * parsing.
                 */
                private String last_express_info;

                public String getE_name() {
                    return e_name;
                }

                public void setE_name(String e_name) {
                    this.e_name = e_name;
                }

                public String getShipping_code() {
                    return shipping_code;
                }

                public void setShipping_code(String shipping_code) {
                    this.shipping_code = shipping_code;
                }

                public String getLast_express_info() {
                    return last_express_info;
                }

                public void setLast_express_info(String last_express_info) {
                    this.last_express_info = last_express_info;
                }
            }

            /**
             * Each entry names its goods only by goods_name, with no rec_id. Matching an entry
             * back to a line of extend_order_goods can go only by name, which cannot tell apart
             * two lines with the same name.
             */
            public static class RefundAllEntity {

                private String goods_name;
                /**
                 * seller_state and refund_state are two independent status strings whose codes are
                 * not defined in this class; seller_message and admin_message carry the
                 * accompanying text.
                 */
                private String seller_state;
                private String refund_state;
                private String seller_message;
                private String admin_message;

                public String getGoods_name() {
                    return goods_name;
                }

                public void setGoods_name(String goods_name) {
                    this.goods_name = goods_name;
                }

                public String getSeller_state() {
                    return seller_state;
                }

                public void setSeller_state(String seller_state) {
                    this.seller_state = seller_state;
                }

                public String getRefund_state() {
                    return refund_state;
                }

                public void setRefund_state(String refund_state) {
                    this.refund_state = refund_state;
                }

                public String getSeller_message() {
                    return seller_message;
                }

                public void setSeller_message(String seller_message) {
                    this.seller_message = seller_message;
                }

                public String getAdmin_message() {
                    return admin_message;
                }

                public void setAdmin_message(String admin_message) {
                    this.admin_message = admin_message;
                }
            }

            /**
             * One goods line of the order, identified by order_id and rec_id. goods_price and
             * goods_num are Strings, so a line total needs both parsed, for example "12.50" and
             * "3" give 37.5.
             */
            public static class ExtendOrderGoodsEntity {

                private String order_id;
                private String rec_id;
                private String goods_name;
                /**
                 * Price stays as received text; parsing to a binary floating type can introduce
                 * rounding, so display code may prefer to show the string as is.
                 */
                private String goods_price;
                private String goods_num;
                private String image_240_url;
                /**
                 * May be null or empty for a line with no refund, and a single line may carry
                 * several refund entries.
                 */
                private List<ExtendRefundEntity> extend_refund;

                public String getOrder_id() {
                    return order_id;
                }

                public void setOrder_id(String order_id) {
                    this.order_id = order_id;
                }

                public String getRec_id() {
                    return rec_id;
                }

                public void setRec_id(String rec_id) {
                    this.rec_id = rec_id;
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

                public List<ExtendRefundEntity> getExtend_refund() {
                    return extend_refund;
                }

                public void setExtend_refund(List<ExtendRefundEntity> extend_refund) {
                    this.extend_refund = extend_refund;
                }

                /**
                 * Same status and message fields as RefundAllEntity, but it sits under the goods
                 * line it belongs to, so it carries goods_num instead of a name.
                 */
                public static class ExtendRefundEntity {

                    /**
                     * A String count for this refund entry, separate from the enclosing line's own
                     * goods_num.
                     */
                    private String goods_num;
                    private String seller_state;
                    private String refund_state;
                    private String seller_message;
                    private String admin_message;

                    public String getGoods_num() {
                        return goods_num;
                    }

                    public void setGoods_num(String goods_num) {
                        this.goods_num = goods_num;
                    }

                    public String getSeller_state() {
                        return seller_state;
                    }

                    public void setSeller_state(String seller_state) {
                        this.seller_state = seller_state;
                    }

                    public String getRefund_state() {
                        return refund_state;
                    }

                    public void setRefund_state(String refund_state) {
                        this.refund_state = refund_state;
                    }

                    public String getSeller_message() {
                        return seller_message;
                    }

                    public void setSeller_message(String seller_message) {
                        this.seller_message = seller_message;
                    }

                    public String getAdmin_message() {
                        return admin_message;
                    }

                    public void setAdmin_message(String admin_message) {
                        this.admin_message = admin_message;
                    }
                }
            }
        }
    }
}
