// The replacement backend (a stand-in for the app's server): one request as a handler sees it.
package com.lorverex.stub;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** The merged parameters (query, then JSON body), the state, the cookie session and reply helpers. */
public class Call {
    static final String COOKIE = "PHPSESSID";

    /** A refusal: the reply carries this statusCode and the message as statusMsg. */
    public static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public final State state;
    private final Map<String, String> params;
    private final String cookie;
    String setCookie;

    Call(State state, Map<String, String> params, String cookieHeader) {
        this.state = state;
        this.params = params;
        String id = "";
        if (cookieHeader != null) {
            for (String part : cookieHeader.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(COOKIE)) id = kv[1];
            }
        }
        cookie = id;
    }

    public static Refusal fail(String msg) {
        return new Refusal(400, msg);
    }

    public static Refusal fail(int code, String msg) {
        return new Refusal(code, msg);
    }

    /** A parameter as text, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public int i(String name, int def) {
        try {
            return (int) Double.parseDouble(p(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The member of the key, or null when the key is missing or unknown. */
    public State.Member memberOrNull() {
        String id = state.keys.get(p("key"));
        return id == null ? null : state.member(id);
    }

    /** The member of the key; a refusal when not logged in. */
    public State.Member member() {
        State.Member m = memberOrNull();
        if (m == null) throw fail("请登录");
        return m;
    }

    /** The data of the session named by the request's cookie (an empty throwaway map if none). */
    public Map<String, String> session() {
        Map<String, String> s = state.sessions.get(cookie);
        return s != null ? s : new HashMap<>();
    }

    /** Opens a new session; the reply sends its cookie with Set-Cookie. */
    public Map<String, String> newSession() {
        setCookie = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> s = new HashMap<>();
        state.sessions.put(setCookie, s);
        return s;
    }

    /** A JSON object from key, value pairs, in order. */
    public static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * One page of a list under listName, with hasmore (a JSON boolean) and page_total: the
     * parameter page is the page size (pagesize on some calls), curpage the 1-based page number.
     */
    public Map<String, Object> page(String listName, List<?> all) {
        int size = Math.max(1, i("page", i("pagesize", 10)));
        int cur = Math.max(1, i("curpage", 1));
        int from = Math.min(all.size(), (cur - 1) * size), to = Math.min(all.size(), from + size);
        return obj(listName, all.subList(from, to), "hasmore", to < all.size(),
                "page_total", (all.size() + size - 1) / size);
    }
}
