// The replacement backend (a stand-in for the app's server): all of its state, kept in memory.
package com.lorverex.stub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The public fields named as in stubs/data.json are seeded from it; the others start empty.
 * Rows of the catalogue are plain string maps with the field names the app reads. Each module
 * adds the fields and entities it needs here.
 */
public class State {
    public static class Member {
        public String member_id = "", username = "", mobile = "", password = "";
        public String member_nickname = "", member_truename = "", member_sex = "", member_birthday = "";
        public String id_number = "", member_avatar = "", invite_code = "", inviter = "";
        public String is_bind_card = "0", complete_flag = "0";
        public String internal_salesman = "0", station_salesman = "0", gas_station_id = "", gas_station_name = "";
        /** Third-party accounts: type (qq, weixin, sina) → {user_id, nick_name}. */
        public Map<String, Map<String, String>> third = new HashMap<>();
        /** The balance (燃料金, yuan), beans (福豆) and points (积分). */
        public double available_predeposit;
        public int total_bean, fuelcard_points;
        /** Shipping addresses: {address_id, true_name, mob_phone, area_info, address, is_default, is_visible}. */
        public List<Map<String, String>> addresses = new ArrayList<>();

        // -- shell, account, my center

        // -- home, wallet
        /** Beans that may be turned into points now (part of total_bean); the day of the last sign-in (yyyy-MM-dd). */
        public int rea_changeBean;
        public String signed_on = "";
        /** Ledgers, newest first: beans {cef_addtime, cef_beans, cef_desc}, points {fpl_addtime, fpl_points, fpl_desc}, balance {lg_add_time, lg_av_amount, lg_desc}. */
        public List<Map<String, String>> bean_log = new ArrayList<>(), points_log = new ArrayList<>(), pd_log = new ArrayList<>();
        /** The ac_id of each activity the member joined. */
        public List<String> activities_joined = new ArrayList<>();

        /** Adds n beans (n < 0 takes them) with a bean-ledger entry. */
        public void addBeans(int n, String desc) {
            total_bean += n;
            bean_log.add(0, row("cef_addtime", now(), "cef_beans", signed(n), "cef_desc", desc));
        }

        /** Adds n points (n < 0 takes them) with a points-ledger entry; none when n is 0. */
        public void addPoints(int n, String desc) {
            if (n == 0) return;
            fuelcard_points += n;
            points_log.add(0, row("fpl_addtime", now(), "fpl_points", signed(n), "fpl_desc", desc));
        }

        /** Adds yuan to the balance (yuan < 0 takes it), in cents, with a balance-ledger entry; none when yuan is 0. */
        public void addPredeposit(double yuan, String desc) {
            if (yuan == 0) return;
            available_predeposit = cents(available_predeposit + yuan);
            pd_log.add(0, row("lg_add_time", now(), "lg_av_amount", (yuan > 0 ? "+" : "") + money(yuan), "lg_desc", desc));
        }

        // -- oil cards, salesman

        // -- recharge, applications

        // -- invoices
        /**
         * What the member paid on card recharges and applications (yuan): the payments module raises
         * it when an order is paid; the invoice limit is this less what was invoiced.
         */
        public double paid_total;
        /**
         * Invoice applications, oldest first: {id, fc_time, fc_send (0 not sent, 1 sent, 2 received,
         * 3 refused), fc_state (1 ordinary, 2 VAT), fc_money, fc_title, fc_content, peopleORcompany,
         * fc_company, duty_number, company_address, company_phone, bank_deposit, account_number,
         * fc_rec_mobphone, fc_rec_province, fc_goto_addr}.
         */
        public List<Map<String, String>> invoices = new ArrayList<>();

        // -- shop, goods orders
        /** Favourites {fav_id, goods_commonid}, cart lines {cart_id, goods_id, goods_num}, footprints (goods_commonid, newest first). */
        public List<Map<String, String>> favorites = new ArrayList<>(), cart = new ArrayList<>();
        public List<String> footprints = new ArrayList<>();
    }

    public List<Member> members = new ArrayList<>();
    public List<Map<String, String>> goods_classes = new ArrayList<>(), goods = new ArrayList<>();
    public List<Map<String, String>> card_types = new ArrayList<>(), cards = new ArrayList<>();
    public List<Map<String, String>> stores = new ArrayList<>(), activities = new ArrayList<>();
    /** Gas stations for the map's search stand-in: {name, address, latitude, longitude}. */
    public List<Map<String, String>> gas_stations = new ArrayList<>();
    /** special_id → article HTML. */
    public Map<String, String> articles = new HashMap<>();
    public String oil_price = "";
    /** The home page: advList and everyQuarter, each [{image, type, data}]. */
    public Map<String, List<Map<String, String>>> home = new HashMap<>();
    /** {version, msg, download}. */
    public Map<String, String> app_version = new HashMap<>();

    /** Auth key → member_id. */
    public Map<String, String> keys = new HashMap<>();
    /** Cookie → session data (captcha issuer + ":" + nchash → code). */
    public Map<String, Map<String, String>> sessions = new HashMap<>();
    /** mobile + ":" + flag → the last SMS code sent (there is no gateway). */
    public Map<String, String> sms = new HashMap<>();
    /** The last picture code issued, for tests. */
    public String lastCaptcha = "";
    /** Orders waiting for a payment host: sn → what the host's notify of payment does. */
    public Map<String, Runnable> awaitingPayment = new HashMap<>();
    /** The amount UnionPay was asked for, by order: orderId → txnAmt (fen). */
    public Map<String, String> txnAmt = new HashMap<>();
    /** The last id handed out by nextId. */
    public int lastId = 1000;
    /** act + "&" + op → the refusal the server gives that call once, as a busy server would. */
    public Map<String, String> busy = new HashMap<>();

    // -- shell, account, my center
    /** Feedback sent: {member_id, feedback, time}. */
    public List<Map<String, String>> feedback = new ArrayList<>();
    /** Avatar pictures by their address: url → the picture's bytes. */
    public Map<String, byte[]> avatars = new HashMap<>();

    // -- home, wallet
    /** Beans a day's sign-in gives; the top-up rules [{amount, give}] (yuan). */
    public int sign_in_beans;
    public List<Map<String, String>> recharge_rules = new ArrayList<>();
    /** Balance top-up orders: {pay_sn, member_id, amount, give, state ("0" unpaid, "1" paid)}. */
    public List<Map<String, String>> pd_recharges = new ArrayList<>();

    /** The time now as the ledgers show it, and its day. */
    public static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.CHINA).format(new java.util.Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }

    static String signed(int n) {
        return (n > 0 ? "+" : "") + n;
    }

    // -- oil cards, salesman
    /*
     * A card (a row of cards above) has the text fields fcard_no (its key), card_type_id, card_type,
     * fcard_amount (the balance in yuan, "500.00": what a recharge raises), fcard_points,
     * sinopec_balance, last_consume_time, member_name (of the bound member), customer_name (the
     * receiver), and its owners: salesman_id (the salesman whose stock it is while
     * getcard_people_phone is ""), getcard_people_phone (the mobile it was issued or sent to: it
     * waits there, unbound, for the member with that mobile), fcard_mid (the member_id it is bound
     * to, "" when unbound); get_card_date and getcard_time when issued, unbind_time.
     */
    /** Card consumption: {fcard_no, address, transaction_time, time_formate, transaction_type, transaction_money, reward_points, sinopec_balance}. */
    public List<Map<String, String>> consumption = new ArrayList<>();

    /** The card numbered fcard_no, or null. */
    public Map<String, String> card(String fcard_no) {
        for (Map<String, String> c : cards) if (c.get("fcard_no").equals(fcard_no)) return c;
        return null;
    }

    // -- recharge, applications
    /** Recharge orders (RechargeModule) and card application orders (ApplyModule), oldest first. */
    public List<Map<String, String>> recharges = new ArrayList<>(), applies = new ArrayList<>();

    /** Ships the paid application apply_sn, as no shipping host exists (a test's call); false if none waits. */
    public synchronized boolean shipApply(String apply_sn) {
        return ApplyModule.ship(this, apply_sn);
    }

    // -- invoices
    /** The invoice contents: {content_id, content_name}. */
    public List<Map<String, String>> invoice_contents = new ArrayList<>();
    /**
     * Invoice id → its delivery: {type "json", express_name, shipping_code, deliver_info: ["time  text",
     * oldest first]} or {type "url", deliver_info: a tracking page}.
     */
    public Map<String, Map<String, Object>> invoice_deliveries = new HashMap<>();

    /**
     * The back office ships a member's invoice (fc_send "0" → "1") with its tracking steps ("time  text",
     * oldest first): a test's own call, as no shipping host exists.
     */
    public synchronized void shipInvoice(String id, String expressName, String shippingCode, String... steps) {
        for (Member m : members)
            for (Map<String, String> inv : m.invoices)
                if (inv.get("id").equals(id)) {
                    inv.put("fc_send", "1");
                    Map<String, Object> d = new HashMap<>();
                    d.put("type", "json");
                    d.put("express_name", expressName);
                    d.put("shipping_code", shippingCode);
                    d.put("deliver_info", java.util.Arrays.asList(steps));
                    invoice_deliveries.put(id, d);
                    return;
                }
        throw new IllegalArgumentException("no invoice " + id);
    }

    // -- shop, goods orders
    /** A goods order; its goods lines {rec_id, goods_id, goods_name, goods_price, goods_num, image_240_url}. */
    public static class Order {
        public String order_id = "", order_sn = "", pay_sn = "", member_id = "", store_name = "自营商城";
        /** "0" cancelled, "10" unpaid, "20" paid, "30" shipped, "40" received. */
        public String order_state = "10", order_amount = "0.00", honny_type = "", dlyp_id = "", dlyp_name = "";
        public long add_time, payment_time, shipping_time;
        public String reciver_name = "", mob_phone = "", address = "", order_message = "";
        public String e_name = "", shipping_code = "";
        /** Tracking lines "time  text" (two spaces), oldest first. */
        public List<String> deliver_info = new ArrayList<>();
        public List<Map<String, String>> goods = new ArrayList<>();
        /** Refunds {rec_id ("" for the whole order), goods_name, goods_num, refund_amount, buyer_message, seller_state, refund_state, seller_message, admin_message}. */
        public List<Map<String, String>> refunds = new ArrayList<>();
        /** The balance part held for a payment host, returned by order_pay_interrupt. */
        public double pd_amount;
        public boolean deleted;
    }

    public List<Order> orders = new ArrayList<>();
    /**
     * pay_sn → what order_pay_interrupt does for it: gives back the balance part taken before a
     * payment host. Any module whose orders take such a part puts its own here.
     */
    public Map<String, Runnable> interrupts = new HashMap<>();

    private static final Random random = new Random();

    static State load(File data) {
        try (Reader r = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            return StubServer.GSON.fromJson(r, State.class);
        } catch (IOException e) {
            throw new IllegalStateException("seed data " + data.getAbsolutePath(), e);
        }
    }

    /** A new id, unique in this state. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** A row of string fields from key, value pairs. */
    public static Map<String, String> row(String... kv) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    /** An amount of money as the app shows it, e.g. "100.00". */
    public static String money(double yuan) {
        return String.format("%.2f", yuan);
    }

    /** An amount rounded to cents. */
    public static double cents(double yuan) {
        return Math.round(yuan * 100) / 100.0;
    }

    /** A number as sent, 0 when it is none. */
    public static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A module's order of sn waits for a payment host; onPaid runs when the host reports it paid. */
    public void awaitPayment(String sn, Runnable onPaid) {
        awaitingPayment.put(sn, onPaid);
    }

    /**
     * What a payment host's notify does when it has taken the payment for sn: a test's own call, as
     * the hosts can't be had. False when nothing waits for sn.
     */
    public synchronized boolean hostPaid(String sn) {
        Runnable r = awaitingPayment.remove(sn);
        if (r != null) r.run();
        return r != null;
    }

    public Member member(String id) {
        for (Member m : members) if (m.member_id.equals(id)) return m;
        return null;
    }

    public Member memberByMobile(String mobile) {
        for (Member m : members) if (m.mobile.equals(mobile)) return m;
        return null;
    }

    /** A new auth key for the member; earlier keys stay valid. */
    public String newKey(Member m) {
        String key = UUID.randomUUID().toString().replace("-", "");
        keys.put(key, m.member_id);
        return key;
    }

    /** Puts a new picture code in the session and returns its nchash. */
    public String newCaptcha(Map<String, String> session, String issuer) {
        String chars = "ABCDEFGHJKMNPQRSTUVWXY23456789";
        StringBuilder code = new StringBuilder();
        for (int n = 0; n < 4; n++) code.append(chars.charAt(random.nextInt(chars.length())));
        String nchash = UUID.randomUUID().toString().substring(0, 8);
        session.put(issuer + ":" + nchash, code.toString());
        lastCaptcha = code.toString();
        return nchash;
    }

    /** Checks a typed picture code (any case) and uses it up. */
    public boolean checkCaptcha(Map<String, String> session, String issuer, String nchash, String typed) {
        String code = session.remove(issuer + ":" + nchash);
        return code != null && code.equalsIgnoreCase(typed.trim());
    }

    /** "Sends" a new SMS code for mobile and flag, and returns it. */
    public String newSms(String mobile, String flag) {
        String code = String.format("%06d", random.nextInt(1000000));
        sms.put(mobile + ":" + flag, code);
        return code;
    }

    /** Checks an SMS code and uses it up when right. */
    public boolean checkSms(String mobile, String flag, String code) {
        if (code.isEmpty() || !code.equals(sms.get(mobile + ":" + flag))) return false;
        sms.remove(mobile + ":" + flag);
        return true;
    }

    /** The SMS code last sent to mobile for flag, for tests. */
    public String smsCode(String mobile, String flag) {
        return sms.get(mobile + ":" + flag);
    }
}
