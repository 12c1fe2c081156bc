/*
 * Backend stand-in (see BackendStub): a good's detail, reviews and favourite, adding it to the cart, buying it now.
 * goods.json holds per good its banner and description (goodsInfo), its specs (goodsSpecs: two levels, every sku
 * {spec_id, spec_1, spec_2, price, voucher_price, stock, spec_img}, as the app's spec dialog always reads two), its
 * reviews (goodsComments) and the stores' shipping methods (shippings). State kept here: the cart in data "cart"
 * [{rec_id, user_id, store_id, goods_id, spec_id, quantity}] and the goods favourites in data "goodsCollects"
 * [{user_id, goods_id}].
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.example.jlshop.backend.ShopApi.*;

class GoodsApi {

    /** Reviews per page of goods/comments. */
    static final int COMMENT_PAGE = 10;

    static void register(BackendStub s) throws IOException {
        s.load("goods.json");
        for (String list : new String[]{"cart", "goodsCollects"}) {
            if (!s.data.has(list)) {
                s.data.add(list, new JsonArray());
            }
        }

        // goods/detail: the good, its store, its specs (two levels), banner and the store's other goods. The request
        // carries no session, so isCollect can't be known and is "0".
        s.shop("goods", "detail", r -> {
            JsonObject g = good(s, r.need("goods_id"));
            JsonObject info = s.find("goodsInfo", "goods_id", str(g, "goods_id"));
            JsonObject store = s.find("stores", "store_id", str(g, "store_id"));
            String id = str(g, "goods_id");
            JsonObject goods = pick(g, "goods_id", "store_id", "goods_name", "price", "voucher_price");
            goods.addProperty("good_imgText", "http://www.shop.example/goods/?act=imgtext&id=" + id);
            goods.addProperty("good_detail", str(info, "description"));
            goods.addProperty("PresellStr", str(info, "presell"));
            goods.addProperty("saleCount", str(g, "sale"));
            goods.addProperty("video_path", "");
            goods.addProperty("comment", String.valueOf(comments(s, id).size()));
            goods.addProperty("price_hint", "市场价：" + str(g, "price") + "元");
            goods.addProperty("price_hint_service", "");
            goods.addProperty("isCollect", "0");
            goods.addProperty("h5_address", "http://www.shop.example/goods/?act=goodsview&id=" + id);
            goods.addProperty("service_url", "http://www.shop.example/service/?act=chat&StoreID=" + str(g, "store_id"));
            int stock = 0;
            for (JsonObject sku : skus(s, id)) {
                stock += Integer.parseInt(str(sku, "stock"));
            }
            goods.addProperty("stock", String.valueOf(stock));
            JsonObject d = new JsonObject();
            d.add("goods", goods);
            d.add("store", pick(store, "store_id", "store_name", "store_logo"));
            d.add("good_spec", goodSpec(s, id));
            d.add("banner", info != null ? info.get("banner") : new JsonArray());
            JsonArray recommend = new JsonArray();
            goods(s, null).stream().filter(o -> str(o, "store_id").equals(str(g, "store_id")) && !str(o, "goods_id").equals(id))
                    .limit(4).forEach(o -> {
                        JsonObject rec = new JsonObject();
                        rec.addProperty("good_img", str(o, "default_image"));
                        rec.addProperty("good_name", str(o, "goods_name"));
                        rec.addProperty("good_price", str(o, "voucher_price"));
                        rec.addProperty("good_id", str(o, "goods_id"));
                        recommend.add(rec);
                    });
            d.add("recommend", recommend);
            return d;
        });

        // goods/comments: a good's reviews, newest first, a page at a time; a page past the last is an error, as the
        // review screen shows any error as "no more".
        s.shop("goods", "comments", r -> {
            List<JsonObject> all = comments(s, str(good(s, r.need("goods_id")), "goods_id"));
            int from = (page(r.get("page")) - 1) * COMMENT_PAGE;
            if (from >= all.size()) {
                throw new BackendStub.ApiError(from == 0 ? "暂无评价" : "没有更多评价了");
            }
            JsonArray list = new JsonArray();
            all.subList(from, Math.min(all.size(), from + COMMENT_PAGE)).forEach(c ->
                    list.add(pick(c, "buyer_name", "evaluation", "evaluation_time", "comment")));
            JsonObject d = new JsonObject();
            d.add("list", list);
            return d;
        });

        // cart/add: the app reads the reply as text {status, msg, data:{recid}}. The same good and spec again adds to
        // its row; the row may not pass the spec's stock.
        s.shop("cart", "add", r -> {
            JsonObject user = s.session(r);
            JsonObject g = good(s, r.need("GoodsID"));
            JsonObject sku = sku(s, g, r.get("AttrID"));
            int count = count(r.need("Count"));
            JsonObject row = null;
            int recId = 0;
            for (JsonObject c : objects(s.data.getAsJsonArray("cart"))) {
                recId = Math.max(recId, Integer.parseInt(str(c, "rec_id")));
                if (str(c, "user_id").equals(str(user, "id")) && str(c, "goods_id").equals(str(g, "goods_id"))
                        && str(c, "spec_id").equals(str(sku, "spec_id"))) {
                    row = c;
                }
            }
            int quantity = count + (row != null ? Integer.parseInt(str(row, "quantity")) : 0);
            if (quantity > Integer.parseInt(str(sku, "stock"))) {
                throw new BackendStub.ApiError("库存不足");
            }
            if (row == null) {
                row = new JsonObject();
                row.addProperty("rec_id", String.valueOf(recId + 1));
                row.addProperty("user_id", str(user, "id"));
                row.addProperty("store_id", str(g, "store_id"));
                row.addProperty("goods_id", str(g, "goods_id"));
                row.addProperty("spec_id", str(sku, "spec_id"));
                s.data.getAsJsonArray("cart").add(row);
            }
            row.addProperty("quantity", String.valueOf(quantity));
            JsonObject data = new JsonObject();
            data.addProperty("recid", str(row, "rec_id"));
            return message(s, "加入购物车成功", data);
        });

        // order/gobuy: the order preview of one good, spec and count, as the submit-order screen shows it.
        s.shop("order", "gobuy", r -> {
            JsonObject user = s.session(r);
            JsonObject g = good(s, r.need("GID"));
            JsonObject sku = sku(s, g, r.get("AttrID"));
            int count = count(r.need("Count"));
            if (count > Integer.parseInt(str(sku, "stock"))) {
                throw new BackendStub.ApiError("库存不足");
            }
            JsonObject row = new JsonObject();
            row.addProperty("rec_id", "");
            row.addProperty("goods_id", str(g, "goods_id"));
            row.addProperty("spec_id", str(sku, "spec_id"));
            row.addProperty("quantity", String.valueOf(count));
            return orderPreview(s, user, Collections.singletonList(row));
        });

        // user/collectgoods: the user's goods favourites (MineApi takes them off).
        s.shop("user", "collectgoods", r -> {
            JsonObject user = s.session(r);
            String id = str(good(s, r.need("goods_id")), "goods_id");
            if (collect(s, user, id) != null) {
                throw new BackendStub.ApiError("您已收藏过该商品");
            }
            JsonObject c = new JsonObject();
            c.addProperty("user_id", str(user, "id"));
            c.addProperty("goods_id", id);
            s.data.getAsJsonArray("goodsCollects").add(c);
            return message(s, "收藏成功", null);
        });
    }

    static JsonObject good(BackendStub s, String id) {
        JsonObject g = s.find("goods", "goods_id", id);
        if (g == null) {
            throw new BackendStub.ApiError("商品不存在");
        }
        return g;
    }

    /** The skus of a good (its second-level specs). */
    static List<JsonObject> skus(BackendStub s, String goodsId) {
        JsonObject specs = s.find("goodsSpecs", "goods_id", goodsId);
        return specs == null ? new ArrayList<>() : objects(specs.getAsJsonArray("skus"));
    }

    /** The sku of a good with that spec id; none is the error that a spec must be chosen. */
    static JsonObject sku(BackendStub s, JsonObject g, String specId) {
        for (JsonObject sku : skus(s, str(g, "goods_id"))) {
            if (str(sku, "spec_id").equals(specId)) {
                return sku;
            }
        }
        throw new BackendStub.ApiError("请选择商品规格");
    }

    /** A sku's text as the cart and orders show it, e.g. "颜色:曜石黑 版本:64G". */
    static String specification(BackendStub s, String goodsId, JsonObject sku) {
        JsonObject specs = s.find("goodsSpecs", "goods_id", goodsId);
        return str(specs, "spec_name_1") + ":" + str(sku, "spec_1") + " " + str(specs, "spec_name_2") + ":" + str(sku, "spec_2");
    }

    /**
     * good_spec as the app reads it: [0] the first level, one item per first choice (its stock the sum of its skus,
     * its prices and image those of its first sku, spec_parent_name ""); [1] every sku, spec_parent_name naming its
     * first choice, spec_id the id that the cart and orders take.
     */
    static JsonArray goodSpec(BackendStub s, String goodsId) {
        JsonObject specs = s.find("goodsSpecs", "goods_id", goodsId);
        JsonArray out = new JsonArray();
        if (specs == null) {
            return out;
        }
        Map<String, JsonObject> first = new LinkedHashMap<>();
        JsonArray second = new JsonArray();
        for (JsonObject sku : objects(specs.getAsJsonArray("skus"))) {
            String name = str(sku, "spec_1");
            JsonObject one = first.get(name);
            if (one == null) {
                // A first-level id of its own, outside the sku ids: the good's id and the choice's place.
                one = item(goodsId + "0" + (first.size() + 1), name, "", sku);
                one.addProperty("stock", "0");
                first.put(name, one);
            }
            one.addProperty("stock", String.valueOf(Integer.parseInt(str(one, "stock")) + Integer.parseInt(str(sku, "stock"))));
            second.add(item(str(sku, "spec_id"), str(sku, "spec_2"), name, sku));
        }
        JsonArray firstList = new JsonArray();
        first.values().forEach(firstList::add);
        out.add(level(str(specs, "spec_name_1"), firstList));
        out.add(level(str(specs, "spec_name_2"), second));
        return out;
    }

    private static JsonObject item(String id, String name, String parent, JsonObject sku) {
        JsonObject i = new JsonObject();
        i.addProperty("spec_id", id);
        i.addProperty("spec_name", name);
        i.addProperty("spec_server", str(sku, "price"));
        i.addProperty("spec_coupon", str(sku, "voucher_price"));
        i.addProperty("stock", str(sku, "stock"));
        i.addProperty("spec_parent_name", parent);
        i.addProperty("spec_img", str(sku, "spec_img"));
        i.addProperty("spec_express", "0.00");
        return i;
    }

    private static JsonObject level(String name, JsonArray items) {
        JsonObject l = new JsonObject();
        l.addProperty("item_name", name);
        l.add("item_list", items);
        return l;
    }

    /** A good's reviews, newest first. */
    static List<JsonObject> comments(BackendStub s, String goodsId) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : objects(s.data.getAsJsonArray("goodsComments"))) {
            if (str(c, "goods_id").equals(goodsId)) {
                l.add(c);
            }
        }
        l.sort((a, b) -> str(b, "evaluation_time").compareTo(str(a, "evaluation_time")));
        return l;
    }

    private static JsonObject collect(BackendStub s, JsonObject user, String goodsId) {
        for (JsonObject c : objects(s.data.getAsJsonArray("goodsCollects"))) {
            if (str(c, "user_id").equals(str(user, "id")) && str(c, "goods_id").equals(goodsId)) {
                return c;
            }
        }
        return null;
    }

    private static int count(String text) {
        try {
            int n = Integer.parseInt(text);
            if (n > 0) {
                return n;
            }
        } catch (NumberFormatException e) {
            // answered below
        }
        throw new BackendStub.ApiError("购买数量有误");
    }

    /** A status "0" reply with a message of its own (the envelope's default is "成功"). */
    private static BackendStub.Raw message(BackendStub s, String msg, JsonObject data) {
        return json(s, s.gson.toJsonTree(BackendStub.envelope("0", msg, data)));
    }

    /**
     * The order preview (SubmitOrderBean) of rows {rec_id, goods_id, spec_id, quantity}: the user's addresses (data
     * "addresses" rows of the user, the default first), per store its goods, shipping methods (data "shippings") and
     * totals, the first shipping method's cost counted; isPresell when a good is on presale.
     */
    static JsonObject orderPreview(BackendStub s, JsonObject user, List<JsonObject> rows) {
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        BigDecimal price = BigDecimal.ZERO, voucher = BigDecimal.ZERO, shippingSum = BigDecimal.ZERO;
        String presell = "";
        for (JsonObject row : rows) {
            JsonObject g = good(s, str(row, "goods_id"));
            JsonObject sku = sku(s, g, str(row, "spec_id"));
            String storeId = str(g, "store_id");
            JsonObject entry = stores.get(storeId);
            if (entry == null) {
                entry = new JsonObject();
                JsonObject store = pick(s.find("stores", "store_id", storeId), "store_id", "store_name");
                store.addProperty("count", 0);
                store.addProperty("goods_price_total", "0.00");
                store.addProperty("goods_voucher_total", "0.00");
                entry.add("store", store);
                JsonArray shipping = new JsonArray();
                for (JsonObject sh : objects(s.data.getAsJsonArray("shippings"))) {
                    if (str(sh, "store_id").equals(storeId)) {
                        shipping.add(sh.deepCopy());
                    }
                }
                entry.add("shipping", shipping);
                entry.add("goods", new JsonArray());
                stores.put(storeId, entry);
            }
            int quantity = Integer.parseInt(str(row, "quantity"));
            BigDecimal one = new BigDecimal(str(sku, "price")).multiply(BigDecimal.valueOf(quantity));
            BigDecimal oneVoucher = new BigDecimal(str(sku, "voucher_price")).multiply(BigDecimal.valueOf(quantity));
            JsonObject goods = new JsonObject();
            goods.addProperty("goods_id", str(g, "goods_id"));
            goods.addProperty("spec_id", str(sku, "spec_id"));
            goods.addProperty("specification", specification(s, str(g, "goods_id"), sku));
            goods.addProperty("price", str(sku, "price"));
            goods.addProperty("quantity", String.valueOf(quantity));
            goods.addProperty("goods_name", str(g, "goods_name"));
            goods.addProperty("goods_image", str(g, "default_image"));
            goods.addProperty("store_id", storeId);
            goods.addProperty("user_id", str(user, "id"));
            goods.addProperty("rec_id", str(row, "rec_id"));
            goods.addProperty("session_id", "");
            goods.addProperty("goods_one_price_total", money(one));
            goods.addProperty("goods_one_voucher_price_total", money(oneVoucher));
            goods.addProperty("voucher_price", str(sku, "voucher_price"));
            goods.addProperty("shipping_price", "0.00");
            entry.getAsJsonArray("goods").add(goods);
            JsonObject store = entry.getAsJsonObject("store");
            store.addProperty("count", store.get("count").getAsInt() + quantity);
            store.addProperty("goods_price_total", money(new BigDecimal(str(store, "goods_price_total")).add(one)));
            store.addProperty("goods_voucher_total", money(new BigDecimal(str(store, "goods_voucher_total")).add(oneVoucher)));
            price = price.add(one);
            voucher = voucher.add(oneVoucher);
            JsonObject info = s.find("goodsInfo", "goods_id", str(g, "goods_id"));
            if (!str(info, "presell").isEmpty()) {
                presell = str(info, "presell");
            }
        }
        JsonArray storelist = new JsonArray();
        for (JsonObject entry : stores.values()) {
            JsonObject store = entry.getAsJsonObject("store");
            JsonArray shipping = entry.getAsJsonArray("shipping");
            BigDecimal cost = BigDecimal.ZERO;
            if (shipping.size() > 0) {
                JsonObject first = shipping.get(0).getAsJsonObject();
                cost = new BigDecimal(str(first, "first_price")).add(new BigDecimal(str(first, "step_price"))
                        .multiply(BigDecimal.valueOf(store.get("count").getAsInt() - 1)));
            }
            store.remove("count");
            store.addProperty("StoreShippingPriceSum", money(cost));
            shippingSum = shippingSum.add(cost);
            storelist.add(entry);
        }
        JsonArray address = new JsonArray();
        if (s.data.has("addresses")) {
            for (JsonObject a : objects(s.data.getAsJsonArray("addresses"))) {
                if (str(a, "user_id").equals(str(user, "id"))) {
                    JsonObject ad = pick(a, "user_id", "addr_id", "address", "region_id", "region_name", "phone_tel",
                            "phone_mob", "zipcode", "consignee");
                    if ("1".equals(str(a, "isDefault"))) {
                        JsonArray withDefault = new JsonArray();
                        withDefault.add(ad);
                        withDefault.addAll(address);
                        address = withDefault;
                    } else {
                        address.add(ad);
                    }
                }
            }
        }
        JsonObject order = new JsonObject();
        order.addProperty("OrderShippingPriceSum", money(shippingSum));
        order.addProperty("StorePrice", money(price));
        order.addProperty("StoreVoucherPrice", money(voucher));
        JsonObject d = new JsonObject();
        d.add("address", address);
        d.addProperty("isPresell", presell.isEmpty() ? "0" : "1");
        d.addProperty("isPresellname", presell);
        d.add("order", order);
        d.add("storelist", storelist);
        return d;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
