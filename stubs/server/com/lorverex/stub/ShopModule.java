// The replacement backend (a stand-in for the app's server): the shop's goods, favourites, footprints and cart.
package com.lorverex.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;

/** Acts goods_class, goods, favorites, member_footprint and member_cart. */
class ShopModule {
    static final String[] LIST_FIELDS = {"goods_commonid", "gc_id_1", "goods_name", "goods_salenum", "goods_price",
            "goods_marketprice", "goods_discount", "goods_beans", "goods_image_url"};

    static void register(StubServer s) {
        s.on("goods_class", "", c -> obj("class_list", c.state.goods_classes));
        s.on("goods", "goods_commonlist", c -> {
            List<Map<String, String>> found = new ArrayList<>();
            for (Map<String, String> g : c.state.goods)
                if ((c.p("gc_id").isEmpty() || c.p("gc_id").equals(g.get("gc_id_1")))
                        && g.get("goods_name").contains(c.p("keyword").trim())) found.add(pick(g, LIST_FIELDS));
            return c.page("goods_commonlist", found);
        });
        s.on("goods", "goods_detail_list", ShopModule::detail);
        s.on("member_footprint", "add_footprint", c -> {
            String id = goods(c.state, c.p("goods_commonid"), c.p("goods_id")).get("goods_commonid");
            List<String> steps = c.member().footprints;
            steps.remove(id);
            steps.add(0, id);
            return null;
        });
        s.on("favorites", "member_favorites", c -> {
            String id = goods(c.state, c.p("goods_commonid"), c.p("goods_id")).get("goods_commonid");
            State.Member m = c.member();
            for (Map<String, String> f : m.favorites)
                if (f.get("goods_commonid").equals(id)) throw fail("您已经收藏过该商品");
            m.favorites.add(0, State.row("fav_id", c.state.nextId(), "goods_commonid", id));
            return null;
        });
        s.on("favorites", "favorites_list", c -> {
            List<Map<String, Object>> all = new ArrayList<>();
            for (Map<String, String> f : c.member().favorites)
                all.add(obj("fav_id", f.get("fav_id"), "goods_commonlist",
                        Collections.singletonList(pick(goods(c.state, f.get("goods_commonid"), ""), LIST_FIELDS))));
            return c.page("favorites_list", all);
        });
        s.on("favorites", "del_favorites", c -> {
            if (!c.member().favorites.removeIf(f -> f.get("fav_id").equals(c.p("fav_id")))) throw fail("该收藏不存在");
            return null;
        });
        s.on("member_cart", "cart_add", c -> {
            Map<String, String> g = goods(c.state, "", c.p("goods_id"));
            State.Member m = c.member();
            int n = c.i("quantity", 0);
            Map<String, String> line = null;
            for (Map<String, String> l : m.cart) if (l.get("goods_id").equals(g.get("goods_id"))) line = l;
            int total = n + (line == null ? 0 : Integer.parseInt(line.get("goods_num")));
            if (n < 1) throw fail("购买数量不正确");
            if (total > Integer.parseInt(g.get("goods_storage"))) throw fail("库存不足");
            if (line == null) m.cart.add(line = State.row("cart_id", c.state.nextId(), "goods_id", g.get("goods_id")));
            line.put("goods_num", String.valueOf(total));
            return null;
        });
        s.on("member_cart", "cart_list", ShopModule::cart);
        s.on("member_cart", "cart_edit_quantity", c -> {
            Map<String, String> line = cartLine(c.member(), c.p("cart_id"));
            int n = c.i("quantity", 0);
            if (n < 1) throw fail("购买数量不能小于1");
            if (n > Integer.parseInt(goods(c.state, "", line.get("goods_id")).get("goods_storage"))) throw fail("库存不足");
            line.put("goods_num", String.valueOf(n));
            return null;
        });
        s.on("member_cart", "cart_clear", c -> {
            c.member().cart.clear();
            return null;
        });
    }

    /** The goods of commonid, else of goods_id; a refusal when there is none. */
    static Map<String, String> goods(State s, String commonid, String goodsId) {
        for (Map<String, String> g : s.goods)
            if (!commonid.isEmpty() ? g.get("goods_commonid").equals(commonid) : g.get("goods_id").equals(goodsId)) return g;
        throw fail("商品不存在");
    }

    static Map<String, String> cartLine(State.Member m, String cartId) {
        for (Map<String, String> l : m.cart) if (l.get("cart_id").equals(cartId)) return l;
        throw fail("购物车中没有该商品");
    }

    static Map<String, String> pick(Map<String, String> g, String... fields) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String f : fields) out.put(f, g.get(f));
        return out;
    }

    private static Object detail(Call c) {
        Map<String, String> g = goods(c.state, c.p("goods_commonid"), c.p("first_goods_id"));
        State.Member m = c.memberOrNull();
        boolean favorite = m != null && m.favorites.stream().anyMatch(f -> f.get("goods_commonid").equals(g.get("goods_commonid")));
        List<Map<String, String>> commend = new ArrayList<>();
        for (Map<String, String> o : c.state.goods) if (o != g) commend.add(pick(o, LIST_FIELDS));
        return obj("goods_info", pick(g, "goods_id", "goods_commonid", "gc_id_1", "goods_name", "goods_price",
                        "goods_marketprice", "goods_beans", "goods_salenum", "goods_storage"),
                "goods_image", Collections.singletonList(g.get("goods_image_url")), "is_favorate", favorite ? "1" : "0",
                "goods_commendlist", commend);
    }

    /** The cart by store, and the goods not in it as recommendations. */
    private static Object cart(Call c) {
        Map<String, List<Map<String, String>>> stores = new LinkedHashMap<>();
        List<Map<String, String>> rest = new ArrayList<>(c.state.goods);
        for (Map<String, String> l : c.member().cart) {
            Map<String, String> g = goods(c.state, "", l.get("goods_id"));
            rest.remove(g);
            Map<String, String> line = pick(g, "goods_id", "goods_commonid", "goods_name", "goods_price", "goods_storage",
                    "goods_beans", "goods_image_url");
            line.put("cart_id", l.get("cart_id"));
            line.put("goods_num", l.get("goods_num"));
            stores.computeIfAbsent(g.get("store_name"), k -> new ArrayList<>()).add(line);
        }
        List<Object> cartList = new ArrayList<>();
        stores.forEach((name, lines) -> cartList.add(obj("store_name", name, "goods_list", lines)));
        List<Map<String, String>> commend = new ArrayList<>();
        for (Map<String, String> g : rest) commend.add(pick(g, LIST_FIELDS));
        return obj("cart_list", cartList, "goods_commonlist", commend);
    }
}
