// The replacement backend (a stand-in for the app's server): my center, profile, feedback, app
// version and the CMS articles.
package com.lorverex.stub;

import java.util.Base64;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;

/** Acts member_index, personal_data, member_feedback, apk_version and fuelcard_cms. */
class MemberModule {
    static void register(StubServer s) {
        s.on("member_index", "cef_member", c -> {
            State.Member m = c.member();
            return obj("member_info", obj("user_name", m.username, "avator", m.member_avatar,
                    "member_nickname", m.member_nickname, "member_truename", m.member_truename,
                    "member_sex", m.member_sex, "id_number", m.id_number, "member_birthday", m.member_birthday,
                    "internal_salesman", m.internal_salesman, "station_salesman", m.station_salesman));
        });
        s.on("personal_data", "change_personal_data", MemberModule::changePersonalData);
        s.on("member_feedback", "feedback_add", c -> {
            State.Member m = c.member();
            if (c.p("feedback").trim().isEmpty()) throw fail("请输入反馈内容");
            c.state.feedback.add(State.row("member_id", m.member_id, "feedback", c.p("feedback"),
                    "time", State.now()));
            return null;
        });
        s.on("apk_version", "latest_version", c -> {
            if (compareVersions(c.state.app_version.get("version"), c.p("version")) <= 0)
                throw fail(201, "已是最新版本");
            return obj("msg", c.state.app_version.get("msg"), "download", c.state.app_version.get("download"));
        });
        s.on("fuelcard_cms", "cms_contents", c -> {
            String html = c.state.articles.get(c.p("special_id"));
            if (html == null) throw fail("文章不存在");
            return obj("article_content", html);
        });
    }

    /**
     * Saves the profile; the birthday, once set, stays. A non-empty base64_string is the new
     * avatar: it is kept under a new address, which the reply gives as url.
     */
    static Object changePersonalData(Call c) {
        State.Member m = c.member();
        if (c.p("member_nickname").isEmpty()) throw fail("请填写昵称");
        String sex = c.p("member_sex");
        if (!sex.isEmpty() && !sex.equals("0") && !sex.equals("1")) throw fail("性别不正确");
        String id = c.p("id_number");
        if (!id.isEmpty() && !id.matches("\\d{15}|\\d{17}[\\dXx]")) throw fail("身份证号不合法");
        String birthday = c.p("member_birthday");
        if (!m.member_birthday.isEmpty() && !m.member_birthday.equals(birthday)) throw fail("生日已经设定不可更改");
        if (!birthday.isEmpty() && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) throw fail("生日格式不正确");
        String url = "";
        if (!c.p("base64_string").isEmpty()) {
            byte[] picture;
            try {
                picture = Base64.getDecoder().decode(c.p("base64_string"));
            } catch (IllegalArgumentException e) {
                throw fail("头像图片格式错误");
            }
            url = "http://img.example/avatar/" + m.member_id + "_" + c.state.nextId() + ".jpg";
            c.state.avatars.put(url, picture);
            m.member_avatar = url;
        }
        m.member_nickname = c.p("member_nickname");
        m.member_truename = c.p("member_truename");
        m.member_sex = sex;
        m.id_number = id;
        m.member_birthday = birthday;
        m.complete_flag = c.p("complete_flag").equals("1") ? "1" : "0";
        return obj("content", "修改成功", "url", url);
    }

    /** Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"; "1.0" equals "1"). */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(number(x, i), number(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static long number(String[] parts, int i) {
        if (i >= parts.length) return 0;
        String digits = parts[i].replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }
}
