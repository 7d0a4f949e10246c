// The replacement backend (a stand-in for the app's server): applications for new oil cards.
package com.lorverex.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;
import static com.lorverex.stub.RechargeModule.num;
import static com.lorverex.stub.State.cents;

/**
 * Act fuelcard: the card types with the member's address, an application order, its payment with
 * the balance and a host, the orders, cancel, delete, receipt and the host's notify; act
 * member_order&op=fuelcard_deliver, the delivery. Orders are rows of State.applies: {id, apply_sn,
 * member_id, card_type (name), card_type_id, card_num, phone, address, card_province, card_area,
 * addtime, pay_money, pd_pay_amount, api_pay_amount, status ("0" to pay, "1" to ship, "2" shipped,
 * "3" received, "4" cancelled), express_name, shipping_code, deliver_type ("json" or "url"),
 * deliver_info (steps "time  text", one a line, oldest first; or a URL)}. No shipping host exists:
 * {@link #ship} (State.shipApply, a test's call) ships a paid order. Received cards wait, unbound,
 * for the member's mobile in state.cards.
 */
class ApplyModule {
    static void register(StubServer s) {
        s.on("fuelcard", "FuelcardTypeList", c -> {
            List<Map<String, String>> addresses = AddressModule.list(c.member());
            Map<String, String> a = addresses.isEmpty() ? State.row("mob_phone", "", "area_info", "", "address", "") : addresses.get(0);
            return obj("fuelcard_type", c.state.card_types, "address_info",
                    obj("mob_phone", a.get("mob_phone"), "area_info", a.get("area_info"), "address", a.get("address")));
        });
        s.on("fuelcard", "fuelcard_apply", ApplyModule::apply);
        s.on("fuelcard", "ApplyOrderPay", ApplyModule::pay);
        s.on("fuelcard", "fuelcard_apply_list", c -> {
            List<Map<String, String>> mine = new ArrayList<>();
            for (Map<String, String> o : c.state.applies) if (o.get("member_id").equals(c.member().member_id)) mine.add(o);
            Collections.reverse(mine);
            return c.page("list", mine);
        });
        s.on("fuelcard", "ApplyOrderCancel", c -> {
            Map<String, String> o = byId(c, "0", "只能取消待付款的订单");
            giveBack(c.state, c.member(), o);
            o.put("status", "4");
            return null;
        });
        s.on("fuelcard", "ApplyOrderDel", c -> {
            Map<String, String> o = byId(c, "34", "只能删除已完成或已取消的订单");
            c.state.applies.remove(o);
            return null;
        });
        s.on("fuelcard", "ApplyOrderReceive", c -> {
            Map<String, String> o = byId(c, "2", "订单未发货或已收货");
            o.put("status", "3");
            State.Member m = c.member();
            for (int n = 0; n < Integer.parseInt(o.get("card_num")); n++)
                c.state.cards.add(State.row("fcard_no", String.format("%s%012d", o.get("card_type_id").equals("2") ? "9030" : "1000",
                        Long.parseLong(c.state.nextId())), "card_type_id", o.get("card_type_id"), "card_type", o.get("card_type"),
                        "fcard_mid", "", "getcard_people_phone", m.mobile, "salesman_id", "", "member_name", "",
                        "customer_name", m.member_truename, "fcard_amount", "0.00", "fcard_points", "0",
                        "sinopec_balance", "0.00", "last_consume_time", ""));
            return null;
        });
        s.on("fuelcard", "notify", RechargeModule::notify);
        s.on("member_order", "fuelcard_deliver", c -> {
            Map<String, String> o = bySn(c, c.p("apply_sn"));
            if (o.getOrDefault("deliver_type", "").isEmpty()) throw fail("暂无物流信息");
            String info = o.get("deliver_info");
            return obj("type", o.get("deliver_type"), "express_name", o.get("express_name"), "shipping_code",
                    o.get("shipping_code"), "deliver_info", o.get("deliver_type").equals("json") ? Arrays.asList(info.split("\n")) : info);
        });
    }

    static Object apply(Call c) {
        State.Member m = c.member();
        Map<String, String> type = null;
        for (Map<String, String> t : c.state.card_types) if (t.get("id").equals(c.p("card_type"))) type = t;
        if (type == null) throw fail("油卡类型不存在");
        int count = c.i("card_num", 0);
        if (count < 1) throw fail("请输入申请数量");
        if (c.p("phone").isEmpty()) throw fail("请输入您的手机号");
        if (c.p("address").isEmpty()) throw fail("请选择您的邮寄地址");
        if (c.p("card_province").isEmpty()) throw fail("请选择您的油卡申请地区");
        Date now = new Date();
        String id = c.state.nextId(), pay = State.money(count * num(type, "price"));
        Map<String, String> o = State.row("id", id, "apply_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id,
                "member_id", m.member_id, "card_type", type.get("type_name"), "card_type_id", type.get("id"),
                "card_num", String.valueOf(count), "phone", c.p("phone"), "address", c.p("address"),
                "card_province", c.p("card_province"), "card_area", c.p("card_area"),
                "addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now), "pay_money", pay,
                "pd_pay_amount", "0.00", "api_pay_amount", pay, "status", "0");
        c.state.applies.add(o);
        return obj("apply_sn", o.get("apply_sn"), "pay_money", pay, "available_predeposit", State.money(m.available_predeposit));
    }

    static Object pay(Call c) {
        State.Member m = c.member();
        Map<String, String> o = unpaid(bySn(c, c.p("apply_sn")));
        double pd = RechargeModule.yuan(c, "pd_pay"), due = num(o, "api_pay_amount");
        if (pd > m.available_predeposit) throw fail("燃料金余额不足");
        if (pd > due) throw fail("燃料金抵扣超过应付金额");
        m.addPredeposit(-pd, "油卡申请");
        double left = cents(due - pd);
        o.put("pd_pay_amount", State.money(num(o, "pd_pay_amount") + pd));
        o.put("api_pay_amount", State.money(left));
        if (left == 0) paid(m, o);
        else c.state.awaitPayment(o.get("apply_sn"), () -> paid(m, o));
        return obj("have_api_pay", left > 0, "api_pay_amount", left);
    }

    /** The order is paid: it waits for shipping, and what was paid counts towards the invoice limit. */
    private static void paid(State.Member m, Map<String, String> o) {
        o.put("status", "1");
        m.paid_total += num(o, "pay_money");
    }

    /** Ships the paid order apply_sn (a test's call, as no shipping host exists); false if none waits. */
    static boolean ship(State s, String applySn) {
        for (Map<String, String> o : s.applies)
            if (o.get("apply_sn").equals(applySn) && o.get("status").equals("1")) {
                o.put("status", "2");
                o.put("express_name", "顺丰速运");
                o.put("shipping_code", "SF" + o.get("id"));
                o.put("deliver_type", "json");
                o.put("deliver_info", State.now() + "  已发货");
                return true;
            }
        return false;
    }

    /** Gives back the balance part of the member's unpaid order sn; false when sn is no application. */
    static boolean interrupt(Call c, String sn) {
        for (Map<String, String> o : c.state.applies)
            if (o.get("apply_sn").equals(sn)) {
                giveBack(c.state, c.member(), unpaid(bySn(c, sn)));
                return true;
            }
        return false;
    }

    private static void giveBack(State s, State.Member m, Map<String, String> o) {
        m.addPredeposit(num(o, "pd_pay_amount"), "油卡申请退回");
        o.put("pd_pay_amount", "0.00");
        o.put("api_pay_amount", o.get("pay_money"));
        s.awaitingPayment.remove(o.get("apply_sn"));
    }

    private static Map<String, String> unpaid(Map<String, String> o) {
        if (o.get("status").equals("4")) throw fail("订单已取消");
        if (!o.get("status").equals("0")) throw fail("订单已支付");
        return o;
    }

    private static Map<String, String> bySn(Call c, String sn) {
        for (Map<String, String> o : c.state.applies)
            if (o.get("apply_sn").equals(sn) && o.get("member_id").equals(c.member().member_id)) return o;
        throw fail("订单不存在");
    }

    /** The member's order apply_id, in one of the states (status characters); a refusal otherwise. */
    private static Map<String, String> byId(Call c, String states, String refusal) {
        for (Map<String, String> o : c.state.applies)
            if (o.get("id").equals(c.p("apply_id")) && o.get("member_id").equals(c.member().member_id)) {
                if (!states.contains(o.get("status"))) throw fail(refusal);
                return o;
            }
        throw fail("订单不存在");
    }
}
