// The replacement backend (a stand-in for the app's server): shipping addresses.
package com.lorverex.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;

/** Act member_address: the member's addresses, the default one first. */
class AddressModule {
    /**
     * Request parameters that edit copies into an address row; is_default is then reduced to "1"
     * or "0".
     */
    static final String[] FIELDS = {"true_name", "mob_phone", "area_info", "address", "is_default"};

    static void register(StubServer s) {
        s.on("member_address", "address_list", c -> obj("address_list", list(c.member())));
        s.on("member_address", "address_add_v3", AddressModule::add);
        s.on("member_address", "address_edit", c -> {
            edit(c, find(c));
            return null;
        });
        s.on("member_address", "address_del", c -> {
            c.member().addresses.remove(find(c));
            return null;
        });
    }

    /** The member's addresses, the default one first. */
    static List<Map<String, String>> list(State.Member m) {
        List<Map<String, String>> all = new ArrayList<>(m.addresses);
        // Sorts descending on the is_default string, so "1" comes before "0"; List.sort is stable,
        // so the others keep their insertion order.
        all.sort((a, b) -> b.get("is_default").compareTo(a.get("is_default")));
        return all;
    }

    static Object add(Call c) {
        State.Member m = c.member();
        // The row gets a fresh id before edit fills it; edit throws on missing fields before the
        // add below, so a refused address never enters the list.
        Map<String, String> a = State.row("address_id", c.state.nextId(), "is_visible", "0");
        edit(c, a);
        m.addresses.add(a);
        return obj("address_id", a.get("address_id"));
    }

    private static void edit(Call c, Map<String, String> a) {
        if (c.p("true_name").isEmpty() || c.p("mob_phone").isEmpty() || c.p("area_info").isEmpty()
                || c.p("address").isEmpty()) throw fail("请填写完整的收货信息");
        for (String f : FIELDS) a.put(f, c.p(f));
        // Any value but "1" becomes "0"; choosing "1" clears the flag on the member's other
        // addresses, so at most one stays default.
        if (!a.get("is_default").equals("1")) a.put("is_default", "0");
        else for (Map<String, String> other : c.member().addresses) if (other != a) other.put("is_default", "0");
    }

    /**
     * Searches only this member's addresses, so an address_id belonging to another member is
     * refused like an unknown one.
     */
    private static Map<String, String> find(Call c) {
        for (Map<String, String> a : c.member().addresses)
            if (a.get("address_id").equals(c.p("address_id"))) return a;
        throw fail("地址不存在");
    }
}
