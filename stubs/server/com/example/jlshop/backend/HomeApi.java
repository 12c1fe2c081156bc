/*
 * Backend stand-in (see BackendStub): the home module, api/appdataport/home/index.php?act=..., the data of the
 * app's start: cities, the three front pages, categories, version check, regions and the splash advert.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static com.example.jlshop.backend.ShopApi.*;

class HomeApi {

    /** Recommended goods per page of home/index. */
    static final int PAGE_SIZE = 6;

    static void register(BackendStub s) {
        // home/city: the city list. A bare GET (the splash's first-launch probe) is refused as the real
        // server refuses a request that carries none of the app's fields.
        s.shop("home", "city", r -> {
            if (r.method.equals("GET") && r.params.isEmpty()) {
                return new BackendStub.Raw("请不要非法操作");
            }
            JsonObject d = new JsonObject();
            d.add("city", s.data.get("cities"));
            return d;
        });

        // home/index: the home page. The app rebuilds every block from each page it loads (a later page
        // replaces the blocks and adds its recommended goods to the grid), so each page carries the blocks,
        // and only goodsrecommend goes on page by page; past the last goods it is empty, which adds nothing.
        // The stores and the recommended goods are those of the city asked for.
        s.shop("home", "index", r -> {
            JsonObject home = s.data.getAsJsonObject("home");
            String city = r.get("city");
            JsonObject list = new JsonObject();
            JsonObject shop = new JsonObject();
            shop.add("one", home.get("shopOne"));
            JsonArray two = new JsonArray();
            home.getAsJsonArray("shopTwo").forEach(id ->
                    two.add(pick(s.find("goods", "goods_id", id.getAsString()), "goods_id", "default_image", "price")));
            shop.add("two", two);
            shop.add("three", home.get("shopThree"));
            list.add("shop", shop);
            list.add("banner", home.get("banner"));
            list.add("gcategory", topCategories(s, "cate_id", "cate_name", "poster_picpath"));
            List<JsonObject> goods = goods(s, city);
            int from = Math.min(goods.size(), (page(r.get("page")) - 1) * PAGE_SIZE);
            JsonArray recommend = new JsonArray();
            goods.subList(from, Math.min(goods.size(), from + PAGE_SIZE)).forEach(g ->
                    recommend.add(pick(g, "goods_id", "goods_name", "default_image", "voucher_price")));
            list.add("goodsrecommend", recommend);
            list.add("news", home.get("news"));
            // A store row shows four of its goods, so only stores with four or more are listed.
            JsonArray stores = new JsonArray();
            for (JsonObject st : stores(s, city)) {
                JsonArray sg = new JsonArray();
                goods(s, null).stream().filter(g -> str(g, "store_id").equals(str(st, "store_id"))).limit(4)
                        .forEach(g -> sg.add(pick(g, "default_image", "goods_id", "price")));
                if (sg.size() == 4) {
                    JsonObject row = pick(st, "cate_id", "region_name", "store_id", "store_banner");
                    row.add("goods", sg);
                    stores.add(row);
                }
            }
            list.add("stores", stores);
            list.add("video", new JsonArray());
            list.add("newGoods", home.get("newGoods"));
            list.add("fast", home.get("fast"));
            list.add("exercise", home.get("exercise"));
            list.add("exerciseDialog", home.get("exerciseDialog"));
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });

        // home/classify: the first-level categories.
        s.shop("home", "classify", r -> {
            JsonArray l = topCategories(s, "cate_id", "cate_name", "parent_id", "sort_order");
            l.forEach(c -> {
                c.getAsJsonObject().addProperty("store_id", "0");
                c.getAsJsonObject().addProperty("if_show", "1");
            });
            JsonObject d = new JsonObject();
            d.addProperty("count", String.valueOf(l.size()));
            d.add("list", l);
            return d;
        });

        // home/shop: the mall page, its floors made of goods posters.
        s.shop("home", "shop", r -> {
            JsonObject page = s.data.getAsJsonObject("shopPage");
            JsonObject list = pick(page, "Advertisement", "banner");
            list.add("floor", floors(s, page.getAsJsonArray("floor")));
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });

        // home/store: the stores page; the city's stores, nearest first when the app knows where it is.
        s.shop("home", "store", r -> {
            JsonObject page = s.data.getAsJsonObject("storePage");
            String lng = r.get("longitude"), lat = r.get("latitude");
            List<JsonObject> near = stores(s, r.get("city"));
            near.sort(Comparator.comparingLong(st -> metres(st, lng, lat)));
            JsonArray stores = new JsonArray();
            for (JsonObject st : near) {
                JsonObject row = pick(st, "store_id", "address", "store_logo", "store_banner", "store_name", "tel",
                        "app_banner", "region_name");
                long m = metres(st, lng, lat);
                row.addProperty("juli", m < 0 ? "" : m < 1000 ? m + "m" : String.format("%.1fkm", m / 1000.0));
                stores.add(row);
            }
            JsonObject list = pick(page, "banner", "advertising");
            list.add("store", stores);
            list.add("floor", floors(s, page.getAsJsonArray("floor")));
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });

        // home/version: read with the key "state"; versions is the current release (the seed's), which the app
        // compares with its own versionName.
        s.shop("home", "version", r -> {
            JsonObject v = new JsonObject();
            v.addProperty("state", "0");
            s.data.getAsJsonObject("version").entrySet().forEach(e -> v.add(e.getKey(), e.getValue()));
            return json(s, v);
        });

        // home/region: the region tree province → city → district, in the usual envelope.
        s.shop("home", "region", r -> s.data.get("regions"));

        // home/advert: the splash picture; a new code makes the app fetch imgPath.
        s.shop("home", "advert", r -> s.data.get("advert"));
    }

    /** The first-level categories (parent "0") in their sort order, as copies of the given fields. */
    private static JsonArray topCategories(BackendStub s, String... keys) {
        JsonArray l = new JsonArray();
        objects(s.data.getAsJsonArray("categories")).stream().filter(c -> str(c, "parent_id").equals("0"))
                .sorted(Comparator.comparingInt(c -> Integer.parseInt(str(c, "sort_order"))))
                .forEach(c -> l.add(pick(c, keys)));
        return l;
    }
}
