// The replacement backend: a stand-in for the app's server, on loopback, for tests and the start.
package com.lorverex.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Answers /mobile/index.php?act=..&op=.. on any path and host. Each module puts its handlers in the
 * table under "act&op" (op "" when the URL has none); a handler gets the query and JSON body
 * merged, returns the reply's result, or throws {@link Call#fail} for a refusal.
 */
public class StubServer {
    public interface Handler { Object handle(Call c) throws Exception; }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** The seed data, relative to the project. */
    static final File DATA = new File("stubs/data.json");

    private final HttpServer http;
    private final File data;
    private final Map<String, Handler> routes = new HashMap<>();
    private volatile State state;

    private StubServer(int port, File data) throws IOException {
        this.data = data;
        state = State.load(data);
        LoginModule.register(this);
        PayModule.register(this);
        AddressModule.register(this);
        WalletModule.register(this);
        // -- shell, account, my center
        MemberModule.register(this);

        // -- home, wallet
        HomeModule.register(this);

        // -- oil cards, salesman
        CardModule.register(this);
        SalesmanModule.register(this);

        // -- recharge, applications
        RechargeModule.register(this);
        ApplyModule.register(this);

        // -- invoices
        InvoiceModule.register(this);

        // -- shop, goods orders
        ShopModule.register(this);
        OrderModule.register(this);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts on a free port with the seed data of stubs/data.json. */
    public static StubServer start() {
        return start(0, DATA);
    }

    public static StubServer start(int port, File data) {
        try {
            return new StubServer(port, data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    /** Drops every change: the state is seeded again from the data file. */
    public void reset() {
        state = State.load(data);
    }

    public void on(String act, String op, Handler h) {
        routes.put(act + "&" + op, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        String setCookie = null;
        try {
            Map<String, String> params = new HashMap<>();
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                for (String pair : query.split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) params.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                    else if (!pair.isEmpty()) params.put(decode(pair), "");
                }
            }
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : GSON.fromJson(body, JsonObject.class).entrySet()) {
                    JsonElement v = e.getValue();
                    params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
            String act = params.getOrDefault("act", ""), op = params.getOrDefault("op", "");
            Handler h = routes.get(act + "&" + op);
            if (h == null) throw Call.fail(404, "未知接口 act=" + act + "&op=" + op);
            State s = state;
            Call call = new Call(s, params, ex.getRequestHeaders().getFirst("Cookie"));
            Object result;
            synchronized (s) {
                String refusal = s.busy.remove(act + "&" + op);
                if (refusal != null) throw Call.fail(refusal);
                result = h.handle(call);
            }
            setCookie = call.setCookie;
            reply.put("statusCode", 200);
            reply.put("statusMsg", "");
            reply.put("result", result == null ? new LinkedHashMap<>() : result);
        } catch (Call.Refusal r) {
            reply.put("statusCode", r.code);
            reply.put("statusMsg", r.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            reply.clear();
            reply.put("statusCode", 500);
            reply.put("statusMsg", "服务器错误：" + e);
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (setCookie != null) ex.getResponseHeaders().set("Set-Cookie", Call.COOKIE + "=" + setCookie + "; path=/");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static String decode(String s) throws IOException {
        return URLDecoder.decode(s, "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        return buf.toByteArray();
    }
}
