// The replacement backend (a stand-in for the app's server): goods orders, their payment, refunds and delivery.
package com.lorverex.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;

/**
 * Acts member_buy (checkout and payment), dlyp_order, member_order, member_refund and delivery.
 * A payment takes the balance part first; the rest waits for a payment host (State.awaitPayment),
 * and order_pay_interrupt gives the balance part back while it waits.
 */
class OrderModule {
    static final String[] STATE_DESC = {"0", "已取消", "10", "待付款", "20", "待发货", "30", "待收货", "40", "已完成"};

    static void register(StubServer s) {
        s.on("member_buy", "buy_step1", c -> {
            List<Object> goods = new ArrayList<>();
            List<Line> lines = lines(c);
            for (Line l : lines) goods.add(obj("goods_name", l.goods.get("goods_name"), "goods_price", l.goods.get("goods_price"),
                    "goods_num", String.valueOf(l.num), "goods_image_url", l.goods.get("goods_image_url")));
            List<Map<String, String>> addresses = AddressModule.list(c.member());
            return obj("address_info", addresses.isEmpty() ? null : addresses.get(0), "goods_list", goods,
                    "order_amount", State.money(total(lines)));
        });
        s.on("member_buy", "change_address", c -> {
            if (c.member().addresses.stream().noneMatch(a -> a.get("address_id").equals(c.p("address_id")))) throw fail("地址不存在");
            return obj("order_amount", State.money(total(lines(c))));
        });
        s.on("member_buy", "buy_step2", OrderModule::place);
        s.on("dlyp_order", "dlyp", c -> {
            Map<String, String> store = null;
            for (Map<String, String> d : c.state.stores) if (d.get("delivery_id").equals(c.p("dlyp_id"))) store = d;
            if (store == null) throw fail("自提点不存在");
            for (State.Order o : unpaid(c)) {
                o.dlyp_id = store.get("delivery_id");
                o.dlyp_name = store.get("delivery_name");
            }
            return null;
        });
        s.on("member_order", "order_list", c -> {
            Map<String, List<Object>> groups = new LinkedHashMap<>();
            for (int i = c.state.orders.size() - 1; i >= 0; i--) {
                State.Order o = c.state.orders.get(i);
                if (o.member_id.equals(c.member().member_id) && !o.deleted
                        && (c.p("order_state").isEmpty() || c.p("order_state").equals(o.order_state))
                        && (c.p("refund_state").isEmpty() || !o.refunds.isEmpty()))
                    groups.computeIfAbsent(o.pay_sn, k -> new ArrayList<>()).add(listView(o));
            }
            List<Object> all = new ArrayList<>();
            groups.forEach((sn, list) -> all.add(obj("pay_sn", sn, "order_list", list)));
            return c.page("order_group_list", all);
        });
        s.on("member_order", "show_order", c -> obj("order_info", detailView(order(c))));
        s.on("member_order", "order_cancel", c -> {
            State.Order o = order(c);
            if (!o.order_state.equals("10")) throw fail("只有待付款的订单可以取消");
            o.order_state = "0";
            c.member().addPredeposit(o.pd_amount, "取消订单退回");
            o.pd_amount = 0;
            for (Map<String, String> l : o.goods) stock(c.state, l.get("goods_id"), -Integer.parseInt(l.get("goods_num")));
            return null;
        });
        s.on("member_order", "change_state", c -> {
            State.Order o = order(c);
            if (!o.order_state.equals("0") && !o.order_state.equals("40")) throw fail("该订单不能删除");
            o.deleted = true;
            return null;
        });
        s.on("member_order", "order_receive", c -> {
            State.Order o = order(c);
            if (!o.order_state.equals("30")) throw fail("该订单不能确认收货");
            o.order_state = "40";
            return null;
        });
        s.on("member_order", "orderlist_prepay", c -> {
            unpaid(c);
            return obj("total_coins", c.member().available_predeposit);
        });
        s.on("member_buy", "order_pay_again", OrderModule::pay);
        s.on("member_order", "order_pay_interrupt", c -> {
            Runnable giveBack = c.state.interrupts.remove(c.p("pay_sn"));
            if (giveBack != null) giveBack.run();
            else if (!RechargeModule.interrupt(c, c.p("pay_sn")) && !ApplyModule.interrupt(c, c.p("pay_sn")))
                throw fail("订单不存在");
            return null;
        });
        s.on("member_refund", "add_refund", c -> {
            State.Order o = order(c);
            if (!o.order_state.equals("30") && !o.order_state.equals("40")) throw fail("该订单不能退款");
            Map<String, String> line = null;
            for (Map<String, String> l : o.goods) if (l.get("rec_id").equals(c.p("rec_id"))) line = l;
            if (line == null) throw fail("商品不存在");
            for (Map<String, String> r : o.refunds)
                if (r.get("rec_id").equals(line.get("rec_id"))) throw fail("该商品已申请退款");
            int num = c.i("goods_num", 0), max = Integer.parseInt(line.get("goods_num"));
            double amount = State.number(c.p("refund_amount")), most = Double.parseDouble(line.get("goods_price")) * max;
            if (amount <= 0) throw fail("退款金额不正确");
            if (amount > most) throw fail("退款金额不能超过" + State.money(most) + "元");
            if (num < 1 || num > max) throw fail("退货数量不正确");
            o.refunds.add(refund(line.get("rec_id"), line.get("goods_name"), num, amount, c.p("buyer_message")));
            return null;
        });
        s.on("member_refund", "add_refund_all", c -> {
            State.Order o = order(c);
            if (!o.order_state.equals("20") || !o.refunds.isEmpty()) throw fail("该订单不能退款");
            List<String> names = new ArrayList<>();
            for (Map<String, String> l : o.goods) names.add(l.get("goods_name"));
            o.refunds.add(refund("", String.join("、", names), count(o), Double.parseDouble(o.order_amount), ""));
            return null;
        });
        s.on("member_order", "search_deliver", c -> {
            State.Order o = order(c);
            if (o.shipping_code.isEmpty()) throw fail("该订单还未发货");
            return obj("type", "json", "express_name", o.e_name, "shipping_code", o.shipping_code, "deliver_info", o.deliver_info);
        });
        s.on("delivery", "delivery_list", c -> c.page("delivery_list", c.state.stores));
    }

    /** One goods line of a checkout: the goods, its number, its cart line (null when bought at once). */
    static class Line {
        Map<String, String> goods, cart;
        int num;
    }

    /** The lines of cart_id "id|num,..": cart ids when ifcart is "1", else goods ids. */
    static List<Line> lines(Call c) {
        List<Line> lines = new ArrayList<>();
        for (String item : c.p("cart_id").split(",")) {
            String[] idNum = item.split("\\|");
            Line l = new Line();
            if (c.p("ifcart").equals("1")) l.cart = ShopModule.cartLine(c.member(), idNum[0]);
            l.goods = ShopModule.goods(c.state, "", l.cart != null ? l.cart.get("goods_id") : idNum[0]);
            l.num = idNum.length < 2 ? 0 : (int) State.number(idNum[1]);
            if (l.num < 1) throw fail("购买数量不正确");
            if (l.num > Integer.parseInt(l.goods.get("goods_storage"))) throw fail(l.goods.get("goods_name") + "库存不足");
            lines.add(l);
        }
        return lines;
    }

    static double total(List<Line> lines) {
        double sum = 0;
        for (Line l : lines) sum += Double.parseDouble(l.goods.get("goods_price")) * l.num;
        return sum;
    }

    /** Places one order per store of the lines, all under one new pay_sn. */
    private static Object place(Call c) {
        State.Member m = c.member();
        List<Line> lines = lines(c);
        if (c.p("true_name").isEmpty() || c.p("mob_phone").isEmpty() || c.p("address").isEmpty()) throw fail("请选择收货地址");
        String paySn = "9000" + c.state.nextId();
        Map<String, List<Line>> stores = new LinkedHashMap<>();
        for (Line l : lines) stores.computeIfAbsent(l.goods.get("store_name"), k -> new ArrayList<>()).add(l);
        stores.forEach((store, ls) -> {
            State.Order o = new State.Order();
            o.order_id = c.state.nextId();
            o.order_sn = "8000" + o.order_id;
            o.pay_sn = paySn;
            o.member_id = m.member_id;
            o.store_name = store;
            o.add_time = System.currentTimeMillis() / 1000;
            o.reciver_name = c.p("true_name");
            o.mob_phone = c.p("mob_phone");
            o.address = (c.p("area_info") + " " + c.p("address")).trim();
            o.order_amount = State.money(total(ls));
            for (Line l : ls) {
                o.goods.add(State.row("rec_id", c.state.nextId(), "goods_id", l.goods.get("goods_id"),
                        "goods_name", l.goods.get("goods_name"), "goods_price", l.goods.get("goods_price"),
                        "goods_num", String.valueOf(l.num), "image_240_url", l.goods.get("goods_image_url")));
                stock(c.state, l.goods.get("goods_id"), l.num);
                if (l.cart != null) m.cart.remove(l.cart);
            }
            c.state.orders.add(o);
        });
        return obj("pay_sn", paySn);
    }

    /**
     * Pays the unpaid orders of pay_sn: coins_pay from the balance first; when that covers it all
     * they are paid here, else the rest waits for a payment host.
     */
    private static Object pay(Call c) {
        State.Member m = c.member();
        String paySn = c.p("pay_sn");
        Runnable earlier = c.state.interrupts.remove(paySn);
        if (earlier != null) earlier.run();
        List<State.Order> orders = unpaid(c);
        double coins = State.number(c.p("coins_pay")), due = 0;
        for (State.Order o : orders) due += Double.parseDouble(o.order_amount);
        if (coins < 0) throw fail("燃料金金额不正确");
        if (coins > m.available_predeposit + 0.001) throw fail("燃料金余额不足");
        coins = Math.min(coins, due);
        m.addPredeposit(-coins, "商城消费");
        double left = coins;
        for (State.Order o : orders) {
            o.pd_amount = Math.min(left, Double.parseDouble(o.order_amount));
            left -= o.pd_amount;
        }
        double rest = State.cents(due - coins);
        if (rest <= 0) {
            paid(orders, "燃料金");
        } else {
            c.state.awaitPayment(paySn, () -> {
                c.state.interrupts.remove(paySn);
                List<State.Order> still = new ArrayList<>();
                for (State.Order o : orders) if (o.order_state.equals("10")) still.add(o);
                paid(still, "在线支付");
            });
            c.state.interrupts.put(paySn, () -> {
                c.state.awaitingPayment.remove(paySn);
                for (State.Order o : orders) {
                    m.addPredeposit(o.pd_amount, "商城消费退回");
                    o.pd_amount = 0;
                }
            });
        }
        return obj("payment_info", obj("pay_sn", paySn, "api_pay_amount", rest));
    }

    private static void paid(List<State.Order> orders, String how) {
        for (State.Order o : orders) {
            o.order_state = "20";
            o.payment_time = System.currentTimeMillis() / 1000;
            o.honny_type = how;
        }
    }

    /** The member's unpaid orders of pay_sn; a refusal when there are none. */
    private static List<State.Order> unpaid(Call c) {
        List<State.Order> found = new ArrayList<>();
        for (State.Order o : c.state.orders)
            if (o.pay_sn.equals(c.p("pay_sn")) && o.member_id.equals(c.member().member_id) && o.order_state.equals("10")) found.add(o);
        if (found.isEmpty()) throw fail("没有需要支付的订单");
        return found;
    }

    /** The member's order of order_id; a refusal when there is none. */
    private static State.Order order(Call c) {
        for (State.Order o : c.state.orders)
            if (o.order_id.equals(c.p("order_id")) && o.member_id.equals(c.member().member_id) && !o.deleted) return o;
        throw fail("订单不存在");
    }

    /** Takes n of the goods from stock (a negative n puts them back) and counts them as sold. */
    private static void stock(State s, String goodsId, int n) {
        Map<String, String> g = ShopModule.goods(s, "", goodsId);
        g.put("goods_storage", String.valueOf(Integer.parseInt(g.get("goods_storage")) - n));
        g.put("goods_salenum", String.valueOf(Integer.parseInt(g.get("goods_salenum")) + n));
    }

    private static Map<String, String> refund(String recId, String name, int num, double amount, String message) {
        return State.row("rec_id", recId, "goods_name", name, "goods_num", String.valueOf(num), "refund_amount",
                State.money(amount), "buyer_message", message, "seller_state", "1", "refund_state", "1",
                "seller_message", "", "admin_message", "");
    }

    private static int count(State.Order o) {
        int n = 0;
        for (Map<String, String> l : o.goods) n += Integer.parseInt(l.get("goods_num"));
        return n;
    }

    private static String desc(String state) {
        for (int i = 0; i < STATE_DESC.length; i += 2) if (STATE_DESC[i].equals(state)) return STATE_DESC[i + 1];
        return "";
    }

    private static Map<String, Object> listView(State.Order o) {
        boolean done = !o.refunds.isEmpty() && o.refunds.stream().allMatch(r -> r.get("refund_state").equals("3"));
        return obj("order_id", o.order_id, "order_sn", o.order_sn, "pay_sn", o.pay_sn, "store_name", o.store_name,
                "add_time", String.valueOf(o.add_time), "order_amount", o.order_amount, "goods_count", String.valueOf(count(o)),
                "order_state", o.order_state, "state_desc", desc(o.order_state), "refund_sure_state", o.refunds.isEmpty() ? 0 : 1,
                "refund_sure_msg", o.refunds.isEmpty() ? "未退款" : done ? "退款完成" : "退款中", "extend_order_goods", o.goods);
    }

    private static Map<String, Object> detailView(State.Order o) {
        List<Object> goods = new ArrayList<>();
        List<Map<String, String>> all = new ArrayList<>();
        for (Map<String, String> r : o.refunds) if (r.get("rec_id").isEmpty()) all.add(r);
        for (Map<String, String> l : o.goods) {
            List<Map<String, String>> own = new ArrayList<>();
            for (Map<String, String> r : o.refunds) if (r.get("rec_id").equals(l.get("rec_id"))) own.add(r);
            Map<String, Object> line = new LinkedHashMap<>(l);
            line.put("order_id", o.order_id);
            line.put("extend_refund", own);
            goods.add(line);
        }
        return obj("order_sn", o.order_sn, "order_state", o.order_state, "state_desc", desc(o.order_state),
                "goods_count", String.valueOf(count(o)), "goods_amount", o.order_amount, "add_time", String.valueOf(o.add_time),
                "payment_time", String.valueOf(o.payment_time), "honny_type", o.honny_type, "dlyp_name", o.dlyp_name,
                "extend_order_common", obj("reciver_name", o.reciver_name, "shipping_time", String.valueOf(o.shipping_time),
                        "order_message", o.order_message,
                        "reciver_info", obj("mob_phone", o.mob_phone, "address", o.address, "is_visible", "0")),
                "express_info", obj("e_name", o.e_name, "shipping_code", o.shipping_code,
                        "last_express_info", o.deliver_info.isEmpty() ? "" : o.deliver_info.get(o.deliver_info.size() - 1)),
                "refund_all", all, "extend_order_goods", goods);
    }
}
