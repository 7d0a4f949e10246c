// The replacement backend (a stand-in for the app's server): login, register, picture and SMS codes,
// passwords, the bound phone and third-party identities.
package com.lorverex.stub;

import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;

/**
 * Acts login, register, reset_password, change_mobile and third_account. Passwords are kept as the
 * app sends them: the app sends the typed text at login, register, reset and change alike.
 */
class LoginModule {
    static void register(StubServer s) {
        s.on("login", "index", LoginModule::login);
        s.on("login", "other_login", LoginModule::otherLogin);
        s.on("login", "register", c -> loginReply(c.state, newMember(c)));
        s.on("login", "register_from_other", LoginModule::registerFromOther);
        s.on("register", "get_check_code_mobile", LoginModule::pictureCode);
        s.on("register", "get_verify_code_pc", LoginModule::smsCode);
        s.on("reset_password", "reset_password", LoginModule::resetPassword);
        s.on("change_mobile", "validate_passwd", c -> {
            checkPassword(c.member(), c.p("password"), "密码错误");
            if (c.state.memberByMobile(c.p("member_mobile")) != null) throw fail("该手机号已被绑定");
            return null;
        });
        s.on("change_mobile", "modify_bind_mobile", LoginModule::modifyBindMobile);
        s.on("change_mobile", "modify_password_new", LoginModule::modifyPassword);
        s.on("third_account", "index", c -> {
            State.Member m = c.member();
            return obj("qq", bound(m, "qq"), "weixin", bound(m, "weixin"), "sina", bound(m, "sina"));
        });
        s.on("third_account", "setting_third", LoginModule::bindThird);
        s.on("third_account", "close_third", c -> {
            if (c.member().third.remove(c.p("type")) == null) throw fail("未绑定该账号");
            return null;
        });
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
        State.Member m = owner(c.state, c.p("type"), c.p("user_id"));
        if (m == null) throw fail("该账号未注册");
        return loginReply(c.state, m);
    }

    /** Checks the SMS code of flag reg and creates the member from mobile and password. */
    static State.Member newMember(Call c) {
        String mobile = c.p("mobile");
        if (c.state.memberByMobile(mobile) != null) throw fail("该手机号已注册");
        if (c.p("password").isEmpty()) throw fail("请输入密码");
        if (!c.p("password").equals(c.p("password_confirm"))) throw fail("两次密码不一致");
        String inviter = c.p("inviter_code");
        if (!inviter.isEmpty() && c.state.memberByMobile(inviter) == null) throw fail("邀请人不存在");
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
        if (owner(c.state, c.p("type"), c.p("user_id")) != null) throw fail("该第三方账号已绑定其他用户");
        State.Member m = newMember(c);
        m.third.put(c.p("type"), State.row("user_id", c.p("user_id"), "nick_name", c.p("nick_name")));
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
        if (c.p("member_passwd").isEmpty()) throw fail("请输入新密码");
        m.password = c.p("member_passwd");
        return null;
    }

    static void checkPassword(State.Member m, String password, String refusal) {
        if (!m.password.equals(password)) throw fail(refusal);
    }

    /** The new phone needs its SMS code of flag reset; it becomes the user name too where they were the same. */
    static Object modifyBindMobile(Call c) {
        State.Member m = c.member();
        String mobile = c.p("mobile_phone");
        checkPassword(m, c.p("password"), "密码错误");
        State.Member owner = c.state.memberByMobile(mobile);
        if (owner == m) throw fail("新手机号不能和当前手机号一致");
        if (owner != null) throw fail("该手机号已被绑定");
        if (!c.state.checkSms(mobile, "reset", c.p("verifycode"))) throw fail("短信验证码错误");
        if (m.username.equals(m.mobile)) m.username = mobile;
        m.mobile = mobile;
        return null;
    }

    static Object modifyPassword(Call c) {
        State.Member m = c.member();
        checkPassword(m, c.p("old_passwd"), "原密码错误");
        if (c.p("new_passwd").length() < 6) throw fail("新密码不能少于6位");
        m.password = c.p("new_passwd");
        return null;
    }

    static String bound(State.Member m, String type) {
        return m.third.containsKey(type) ? "1" : "0";
    }

    /** The member a third-party identity is bound to, or null. */
    static State.Member owner(State st, String type, String userId) {
        for (State.Member m : st.members) {
            Map<String, String> t = m.third.get(type);
            if (t != null && t.get("user_id").equals(userId)) return m;
        }
        return null;
    }

    /**
     * Binds the identity (type, user_id, nick_name) to the member of the key; the login screen's
     * bind mode also sends uname_mobile and password, which must name the same member.
     */
    static Object bindThird(Call c) {
        State.Member m = c.member();
        if (!c.p("uname_mobile").isEmpty()) {
            if (!c.p("uname_mobile").equals(m.mobile) && !c.p("uname_mobile").equals(m.username))
                throw fail("用户名或密码错误");
            checkPassword(m, c.p("password"), "用户名或密码错误");
        }
        String type = c.p("type");
        if (!type.equals("qq") && !type.equals("weixin") && !type.equals("sina")) throw fail("不支持的账号类型");
        if (c.p("user_id").isEmpty()) throw fail("授权信息不完整");
        State.Member owner = owner(c.state, type, c.p("user_id"));
        if (owner != null && owner != m) throw fail("该第三方账号已绑定其他用户");
        if (owner == null && m.third.containsKey(type)) throw fail("已绑定其他同类账号，请先解绑");
        m.third.put(type, State.row("user_id", c.p("user_id"), "nick_name", c.p("nick_name")));
        return null;
    }
}
