// The replacement backend (a stand-in for the app's server): a salesman issues cards to customers.
package com.lorverex.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;

/**
 * Act salesman, open to members with internal_salesman or station_salesman "1": the stock
 * (salesman_cards) and the issued cards (cards_has_send), paged with their count as sum; a picture
 * code in a cookie session (issuer "salesman"); the SMS code to the receiver's mobile (flag
 * "grant") once the picture code is right; send_card hands the cards of sn_no ("A,B,") to that
 * mobile, where they wait unbound for its member (CardModule).
 */
class SalesmanModule {
    static void register(StubServer s) {
        s.on("salesman", "salesman_cards", c -> listed(c, stock(c)));
        s.on("salesman", "cards_has_send", c -> {
            List<Map<String, String>> issued = new ArrayList<>();
            String id = salesman(c).member_id;
            for (Map<String, String> card : c.state.cards)
                if (id.equals(card.get("salesman_id")) && !CardModule.f(card, "getcard_people_phone").isEmpty()) issued.add(card);
            issued.sort((a, b) -> CardModule.f(b, "get_card_date").compareTo(CardModule.f(a, "get_card_date")));
            return listed(c, issued);
        });
        s.on("salesman", "get_check_code_mobile", c -> {
            String nchash = c.state.newCaptcha(c.newSession(), "salesman");
            return obj("check_code", c.state.lastCaptcha, "nchash", nchash);
        });
        s.on("salesman", "salesman_send", c -> {
            salesman(c);
            if (!c.state.checkCaptcha(c.session(), "salesman", c.p("nchash"), c.p("check_code")))
                throw fail("图片验证码错误");
            if (!c.p("mobile").matches("1\\d{10}")) throw fail("请输入正确的手机号");
            c.state.newSms(c.p("mobile"), "grant");
            return null;
        });
        s.on("salesman", "send_card", SalesmanModule::sendCard);
    }

    static Object sendCard(Call c) {
        List<Map<String, String>> stock = stock(c), cards = new ArrayList<>();
        for (String no : c.p("sn_no").split(",")) {
            if (no.trim().isEmpty()) continue;
            Map<String, String> card = c.state.card(no.trim());
            if (!stock.contains(card)) throw fail("油卡" + no.trim() + "不在您的库存中");
            cards.add(card);
        }
        if (cards.isEmpty()) throw fail("请选择需要发放的油卡");
        if (!c.state.checkSms(c.p("mobile"), "grant", c.p("verifycode"))) throw fail("短信验证码错误");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        for (Map<String, String> card : cards) {
            card.put("getcard_people_phone", c.p("mobile"));
            card.put("customer_name", c.p("cardReceiver"));
            card.put("get_card_date", now);
            card.put("getcard_time", now);
            card.put("is_getcard", "1");
        }
        return null;
    }

    /** The salesman's stock: the cards of salesman_id not issued yet. */
    private static List<Map<String, String>> stock(Call c) {
        String id = salesman(c).member_id;
        List<Map<String, String>> stock = new ArrayList<>();
        for (Map<String, String> card : c.state.cards)
            if (id.equals(card.get("salesman_id")) && CardModule.f(card, "getcard_people_phone").isEmpty()
                    && CardModule.f(card, "fcard_mid").isEmpty()) stock.add(card);
        return stock;
    }

    private static State.Member salesman(Call c) {
        State.Member m = c.member();
        if (!m.internal_salesman.equals("1") && !m.station_salesman.equals("1")) throw fail("您不是业务员");
        return m;
    }

    /** One page of cards with their count as sum. */
    private static Map<String, Object> listed(Call c, List<Map<String, String>> cards) {
        Map<String, Object> page = c.page("list", cards);
        page.put("sum", String.valueOf(cards.size()));
        return page;
    }
}
