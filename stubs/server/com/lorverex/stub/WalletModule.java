// The replacement backend (a stand-in for the app's server): the member's wallets.
package com.lorverex.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.obj;

/**
 * Act bean: the balance (燃料金), beans (福豆) and points, the day's sign-in and beans to points;
 * member_points: the points ledger; member_recharge and gold_coins: the balance ledger and cash
 * top-ups, paid through a payment host.
 */
class WalletModule {
    static void register(StubServer s) {
        s.on("bean", "my_bean", c -> {
            State.Member m = c.member();
            return obj("total_bean", m.total_bean, "available_predeposit", State.money(m.available_predeposit),
                    "fuelcard_points", m.fuelcard_points);
        });
        s.on("bean", "beans_login", c -> {
            State.Member m = c.member();
            if (State.today().equals(m.signed_on)) throw Call.fail("今日已签到，明天再来吧");
            m.signed_on = State.today();
            m.rea_changeBean += c.state.sign_in_beans;
            m.addBeans(c.state.sign_in_beans, "每日签到");
            return obj("beans", c.state.sign_in_beans, "total_beans", m.total_bean);
        });
        s.on("bean", "rea_changeBean", c -> obj("rea_changeBean", String.valueOf(c.member().rea_changeBean)));
        s.on("bean", "BeanChangePoint", c -> {
            State.Member m = c.member();
            int n = c.i("changebean", 0);
            if (n <= 0) throw Call.fail("请输入需要转换的福豆数量");
            if (n > m.rea_changeBean) throw Call.fail("您最大福豆可转换数为：" + m.rea_changeBean);
            m.rea_changeBean -= n;
            m.addBeans(-n, "福豆转换积分");
            m.addPoints(n, "福豆转换积分");
            return null;
        });
        s.on("bean", "pointsList", c -> obj("hasmore", false, "list", byDay(c.member().bean_log, "cef_addtime")));
        s.on("member_points", "pointsList", c -> obj("list", byDay(c.member().points_log, "fpl_addtime")));
        s.on("member_recharge", "Pd_detail", c -> c.page("pd_detail", c.member().pd_log));

        s.on("gold_coins", "recharge_rules", c -> obj("rules", c.state.recharge_rules));
        s.on("member_recharge", "phoneRecharge_add", c -> {
            State.Member m = c.member();
            double amount = State.number(c.p("amount"));
            if (!(amount > 0)) throw Call.fail("请输入充值金额");
            String give = "0";
            for (Map<String, String> rule : c.state.recharge_rules) {
                if (Double.parseDouble(rule.get("amount")) == amount) give = rule.get("give");
            }
            String sn = "pd" + c.state.nextId();
            Map<String, String> order = State.row("pay_sn", sn, "member_id", m.member_id,
                    "amount", State.money(amount), "give", give, "state", "0");
            c.state.pd_recharges.add(order);
            double bonus = Double.parseDouble(give);
            c.state.awaitPayment(sn, () -> {
                order.put("state", "1");
                m.addPredeposit(amount, "账户充值");
                if (bonus > 0) m.addPredeposit(bonus, "充值赠送");
            });
            return obj("pay_sn", sn);
        });
        // The Alipay notify address of the top-up (CefConstant.ALI_PAY_CALLBACK_5): the host calls it
        // once it has the money.
        s.on("member_recharge", "notify", c -> {
            String status = c.p("trade_status");
            if (!status.equals("TRADE_SUCCESS") && !status.equals("TRADE_FINISHED")) throw Call.fail("未支付");
            if (!c.state.hostPaid(c.p("out_trade_no"))) throw Call.fail("订单不存在或已支付");
            return null;
        });
    }

    /** A ledger (newest first) in groups of one day: [{date, items}]. */
    private static List<Map<String, Object>> byDay(List<Map<String, String>> log, String timeField) {
        Map<String, List<Map<String, String>>> days = new LinkedHashMap<>();
        for (Map<String, String> e : log) {
            days.computeIfAbsent(e.get(timeField).substring(0, 10), d -> new ArrayList<>()).add(e);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, String>>> d : days.entrySet()) {
            list.add(obj("date", d.getKey(), "items", d.getValue()));
        }
        return list;
    }
}
