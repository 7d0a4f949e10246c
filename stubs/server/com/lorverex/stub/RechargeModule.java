// The replacement backend (a stand-in for the app's server): oil-card recharges.
package com.lorverex.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;
import static com.lorverex.stub.State.cents;

/**
 * Act fuelcard_recharge: step 1 makes a recharge order of a bound card and spends the points, step
 * 2 takes the balance part and leaves the rest to a payment host; records, cancel and the host's
 * notify. Act fuelcard&op=fuelcard_bind_all lists the member's bound cards for the picker; interrupt
 * (for member_order&op=order_pay_interrupt, which OrderModule serves) gives back the balance part of
 * a payment that a host did not take. Orders are rows of State.recharges: {pay_sn, member_id,
 * fcard_no, amount (the money part), point, pd_amount (the balance part taken), actual_amount (left
 * to a host), fcorder_state ("0" cancelled, "10" to pay, "20" paid), time_format}. A paid order
 * raises the card's fcard_amount by its money and points (a point counts one yuan).
 */
class RechargeModule {
    static void register(StubServer s) {
        s.on("fuelcard", "fuelcard_bind_all", c -> CardModule.bound(c.state, c.member()));
        s.on("fuelcard_recharge", "recharge_step1", RechargeModule::step1);
        s.on("fuelcard_recharge", "recharge_step2", RechargeModule::step2);
        s.on("fuelcard_recharge", "recharge_list", RechargeModule::list);
        s.on("fuelcard_recharge", "cancel_fcrecharge", c -> {
            Map<String, String> o = pending(c, c.p("pay_sn"));
            State.Member m = c.member();
            m.addPoints(Integer.parseInt(o.get("point")), "油卡充值取消退回");
            giveBack(c.state, m, o);
            o.put("fcorder_state", "0");
            return null;
        });
        s.on("fuelcard_recharge", "notify", RechargeModule::notify);
    }

    static Object step1(Call c) {
        State.Member m = c.member();
        CardModule.mine(c);
        double amount = yuan(c, "amount"), points = yuan(c, "points");
        if (amount + points == 0) throw fail("请输入正确的金额或积分");
        if (points != Math.floor(points)) throw fail("积分须为整数");
        if (points > m.fuelcard_points) throw fail("积分不足");
        m.addPoints(-(int) points, "油卡充值");
        Date now = new Date();
        Map<String, String> o = State.row("pay_sn", new SimpleDateFormat("yyyyMMddHHmmss").format(now) + c.state.nextId(),
                "member_id", m.member_id, "fcard_no", c.p("fcard_no"), "amount", State.money(amount),
                "point", String.valueOf((int) points), "pd_amount", "0.00", "actual_amount", State.money(amount),
                "fcorder_state", "10", "time_format", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        c.state.recharges.add(o);
        if (amount == 0) paid(c.state, o);
        return obj("pay_sn", o.get("pay_sn"), "available_predeposit", m.available_predeposit, "amount", amount);
    }

    static Object step2(Call c) {
        State.Member m = c.member();
        Map<String, String> o = pending(c, c.p("pay_sn"));
        double pd = yuan(c, "pd_amount"), due = cents(num(o, "amount") - num(o, "pd_amount"));
        if (pd > m.available_predeposit) throw fail("燃料金余额不足");
        if (pd > due) throw fail("燃料金抵扣超过应付金额");
        m.addPredeposit(-pd, "油卡充值");
        o.put("pd_amount", State.money(num(o, "pd_amount") + pd));
        double left = cents(due - pd);
        o.put("actual_amount", State.money(left));
        State s = c.state;
        if (left == 0) paid(s, o);
        else s.awaitPayment(o.get("pay_sn"), () -> paid(s, o));
        return obj("actual_amount", left);
    }

    /** The member's records, of one card (fcard_no) or all, newest first, in groups by month. */
    static Object list(Call c) {
        String memberId = c.member().member_id, no = c.p("fcard_no");
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> o : c.state.recharges)
            if (o.get("member_id").equals(memberId) && (no.isEmpty() || o.get("fcard_no").equals(no))) mine.add(o);
        return CardModule.byMonth(mine, "time_format");
    }

    /** What a payment host's notify does: out_trade_no is paid. */
    static Object notify(Call c) {
        if (!c.state.hostPaid(c.p("out_trade_no"))) throw fail("订单不存在或已支付");
        return null;
    }

    /** Gives back the balance part of the member's unpaid recharge sn; false when sn is no recharge. */
    static boolean interrupt(Call c, String sn) {
        for (Map<String, String> o : c.state.recharges)
            if (o.get("pay_sn").equals(sn)) {
                giveBack(c.state, c.member(), pending(c, sn));
                return true;
            }
        return false;
    }

    private static void giveBack(State s, State.Member m, Map<String, String> o) {
        m.addPredeposit(num(o, "pd_amount"), "油卡充值退回");
        o.put("pd_amount", "0.00");
        o.put("actual_amount", o.get("amount"));
        s.awaitingPayment.remove(o.get("pay_sn"));
    }

    private static void paid(State s, Map<String, String> o) {
        o.put("fcorder_state", "20");
        State.Member m = s.member(o.get("member_id"));
        m.paid_total += num(o, "amount");
        for (Map<String, String> card : CardModule.bound(s, m))
            if (card.get("fcard_no").equals(o.get("fcard_no")))
                card.put("fcard_amount", State.money(num(card, "fcard_amount") + num(o, "amount") + num(o, "point")));
    }

    /** The member's recharge sn, waiting for payment; a refusal otherwise. */
    private static Map<String, String> pending(Call c, String sn) {
        for (Map<String, String> o : c.state.recharges)
            if (o.get("pay_sn").equals(sn) && o.get("member_id").equals(c.member().member_id)) {
                if (o.get("fcorder_state").equals("20")) throw fail("订单已支付");
                if (o.get("fcorder_state").equals("0")) throw fail("订单已取消");
                return o;
            }
        throw fail("订单不存在");
    }

    /** A parameter in yuan, rounded to cents; "" is 0; a refusal when it is no amount. */
    static double yuan(Call c, String name) {
        try {
            double v = c.p(name).isEmpty() ? 0 : cents(Double.parseDouble(c.p(name)));
            if (v >= 0) return v;
        } catch (NumberFormatException ignored) {
        }
        throw fail("请输入正确的金额");
    }

    static double num(Map<String, String> row, String field) {
        return Double.parseDouble(row.get(field));
    }
}
