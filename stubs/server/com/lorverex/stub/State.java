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

        // -- shell, account, my center (issues 4-6)

        // -- home, wallet (issues 7-8)

        // -- oil cards, salesman (issues 9, 12)

        // -- recharge, applications (issues 10-11)

        // -- invoices (issue 13)

        // -- shop, goods orders (issues 14-15)
    }

    public List<Member> members = new ArrayList<>();
    public List<Map<String, String>> goods_classes = new ArrayList<>(), goods = new ArrayList<>();
    public List<Map<String, String>> card_types = new ArrayList<>(), cards = new ArrayList<>();
    public List<Map<String, String>> stores = new ArrayList<>(), activities = new ArrayList<>();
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
    /** The last id handed out by nextId. */
    public int lastId = 1000;

    // -- shell, account, my center (issues 4-6)

    // -- home, wallet (issues 7-8)

    // -- oil cards, salesman (issues 9, 12)

    // -- recharge, applications (issues 10-11)
    /** Recharge orders (RechargeModule) and card application orders (ApplyModule), oldest first. */
    public List<Map<String, String>> recharges = new ArrayList<>(), applies = new ArrayList<>();

    /** Ships the paid application apply_sn, as no shipping host exists (a test's call); false if none waits. */
    public synchronized boolean shipApply(String apply_sn) {
        return ApplyModule.ship(this, apply_sn);
    }

    // -- invoices (issue 13)

    // -- shop, goods orders (issues 14-15)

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
