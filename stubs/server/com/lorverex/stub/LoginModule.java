// The replacement backend (a stand-in for the app's server): login, register, picture and SMS codes.
package com.lorverex.stub;

import java.util.HashMap;
import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;

/** Acts login, register and reset_password. */
class LoginModule {
    static void register(StubServer s) {
        s.on("login", "index", LoginModule::login);
        s.on("login", "other_login", LoginModule::otherLogin);
        s.on("login", "register", c -> loginReply(c.state, newMember(c)));
        s.on("login", "register_from_other", LoginModule::registerFromOther);
        s.on("register", "get_check_code_mobile", LoginModule::pictureCode);
        s.on("register", "get_verify_code_pc", LoginModule::smsCode);
        s.on("reset_password", "reset_password", LoginModule::resetPassword);
    }

    /** The member fields LoginRegisterBean reads, with a new key. */
    static Map<String, Object> loginReply(State st, State.Member m) {
        return obj("key", st.newKey(m), "member_id", m.member_id, "username", m.username,
                "mobile", m.mobile, "member_sex", m.member_sex, "member_birthday", m.member_birthday,
                "member_nickname", m.member_nickname, "member_truename", m.member_truename,
                "id_number", m.id_number, "member_avatar", m.member_avatar, "invite_code", m.invite_code,
                "is_bind_card", m.is_bind_card, "internal_salesman", m.internal_salesman,
                "station_salesman", m.station_salesman, "gas_station_id", m.gas_station_id,
                "gas_station_name", m.gas_station_name);
    }

    static Object login(Call c) {
        String name = c.p("uname_mobile");
        for (State.Member m : c.state.members) {
            if ((m.username.equals(name) || m.mobile.equals(name)) && m.password.equals(c.p("password")))
                return loginReply(c.state, m);
        }
        throw fail("用户名或密码错误");
    }

    static Object otherLogin(Call c) {
        for (State.Member m : c.state.members) {
            Map<String, String> t = m.third.get(c.p("type"));
            if (t != null && t.get("user_id").equals(c.p("user_id"))) return loginReply(c.state, m);
        }
        throw fail("该账号未注册");
    }

    /** Checks the SMS code of flag reg and creates the member from mobile and password. */
    static State.Member newMember(Call c) {
        String mobile = c.p("mobile");
        if (c.state.memberByMobile(mobile) != null) throw fail("该手机号已注册");
        if (!c.state.checkSms(mobile, "reg", c.p("verifycode"))) throw fail("短信验证码错误");
        State.Member m = new State.Member();
        int max = 0;
        for (State.Member o : c.state.members) max = Math.max(max, Integer.parseInt(o.member_id));
        m.member_id = String.valueOf(max + 1);
        m.username = mobile;
        m.mobile = mobile;
        m.invite_code = mobile;
        m.password = c.p("password");
        m.inviter = c.p("inviter_code");
        c.state.members.add(m);
        return m;
    }

    static Object registerFromOther(Call c) {
        State.Member m = newMember(c);
        Map<String, String> t = new HashMap<>();
        t.put("user_id", c.p("user_id"));
        t.put("nick_name", c.p("nick_name"));
        m.third.put(c.p("type"), t);
        return loginReply(c.state, m);
    }

    /** A picture code in a new cookie session; the app draws check_code itself. */
    static Object pictureCode(Call c) {
        String nchash = c.state.newCaptcha(c.newSession(), "register");
        return obj("check_code", c.state.lastCaptcha, "nchash", nchash);
    }

    /** Checks the picture code of the session, then "sends" an SMS code (returned as vcode). */
    static Object smsCode(Call c) {
        if (!c.state.checkCaptcha(c.session(), "register", c.p("nchash"), c.p("check_code")))
            throw fail("图片验证码错误");
        String mobile = c.p("mobile"), flag = c.p("flag");
        State.Member owner = c.state.memberByMobile(mobile);
        if (flag.equals("reg") && owner != null) throw fail("该手机号已注册");
        if (flag.equals("modi") && owner == null) throw fail("该手机号未注册");
        if (flag.equals("reset") && owner != null && owner != c.memberOrNull()) throw fail("该手机号已被绑定");
        return obj("vcode", c.state.newSms(mobile, flag));
    }

    static Object resetPassword(Call c) {
        State.Member m = c.state.memberByMobile(c.p("mobile_phone"));
        if (m == null) throw fail("该手机号未注册");
        if (!c.state.checkSms(m.mobile, "modi", c.p("verifycode"))) throw fail("短信验证码错误");
        m.password = c.p("member_passwd");
        return null;
    }
}
