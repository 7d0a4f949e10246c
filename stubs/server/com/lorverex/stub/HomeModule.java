// The replacement backend (a stand-in for the app's server): the home page and its content.
package com.lorverex.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.obj;

/**
 * Act fuelcard_home: the banner and tiles; oil_price: today's prices; fc_activity: the activities
 * with their banner and details; activity_join: a member joins one, once.
 */
class HomeModule {
    static void register(StubServer s) {
        s.on("fuelcard_home", "home", c -> c.state.home);
        s.on("oil_price", "price", c -> obj("article_content", c.state.oil_price));
        s.on("fc_activity", "activity_info", c -> {
            List<Map<String, String>> open = new ArrayList<>();
            List<Map<String, String>> banner = new ArrayList<>();
            for (Map<String, String> a : c.state.activities) {
                if (ended(a)) continue;
                open.add(a);
                banner.add(State.row("image", a.get("image_url"), "data", a.get("ac_id")));
            }
            Map<String, Object> page = c.page("activity_list", open);
            page.put("display", obj("advList", banner));
            return page;
        });
        s.on("fc_activity", "getInfo", c -> {
            Map<String, String> a = activity(c, c.p("ac_id"));
            Map<String, String> info = State.row();
            info.putAll(a);
            State.Member m = c.memberOrNull();
            // The join button shows while the member may still join.
            info.put("staff_state", "1".equals(a.get("staff_state")) && (m == null || !m.activities_joined.contains(a.get("ac_id"))) ? "1" : "0");
            return obj("info", info);
        });
        s.on("activity_join", "activity_join", c -> {
            State.Member m = c.member();
            Map<String, String> a = activity(c, c.p("activity_id"));
            if (!"1".equals(a.get("staff_state"))) throw Call.fail("该活动无需报名");
            if (m.activities_joined.contains(a.get("ac_id"))) throw Call.fail("您已参加过该活动");
            m.activities_joined.add(a.get("ac_id"));
            return null;
        });
    }

    private static boolean ended(Map<String, String> a) {
        return !"1".equals(a.get("state")) || a.get("ac_end").compareTo(State.today()) < 0;
    }

    /** The activity ac_id while it runs; a refusal when it is unknown or over. */
    private static Map<String, String> activity(Call c, String acId) {
        for (Map<String, String> a : c.state.activities) {
            if (a.get("ac_id").equals(acId)) {
                if (ended(a)) throw Call.fail("活动已过期");
                return a;
            }
        }
        throw Call.fail("活动不存在");
    }
}
