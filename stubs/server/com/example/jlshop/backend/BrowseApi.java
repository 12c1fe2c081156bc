/*
 * Backend stand-in (see BackendStub): browsing: search, goods lists by keyword, category or store, the all-goods page, stores.
 * goods/index.php?act=search|category|allgoodhome, store/index.php?act=storelist|info|goods|goodslist, and the store
 * favourites user/index.php?act=collectstore|delcollectstore. Its own data (browse.json): each store's kind (the store
 * list's category codes), credit, spending per head and whether its details are hidden; the brands that the "名牌"
 * search keeps to; the all-goods page's banner. Store favourites live in s.data "storeCollects" as {user_id, store_id}
 * (the favourites screen reads the same list).
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.example.jlshop.backend.ShopApi.*;

class BrowseApi {

    /** Goods per page of the goods lists: small, so that the seed's few goods of a category or search span pages. */
    static final int PAGE_SIZE = 4;
    /** Goods in the all-goods page's "好货推荐": the best sellers. */
    static final int RECOMMEND = 6;

    static void register(BackendStub s) throws IOException {
        s.load("browse.json");

        // goods/search: goods whose name or brand holds the key (none or "" = all); type 2 keeps to the famous brands.
        s.shop("goods", "search", r -> {
            String key = text(r.get("key"));
            boolean famous = "2".equals(r.get("type"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : objects(s.data.getAsJsonArray("goods"))) {
                if ((key.isEmpty() || str(g, "goods_name").contains(key) || str(g, "brand").contains(key))
                        && (!famous || s.data.getAsJsonArray("famousBrands").contains(g.get("brand")))) {
                    l.add(g);
                }
            }
            return goodsPage(l, r.get("order"), r.get("page"));
        });

        // goods/category: the goods of a category and its children, optionally of one brand; with the category's
        // children (or, for a child, its siblings) and the brands found in it, for the list's filters.
        s.shop("goods", "category", r -> {
            String cid = text(r.get("cid")).isEmpty() ? "0" : text(r.get("cid"));
            String brand = text(r.get("brand"));
            List<JsonObject> all = inCategory(s, goods(s, null), cid);
            Set<String> brands = new LinkedHashSet<>();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : all) {
                brands.add(str(g, "brand"));
                if (brand.isEmpty() || brand.equals(str(g, "brand"))) {
                    l.add(g);
                }
            }
            JsonObject c = s.find("categories", "cate_id", cid);
            String parent = c == null || str(c, "parent_id").equals("0") ? cid : str(c, "parent_id");
            JsonObject d = goodsPage(l, r.get("order"), r.get("page"));
            JsonArray cats = new JsonArray();
            objects(s.data.getAsJsonArray("categories")).stream().filter(x -> str(x, "parent_id").equals(parent))
                    .sorted(Comparator.comparingInt(x -> Integer.parseInt(str(x, "sort_order"))))
                    .forEach(x -> cats.add(pick(x, "cate_id", "cate_name", "poster_picpath")));
            d.add("gcategory", cats);
            JsonArray b = new JsonArray();
            brands.forEach(name -> {
                JsonObject o = new JsonObject();
                o.addProperty("brand", name);
                b.add(o);
            });
            d.add("brandinfo", b);
            return d;
        });

        // goods/allgoodhome: the banner, one floor per first-level category with its children, and the best sellers.
        s.shop("goods", "allgoodhome", r -> {
            JsonObject d = new JsonObject();
            d.add("banner", s.data.getAsJsonObject("allGoodHome").get("banner"));
            JsonArray floors = new JsonArray();
            List<JsonObject> cats = objects(s.data.getAsJsonArray("categories"));
            cats.sort(Comparator.comparingInt(x -> Integer.parseInt(str(x, "sort_order"))));
            for (JsonObject top : cats) {
                if (str(top, "parent_id").equals("0")) {
                    JsonObject f = pick(top, "cate_id", "cate_name", "poster_picpath");
                    JsonArray children = new JsonArray();
                    cats.stream().filter(x -> str(x, "parent_id").equals(str(top, "cate_id")))
                            .forEach(x -> children.add(pick(x, "cate_id", "cate_name", "poster_picpath")));
                    f.add("gcategory", children);
                    floors.add(f);
                }
            }
            d.add("floor", floors);
            List<JsonObject> best = sorted(goods(s, null), "3");
            JsonArray goods = new JsonArray();
            best.subList(0, Math.min(RECOMMEND, best.size())).forEach(g -> {
                JsonObject o = pick(g, "goods_id", "goods_name", "default_image");
                o.addProperty("price_str", "¥" + str(g, "voucher_price"));
                goods.add(o);
            });
            d.add("goods", goods);
            return d;
        });

        // store/storelist: the stores of a city (none = all) and kind (type; "" = all) whose name or address holds the
        // key; order "1" puts the nearest first when the app sends a position (juli in metres, "" when it sends none).
        // cid is not read: whenever the screen sends one it has already made it its type.
        s.shop("store", "storelist", r -> {
            String key = text(r.get("key")), type = text(r.get("type")), lng = r.get("longitude"), lat = r.get("latitude");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject st : stores(s, r.get("city"))) {
                if ((type.isEmpty() || type.equals(str(detail(s, str(st, "store_id")), "type")))
                        && (key.isEmpty() || str(st, "store_name").contains(key) || str(st, "address").contains(key))) {
                    l.add(st);
                }
            }
            if ("1".equals(r.get("order"))) {
                l.sort(Comparator.comparingLong(st -> metres(st, lng, lat)));
            }
            JsonArray a = new JsonArray();
            for (JsonObject st : l) {
                JsonObject o = pick(st, "store_id", "store_name", "address", "tel", "region_name", "store_logo");
                long m = metres(st, lng, lat);
                o.addProperty("juli", m < 0 ? "" : String.valueOf(m));
                a.add(o);
            }
            JsonObject d = new JsonObject();
            d.add("store", a);
            return d;
        });

        // store/info: a store's details; credit_value (shown as the shop's fans) counts its favourites too.
        s.shop("store", "info", r -> {
            JsonObject st = store(s, r.need("store_id"));
            JsonObject dt = detail(s, str(st, "store_id"));
            JsonObject d = pick(st, "store_name", "region_name", "address", "tel", "store_logo", "shophours", "app_banner",
                    "store_banner");
            d.add("consumption", dt.get("consumption"));
            d.add("store_level", dt.get("store_level"));
            d.add("isHide", dt.get("isHide"));
            d.addProperty("needpay", "0");
            long fans = objects(collects(s)).stream().filter(c -> str(c, "store_id").equals(str(st, "store_id"))).count();
            d.addProperty("credit_value", String.valueOf(Integer.parseInt(str(dt, "credit_value")) + fans));
            d.addProperty("goodscount", String.valueOf(ofStore(s, str(st, "store_id")).size()));
            d.addProperty("description", "<p>" + str(st, "description") + "</p>");
            d.addProperty("description_text", str(st, "description"));
            d.add("description_image", new JsonArray());
            return d;
        });

        // store/goods: the shop page's goods, tab "1" 推荐 (best sellers first), "2" 新品 (newest first).
        s.shop("store", "goods", r -> {
            List<JsonObject> l = ofStore(s, str(store(s, r.need("store_id")), "store_id"));
            if ("2".equals(r.get("type"))) {
                Collections.reverse(l);
            } else {
                l = sorted(l, "3");
            }
            JsonArray a = new JsonArray();
            l.forEach(g -> a.add(pick(g, "goods_id", "goods_name", "default_image", "price", "sale", "voucher_price")));
            JsonObject d = new JsonObject();
            d.add("list", a);
            return d;
        });

        // store/goodslist: a store's goods list, by key (the app may send the text "null") and category ("0" = all).
        s.shop("store", "goodslist", r -> {
            List<JsonObject> l = ofStore(s, str(store(s, r.need("store_id")), "store_id"));
            String key = text(r.get("key")), cid = text(r.get("cate_id"));
            if (!cid.isEmpty() && !cid.equals("0")) {
                l = inCategory(s, l, cid);
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject g : l) {
                if (key.isEmpty() || str(g, "goods_name").contains(key) || str(g, "brand").contains(key)) {
                    found.add(g);
                }
            }
            return goodsPage(found, r.get("order"), r.get("page"));
        });

        // user/collectstore: the member's store favourites (MineApi takes them off).
        s.shop("user", "collectstore", r -> {
            JsonObject u = s.session(r);
            String id = str(store(s, r.need("store_id")), "store_id");
            if (collected(s, str(u, "id"), id) != null) {
                throw new BackendStub.ApiError("您已收藏过该店铺");
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", str(u, "id"));
            c.addProperty("store_id", id);
            collects(s).add(c);
            return message(s, "收藏成功");
        });
    }

    /** A text field as the app may send it: absent, empty or the text "null" all mean none. */
    private static String text(String v) {
        return v == null || v.equals("null") ? "" : v.trim();
    }

    private static BackendStub.Raw message(BackendStub s, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "0");
        o.addProperty("msg", msg);
        return json(s, o);
    }

    private static JsonObject store(BackendStub s, String id) {
        JsonObject st = s.find("stores", "store_id", id);
        if (st == null) {
            throw new BackendStub.ApiError("店铺不存在");
        }
        return st;
    }

    private static JsonObject detail(BackendStub s, String storeId) {
        return s.find("storeDetails", "store_id", storeId);
    }

    private static List<JsonObject> ofStore(BackendStub s, String storeId) {
        List<JsonObject> l = new ArrayList<>();
        goods(s, null).stream().filter(g -> str(g, "store_id").equals(storeId)).forEach(l::add);
        return l;
    }

    /** The goods of category cid or of its children ("0" = all). */
    private static List<JsonObject> inCategory(BackendStub s, List<JsonObject> goods, String cid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : goods) {
            JsonObject c = s.find("categories", "cate_id", str(g, "cate_id"));
            if (cid.equals("0") || cid.equals(str(g, "cate_id")) || cid.equals(str(c, "parent_id"))) {
                l.add(g);
            }
        }
        return l;
    }

    private static JsonArray collects(BackendStub s) {
        if (!s.data.has("storeCollects")) {
            s.data.add("storeCollects", new JsonArray());
        }
        return s.data.getAsJsonArray("storeCollects");
    }

    private static JsonObject collected(BackendStub s, String userId, String storeId) {
        for (JsonElement e : collects(s)) {
            if (str(e.getAsJsonObject(), "user_id").equals(userId) && str(e.getAsJsonObject(), "store_id").equals(storeId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sort codes: 1/2 default order either way, 3/4 sales high-low/low-high, 5/6 price high-low/low-high. */
    private static List<JsonObject> sorted(List<JsonObject> goods, String order) {
        List<JsonObject> l = new ArrayList<>(goods);
        switch (order == null ? "1" : order) {
            case "2":
                Collections.reverse(l);
                break;
            case "3":
            case "4":
                l.sort(Comparator.comparingInt(g -> Integer.parseInt(str(g, "sale"))));
                if (order.equals("3")) {
                    Collections.reverse(l);
                }
                break;
            case "5":
            case "6":
                l.sort(Comparator.comparingDouble(BrowseApi::price));
                if (order.equals("5")) {
                    Collections.reverse(l);
                }
                break;
            default:
        }
        return l;
    }

    /** The price a goods row shows: its voucher price, or the price when it has none. */
    private static double price(JsonObject g) {
        double v = Double.parseDouble(str(g, "voucher_price"));
        return v > 0 ? v : Double.parseDouble(str(g, "price"));
    }

    /** One page of goods rows, sorted; past the last page the list is empty. */
    private static JsonObject goodsPage(List<JsonObject> goods, String order, String page) {
        List<JsonObject> l = sorted(goods, order);
        int p = page(page), from = Math.min(l.size(), (p - 1) * PAGE_SIZE);
        JsonArray rows = new JsonArray();
        for (JsonObject g : l.subList(from, Math.min(l.size(), from + PAGE_SIZE))) {
            JsonObject o = pick(g, "goods_id", "goods_name", "price", "voucher_price", "default_image", "sale");
            o.addProperty("is_sell_out", str(g, "stock").equals("0") ? "1" : "2");
            rows.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", String.valueOf(l.size()));
        d.addProperty("pagesize", String.valueOf(PAGE_SIZE));
        d.addProperty("currentpage", String.valueOf(p));
        d.addProperty("pagelistcount", String.valueOf((l.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        d.add("list", rows);
        return d;
    }
}
