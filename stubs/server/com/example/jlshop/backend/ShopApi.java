/*
 * Backend stand-in (see BackendStub): the shop API's endpoints under api/appdataport/<module>/index.php?act=<act>,
 * registered by area (one class each), the helpers they share, and the file hosts: images and the update package.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class ShopApi {

    static void register(BackendStub s) throws IOException {
        HomeApi.register(s);
        UserApi.register(s);
        MineApi.register(s);
        BrowseApi.register(s);
        GoodsApi.register(s);
        CartApi.register(s);
        OrderApi.register(s);
        RechargeApi.register(s);
        DemandApi.register(s);
        CardApi.register(s);
        TicketApi.register(s);
        DemandOrderApi.register(s);
        // Every picture the seed data names, and the fixed ones of the life-service screen: a solid square whose
        // colour follows the path, so that pictures differ.
        BackendStub.Endpoint png = r -> new BackendStub.Raw("image/png", png(r.key));
        s.route("images.shop.example/*", png);
        s.route("www.shop.example/public/Upload/*", png);
        // The update package (app.apk for MainActivity, JLShop.apk for DownloadService): a small body of bytes.
        s.route("api.shop.example/appsort/*", r -> {
            byte[] apk = new byte[4096];
            Arrays.fill(apk, (byte) r.key.length());
            return new BackendStub.Raw("application/vnd.android.package-archive", apk);
        });
    }

    static byte[] png(String name) {
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(),
                Color.HSBtoRGB((name.hashCode() & 0xffff) / 65536f, 0.45f, 0.9f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** A raw JSON body, for the calls that the app reads as a String with keys of their own. */
    static BackendStub.Raw json(BackendStub s, JsonElement body) {
        return new BackendStub.Raw("application/json; charset=utf-8", s.gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** A copy of the given fields of o. */
    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject p = new JsonObject();
        for (String k : keys) {
            if (o.has(k)) {
                p.add(k, o.get(k).deepCopy());
            }
        }
        return p;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    static JsonArray array(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        l.forEach(a::add);
        return a;
    }

    /** A page number as the app sends it; anything else is the first page. */
    static int page(String p) {
        try {
            return Math.max(1, Integer.parseInt(p));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    /** The stores of a city (all of them when no city is given). */
    static List<JsonObject> stores(BackendStub s, String city) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject st : objects(s.data.getAsJsonArray("stores"))) {
            if (city == null || city.isEmpty() || city.equals(str(st, "city"))) {
                l.add(st);
            }
        }
        return l;
    }

    /** The goods sold in a city, i.e. by its stores (all goods when no city is given), in seed order. */
    static List<JsonObject> goods(BackendStub s, String city) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject g : objects(s.data.getAsJsonArray("goods"))) {
            if (city == null || city.isEmpty() || city.equals(str(s.find("stores", "store_id", str(g, "store_id")), "city"))) {
                l.add(g);
            }
        }
        return l;
    }

    /** A poster that opens the goods' detail screen (jump type 1, also matched by the site-link rules). */
    static JsonObject goodsPoster(JsonObject g) {
        JsonObject p = new JsonObject();
        p.addProperty("poster_name", str(g, "goods_name"));
        p.addProperty("poster_picpath", str(g, "default_image"));
        p.addProperty("poster_url", "http://www.shop.example/goods/?act=goodsview&id=" + str(g, "goods_id"));
        p.addProperty("poster_url_type", "1");
        return p;
    }

    /** Seeded floors {banner, goods:[goods ids]} as the app's floors {banner, goods:[Poster]}. */
    static JsonArray floors(BackendStub s, JsonArray seeded) {
        JsonArray out = new JsonArray();
        for (JsonObject f : objects(seeded)) {
            JsonArray posters = new JsonArray();
            for (JsonElement id : f.getAsJsonArray("goods")) {
                posters.add(goodsPoster(s.find("goods", "goods_id", id.getAsString())));
            }
            JsonObject floor = pick(f, "banner");
            floor.add("goods", posters);
            out.add(floor);
        }
        return out;
    }

    /** The distance in metres from (longitude, latitude) to a store, or -1 when the position is unknown (the app sends 0.0). */
    static long metres(JsonObject store, String longitude, String latitude) {
        double lng, lat;
        try {
            lng = Double.parseDouble(longitude);
            lat = Double.parseDouble(latitude);
        } catch (RuntimeException e) {
            return -1;
        }
        if (lng == 0 && lat == 0) {
            return -1;
        }
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(Double.parseDouble(str(store, "latitude")));
        double dp = p2 - p1, dl = Math.toRadians(Double.parseDouble(str(store, "longitude")) - lng);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a)));
    }
}
