/*
 * Backend stand-in (see BackendStub): the cart, submitting an order, paying it, the payment result.
 * cart.json seeds the cart (data "cart", the rows that GoodsApi's cart/add adds to:
 * {rec_id, user_id, store_id, goods_id, spec_id, quantity}) and one address for user 1, added to data "addresses"
 * only when user 1 has none there yet (the addresses area keeps that list).
 *
 * Orders are kept in data "orders", one per store, as
 *   {order_id (a number, as text; new ones take the largest + 1), order_sn, user_id, buyer_name, seller_id, seller_name,
 *    status: "11" unpaid, "20" paid (to ship), "30" shipped (to receive), "40" done, "0" cancelled,
 *    add_time, pay_time ("" until paid), "yyyy-MM-dd HH:mm:ss",
 *    address: {addr_id, consignee, phone_mob, region_name, address}, shipping_id, shipping_name, shipping_fee,
 *    goods: [{goods_id, spec_id, goods_name, goods_image, specification, quantity, price, voucher_price,
 *             credit_value "0" (not yet reviewed)}],
 *    goods_amount (at price), goods_amount_voucher (at voucher_price), order_amount (the goods at voucher_price,
 *    or at price when that is 0, plus shipping_fee),
 *    paid from: voucher_pay (account_coupon), zero_coupon_pay (zero_coupon), pay_money_real (account_money),
 *    invoice_no, express_company ("" until shipped),
 *    the payment plan last asked for by order/pay: account_first, money_can_use ("1"/"0"), payment_id}.
 * Paying takes, when the balance is used, first the vouchers (account_coupon, then zero_coupon) if asked, then
 * account_money; what is left goes to an outside provider (WeChat, Alipay, CMB), which never reaches this stand-in.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static com.example.jlshop.backend.ShopApi.*;

class CartApi {

    /**
     * order/pay and order/jlpay of the other order types ("pay/TYPE_E", "jlpay/TYPE_D", …) and order/paycomplete
     * of order numbers that are neither shop nor life-service orders ("paycomplete"): the areas of those orders add
     * their handlers here, as the shop API serves them all under the same acts.
     */
    static final Map<String, BackendStub.Endpoint> OTHER_PAY = new ConcurrentHashMap<>();

    static void register(BackendStub s) throws IOException {
        s.load("cart.json");
        for (String list : new String[]{"orders", "addresses"}) {
            if (!s.data.has(list)) {
                s.data.add(list, new JsonArray());
            }
        }
        JsonObject address = s.data.remove("cartAddress").getAsJsonObject();
        if (s.find("addresses", "user_id", "1") == null) {
            address.addProperty("addr_id", String.valueOf(maxId(s, "addresses", "addr_id") + 1));
            s.data.getAsJsonArray("addresses").add(address);
        }

        // cart/list: the user's cart by store, as the order preview counts it; an empty cart is "暂无数据".
        s.shop("cart", "list", r -> {
            JsonObject user = s.session(r);
            List<JsonObject> rows = rows(s, user, null);
            if (rows.isEmpty()) {
                throw new BackendStub.ApiError("暂无数据");
            }
            JsonObject preview = GoodsApi.orderPreview(s, user, rows);
            JsonArray list = new JsonArray();
            for (JsonObject entry : objects(preview.getAsJsonArray("storelist"))) {
                JsonObject store = entry.getAsJsonObject("store");
                store.remove("StoreShippingPriceSum");
                for (JsonObject g : objects(entry.getAsJsonArray("goods"))) {
                    String presell = str(s.find("goodsInfo", "goods_id", str(g, "goods_id")), "presell");
                    g.remove("shipping_price");
                    g.addProperty("isPresell", presell.isEmpty() ? "0" : "1");
                    g.addProperty("presellDate", presell);
                }
                JsonObject group = new JsonObject();
                group.add("store", store);
                group.add("goods", entry.get("goods"));
                list.add(group);
            }
            JsonObject d = new JsonObject();
            d.add("order", pick(preview.getAsJsonObject("order"), "StorePrice", "StoreVoucherPrice"));
            d.add("list", list);
            return d;
        });

        // cart/edit: one more ("1", within the spec's stock) or one less ("2", at least one) of a row.
        s.shop("cart", "edit", r -> {
            JsonObject row = rows(s, s.session(r), r.need("cart_id")).get(0);
            int quantity = Integer.parseInt(str(row, "quantity"));
            String state = r.need("state");
            if ("1".equals(state)) {
                JsonObject sku = GoodsApi.sku(s, GoodsApi.good(s, str(row, "goods_id")), str(row, "spec_id"));
                if (quantity + 1 > Integer.parseInt(str(sku, "stock"))) {
                    throw new BackendStub.ApiError("库存不足");
                }
                quantity++;
            } else if ("2".equals(state)) {
                if (quantity <= 1) {
                    throw new BackendStub.ApiError("商品数量不能少于1件");
                }
                quantity--;
            } else {
                throw new BackendStub.ApiError("参数错误：state");
            }
            row.addProperty("quantity", String.valueOf(quantity));
            return message(s, "修改成功", null);
        });

        // cart/del: removes a row of the user's cart.
        s.shop("cart", "del", r -> {
            JsonObject row = rows(s, s.session(r), r.need("cart_id")).get(0);
            s.data.getAsJsonArray("cart").remove(row);
            return message(s, "删除成功", null);
        });

        // order/submitinfo: the order preview of the user's cart rows CartIDStr ("12,15").
        s.shop("order", "submitinfo", r -> {
            JsonObject user = s.session(r);
            return GoodsApi.orderPreview(s, user, rows(s, user, r.need("CartIDStr")));
        });

        // order/add: an order of cart rows of one store; the rows leave the cart. Raw {status, msg, data:{order_id}}.
        s.shop("order", "add", r -> {
            JsonObject user = s.session(r);
            List<JsonObject> rows = rows(s, user, r.need("cartIds"));
            String storeId = r.need("store_id");
            for (JsonObject row : rows) {
                if (!str(row, "store_id").equals(storeId)) {
                    throw new BackendStub.ApiError("只能结算同一店铺的商品");
                }
            }
            List<String> ids = place(s, user, r.get("AddressID"), r.get("ShippingIDStr"), rows);
            rows.forEach(s.data.getAsJsonArray("cart")::remove);
            JsonObject d = new JsonObject();
            d.addProperty("order_id", ids.get(0));
            return message(s, "下单成功", d);
        });

        // order/addgobuy: orders (one per store) of Goods_list [{goods_id, spec_id, count}], bought now without the
        // cart. Raw {status, msg, data:[order ids]}.
        s.shop("order", "addgobuy", r -> {
            JsonObject user = s.session(r);
            List<JsonObject> rows = new ArrayList<>();
            JsonArray goods;
            try {
                goods = new JsonParser().parse(r.need("Goods_list")).getAsJsonArray();
            } catch (RuntimeException e) {
                throw new BackendStub.ApiError("参数错误：Goods_list");
            }
            for (JsonObject g : objects(goods)) {
                JsonObject sku = GoodsApi.sku(s, GoodsApi.good(s, str(g, "goods_id")), str(g, "spec_id"));
                int count = Integer.parseInt(str(g, "count").isEmpty() ? "0" : str(g, "count"));
                if (count < 1) {
                    throw new BackendStub.ApiError("购买数量有误");
                }
                if (count > Integer.parseInt(str(sku, "stock"))) {
                    throw new BackendStub.ApiError("库存不足");
                }
                JsonObject row = new JsonObject();
                row.addProperty("rec_id", "");
                row.addProperty("goods_id", str(g, "goods_id"));
                row.addProperty("spec_id", str(sku, "spec_id"));
                row.addProperty("quantity", String.valueOf(count));
                rows.add(row);
            }
            if (rows.isEmpty()) {
                throw new BackendStub.ApiError("请选择商品");
            }
            JsonArray ids = new JsonArray();
            place(s, user, r.get("AID"), r.get("ShippingIDStr"), rows).forEach(ids::add);
            JsonObject body = s.gson.toJsonTree(BackendStub.envelope("0", "下单成功", null)).getAsJsonObject();
            body.add("data", ids);
            return json(s, body);
        });

        // order/pay: what paying an unpaid order takes under the chosen plan (balance first, vouchers too); the plan is
        // kept on the order for jlpay.
        s.shop("order", "pay", r -> {
            String type = r.need("order_type");
            if (!"TYPE_A".equals(type)) {
                return other(r, "pay/" + type);
            }
            JsonObject user = s.session(r);
            JsonObject o = unpaid(order(s, user, "order_id", r.need("order_id")));
            o.addProperty("account_first", "1".equals(r.get("account_first")) ? "1" : "0");
            o.addProperty("money_can_use", "1".equals(r.get("money_can_use")) ? "1" : "0");
            o.addProperty("payment_id", r.get("payment_id") == null ? "" : r.get("payment_id"));
            BigDecimal[] parts = parts(user, o);
            JsonObject d = pick(o, "order_id", "order_sn", "order_amount", "goods_amount_voucher");
            d.addProperty("store_name", str(o, "seller_name"));
            d.addProperty("post_money", str(o, "shipping_fee"));
            d.addProperty("consume_information", "订单金额：￥" + str(o, "order_amount"));
            d.addProperty("send_information", "");
            d.addProperty("user_name", str(user, "name"));
            d.addProperty("user_information", "账户余额：示例券￥" + str(user, "account_money") + ",购物券￥"
                    + str(user, "account_coupon") + ",零购券￥" + str(user, "zero_coupon"));
            d.addProperty("account_money", str(user, "account_money"));
            d.addProperty("account_coupon", str(user, "account_coupon"));
            d.addProperty("send_daijinquan", "0.00");
            d.addProperty("send_gouwuquan", "0.00");
            d.addProperty("outer_pay", parts[3].signum() > 0 ? "yes" : "no");
            d.addProperty("outer_pay_money", GoodsApi.money(parts[3]));
            // The CMB payload (opaque to the app): the order and the amount to pay there.
            JsonObject cmb = new JsonObject();
            cmb.addProperty("order_sn", str(o, "order_sn"));
            cmb.addProperty("amount", GoodsApi.money(parts[3]));
            d.addProperty("other", s.gson.toJson(cmb));
            return d;
        });

        // order/jlpay: pays an order wholly from the user's vouchers and balance under its plan, with the pay password.
        // Raw {status, msg}.
        s.shop("order", "jlpay", r -> {
            String type = r.need("order_type");
            if (!"TYPE_A".equals(type)) {
                return other(r, "jlpay/" + type);
            }
            JsonObject user = s.session(r);
            JsonObject o = unpaid(order(s, user, "order_sn", r.need("order_sn")));
            if (!str(o, "order_id").equals(r.get("store_id"))) {
                throw new BackendStub.ApiError("订单不存在");
            }
            if (new BigDecimal(r.need("order_amount")).compareTo(new BigDecimal(str(o, "order_amount"))) != 0) {
                throw new BackendStub.ApiError("订单金额有误");
            }
            if (!r.need("pay_password").equals(str(user, "pay_password"))) {
                throw new BackendStub.ApiError("支付密码错误");
            }
            BigDecimal[] parts = parts(user, o);
            if (parts[3].signum() > 0) {
                throw new BackendStub.ApiError("余额不足，请选择其他支付方式");
            }
            take(user, "account_coupon", parts[0]);
            take(user, "zero_coupon", parts[1]);
            take(user, "account_money", parts[2]);
            o.addProperty("voucher_pay", GoodsApi.money(parts[0]));
            o.addProperty("zero_coupon_pay", GoodsApi.money(parts[1]));
            o.addProperty("pay_money_real", GoodsApi.money(parts[2]));
            o.addProperty("status", "20");
            o.addProperty("pay_time", now("yyyy-MM-dd HH:mm:ss"));
            return message(s, "支付成功", null);
        });

        // order/paycomplete: a paid order as the result screen shows it, with the count of the user's unpaid orders.
        // Life-service orders come as "GX" + their number (data "demandOrders", status "1" paid / "2" unpaid).
        s.shop("order", "paycomplete", r -> {
            JsonObject user = s.session(r);
            String sn = r.need("order_sn");
            String uid = str(user, "id");
            JsonObject d = new JsonObject();
            JsonObject o = find(s, "orders", "order_sn", sn, uid);
            JsonObject demand = o != null || !sn.startsWith("GX") ? null : find(s, "demandOrders", "orderno", sn.substring(2), uid);
            if (o != null) {
                d.add("order_amount", o.get("order_amount"));
                d.add("seller_name", o.get("seller_name"));
                d.add("pay_time", o.get("pay_time"));
                d.add("order_status", o.get("status"));
            } else if (demand != null) {
                d.addProperty("order_amount", str(demand, "amount"));
                d.addProperty("seller_name", str(demand, "title"));
                d.addProperty("pay_time", str(demand, "pay_time"));
                d.addProperty("order_status", str(demand, "status"));
            } else if (OTHER_PAY.containsKey("paycomplete")) {
                return other(r, "paycomplete");
            } else {
                throw new BackendStub.ApiError("订单不存在");
            }
            d.addProperty("order_sn", sn);
            d.addProperty("buyer_name", str(user, "name"));
            d.addProperty("has_order", String.valueOf(objects(s.data.getAsJsonArray("orders")).stream()
                    .filter(x -> uid.equals(str(x, "user_id")) && "11".equals(str(x, "status"))).count()));
            return d;
        });
    }

    /** The user's cart rows: all of them (ids null), or those of the ids "12,15", each of which must be the user's. */
    private static List<JsonObject> rows(BackendStub s, JsonObject user, String ids) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject c : objects(s.data.getAsJsonArray("cart"))) {
            if (str(c, "user_id").equals(str(user, "id"))) {
                mine.add(c);
            }
        }
        if (ids == null) {
            return mine;
        }
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject row = mine.stream().filter(c -> str(c, "rec_id").equals(id.trim())).findFirst().orElse(null);
            if (row == null) {
                throw new BackendStub.ApiError("购物车中没有该商品");
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * Places the orders of rows {rec_id, goods_id, spec_id, quantity}, one per store, to the user's address with the
     * shipping method given per store in shippings ("storeId_shippingId|…"); returns their ids.
     */
    private static List<String> place(BackendStub s, JsonObject user, String addressId, String shippings, List<JsonObject> rows) {
        JsonObject address = find(s, "addresses", "addr_id", String.valueOf(addressId), str(user, "id"));
        if (address == null) {
            throw new BackendStub.ApiError("请选择收货地址");
        }
        Map<String, String> chosen = new HashMap<>();
        for (String pair : String.valueOf(shippings).split("\\|")) {
            String[] p = pair.split("_");
            if (p.length == 2) {
                chosen.put(p[0], p[1]);
            }
        }
        JsonObject preview = GoodsApi.orderPreview(s, user, rows);
        List<String> ids = new ArrayList<>();
        for (JsonObject entry : objects(preview.getAsJsonArray("storelist"))) {
            JsonObject store = entry.getAsJsonObject("store");
            JsonObject shipping = null;
            for (JsonObject sh : objects(entry.getAsJsonArray("shipping"))) {
                if (str(sh, "shipping_id").equals(chosen.get(str(store, "store_id")))) {
                    shipping = sh;
                }
            }
            if (shipping == null) {
                throw new BackendStub.ApiError("请选择配送方式");
            }
            JsonObject o = new JsonObject();
            String id = String.valueOf(maxId(s, "orders", "order_id") + 1);
            o.addProperty("order_id", id);
            o.addProperty("order_sn", now("yyyyMMdd") + String.format("%06d", Integer.parseInt(id)));
            o.addProperty("user_id", str(user, "id"));
            o.addProperty("buyer_name", str(user, "name"));
            o.addProperty("seller_id", str(store, "store_id"));
            o.addProperty("seller_name", str(store, "store_name"));
            o.addProperty("status", "11");
            o.addProperty("add_time", now("yyyy-MM-dd HH:mm:ss"));
            o.addProperty("pay_time", "");
            o.add("address", pick(address, "addr_id", "consignee", "phone_mob", "region_name", "address"));
            int count = 0;
            JsonArray goods = new JsonArray();
            for (JsonObject g : objects(entry.getAsJsonArray("goods"))) {
                JsonObject line = pick(g, "goods_id", "spec_id", "goods_name", "goods_image", "specification", "quantity",
                        "price", "voucher_price");
                line.addProperty("credit_value", "0");
                goods.add(line);
                count += Integer.parseInt(str(g, "quantity"));
            }
            o.add("goods", goods);
            BigDecimal fee = new BigDecimal(str(shipping, "first_price"))
                    .add(new BigDecimal(str(shipping, "step_price")).multiply(BigDecimal.valueOf(count - 1)));
            BigDecimal voucher = new BigDecimal(str(store, "goods_voucher_total"));
            o.addProperty("shipping_id", str(shipping, "shipping_id"));
            o.addProperty("shipping_name", str(shipping, "shipping_name"));
            o.addProperty("shipping_fee", GoodsApi.money(fee));
            o.addProperty("goods_amount", str(store, "goods_price_total"));
            o.addProperty("goods_amount_voucher", GoodsApi.money(voucher));
            o.addProperty("order_amount", GoodsApi.money(fee.add(voucher.signum() > 0 ? voucher : new BigDecimal(str(store, "goods_price_total")))));
            for (String k : new String[]{"voucher_pay", "zero_coupon_pay", "pay_money_real"}) {
                o.addProperty(k, "0.00");
            }
            o.addProperty("invoice_no", "");
            o.addProperty("express_company", "");
            o.addProperty("account_first", "1");
            o.addProperty("money_can_use", "0");
            o.addProperty("payment_id", "");
            s.data.getAsJsonArray("orders").add(o);
            ids.add(id);
        }
        return ids;
    }

    /** The parts of an order's amount under its plan: [vouchers, zero coupons, balance, left for a provider]. */
    private static BigDecimal[] parts(JsonObject user, JsonObject o) {
        BigDecimal left = new BigDecimal(str(o, "order_amount"));
        BigDecimal[] parts = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        if ("1".equals(str(o, "account_first"))) {
            List<String> from = "1".equals(str(o, "money_can_use"))
                    ? Arrays.asList("account_coupon", "zero_coupon", "account_money") : Arrays.asList("", "", "account_money");
            for (int i = 0; i < 3; i++) {
                if (!from.get(i).isEmpty()) {
                    parts[i] = left.min(new BigDecimal(str(user, from.get(i))).max(BigDecimal.ZERO));
                    left = left.subtract(parts[i]);
                }
            }
        }
        parts[3] = left;
        return parts;
    }

    private static void take(JsonObject user, String key, BigDecimal amount) {
        user.addProperty(key, GoodsApi.money(new BigDecimal(str(user, key)).subtract(amount)));
    }

    /** The user's order whose field key is value; another's or none is "订单不存在". */
    private static JsonObject order(BackendStub s, JsonObject user, String key, String value) {
        JsonObject o = find(s, "orders", key, value, str(user, "id"));
        if (o == null) {
            throw new BackendStub.ApiError("订单不存在");
        }
        return o;
    }

    private static JsonObject unpaid(JsonObject o) {
        if ("0".equals(str(o, "status"))) {
            throw new BackendStub.ApiError("订单已取消");
        }
        if (!"11".equals(str(o, "status"))) {
            throw new BackendStub.ApiError("订单已支付");
        }
        return o;
    }

    /** The element of data[list] with field key = value that belongs to the user, or null. */
    private static JsonObject find(BackendStub s, String list, String key, String value, String userId) {
        if (!s.data.has(list)) {
            return null;
        }
        for (JsonObject o : objects(s.data.getAsJsonArray(list))) {
            if (str(o, key).equals(value) && str(o, "user_id").equals(userId)) {
                return o;
            }
        }
        return null;
    }

    private static int maxId(BackendStub s, String list, String key) {
        int max = 0;
        for (JsonElement e : s.data.getAsJsonArray(list)) {
            max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), key)));
        }
        return max;
    }

    private static Object other(BackendStub.Request r, String key) {
        BackendStub.Endpoint e = OTHER_PAY.get(key);
        if (e == null) {
            throw new BackendStub.ApiError("不支持的订单类型");
        }
        return e.handle(r);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** A raw {status "0", msg, data} body with a message of its own. */
    private static BackendStub.Raw message(BackendStub s, String msg, JsonObject data) {
        return json(s, s.gson.toJsonTree(BackendStub.envelope("0", msg, data)));
    }
}
