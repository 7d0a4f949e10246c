// The replacement backend (a stand-in for the app's server): a member's oil cards.
package com.lorverex.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;

/**
 * Act fuelcard_bind: the member's bound cards (list_all_binded, paged), bind, un_bind and one card
 * (refresh); fuelcard&op=fuelcard_NotBound: the cards that wait, unbound, for the member's mobile;
 * fuelcard_consume&op=consume_list: a bound card's consumption, newest first, in groups by month.
 * Cards are the rows of State.cards (see State); an unbound card goes back to its member's mobile.
 */
class CardModule {
    static void register(StubServer s) {
        s.on("fuelcard_bind", "list_all_binded", c -> {
            State.Member m = c.member();
            List<Map<String, String>> mine = bound(c.state, m);
            Map<String, Object> page = c.page("list", mine);
            page.put("total_num", String.valueOf(mine.size()));
            page.put("member_name", m.member_truename);
            return page;
        });
        s.on("fuelcard", "fuelcard_NotBound", c -> {
            State.Member m = c.member();
            List<Map<String, String>> waiting = new ArrayList<>();
            for (Map<String, String> card : c.state.cards)
                if (f(card, "fcard_mid").isEmpty() && m.mobile.equals(f(card, "getcard_people_phone"))) waiting.add(card);
            return obj("list", waiting);
        });
        s.on("fuelcard_bind", "bind", CardModule::bind);
        s.on("fuelcard_bind", "un_bind", c -> {
            State.Member m = c.member();
            Map<String, String> card = mine(c);
            card.put("fcard_mid", "");
            card.put("member_name", "");
            card.put("getcard_people_phone", m.mobile);
            card.put("unbind_time", State.now());
            if (bound(c.state, m).isEmpty()) m.is_bind_card = "0";
            return null;
        });
        s.on("fuelcard_bind", "refresh", CardModule::mine);
        s.on("fuelcard_consume", "consume_list", CardModule::consumption);
    }

    static Object bind(Call c) {
        State.Member m = c.member();
        Map<String, String> card = c.state.card(c.p("fcard_no"));
        if (card == null) throw fail("油卡不存在");
        if (!f(card, "fcard_mid").isEmpty()) throw fail("该油卡已被绑定");
        if (!m.mobile.equals(f(card, "getcard_people_phone"))) throw fail("该油卡不属于您，不能绑定");
        if (c.p("is_need_check").equals("true") && (m.member_truename.isEmpty() || m.member_sex.isEmpty()
                || m.id_number.isEmpty() || m.mobile.isEmpty())) throw fail("请先完善个人资料");
        card.put("fcard_mid", m.member_id);
        card.put("member_name", m.member_truename);
        card.put("id_number", m.id_number);
        m.is_bind_card = "1";
        return null;
    }

    static Object consumption(Call c) {
        String no = mine(c).get("fcard_no");
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> r : c.state.consumption) if (r.get("fcard_no").equals(no)) rows.add(r);
        return byMonth(rows, "transaction_time");
    }

    /** The rows newest first by their time field, in groups {lg_title "yyyy年MM月", lg_content}. */
    static List<Object> byMonth(List<Map<String, String>> rows, String time) {
        rows.sort((a, b) -> b.get(time).compareTo(a.get(time)));
        Map<String, List<Map<String, String>>> months = new LinkedHashMap<>();
        for (Map<String, String> r : rows) {
            String t = r.get(time);
            months.computeIfAbsent(t.substring(0, 4) + "年" + t.substring(5, 7) + "月", k -> new ArrayList<>()).add(r);
        }
        List<Object> groups = new ArrayList<>();
        months.forEach((title, list) -> groups.add(obj("lg_title", title, "lg_content", list)));
        return groups;
    }

    /** The member's bound cards, in the order of State.cards. */
    static List<Map<String, String>> bound(State s, State.Member m) {
        List<Map<String, String>> mine = new ArrayList<>();
        for (Map<String, String> card : s.cards) if (m.member_id.equals(card.get("fcard_mid"))) mine.add(card);
        return mine;
    }

    /** The card fcard_no if it is bound to the member; a refusal otherwise. */
    static Map<String, String> mine(Call c) {
        Map<String, String> card = c.state.card(c.p("fcard_no"));
        if (card == null || !c.member().member_id.equals(card.get("fcard_mid"))) throw fail("油卡不存在或未绑定");
        return card;
    }

    /** A card's field, "" when it has none. */
    static String f(Map<String, String> card, String name) {
        String v = card.get(name);
        return v == null ? "" : v;
    }
}
