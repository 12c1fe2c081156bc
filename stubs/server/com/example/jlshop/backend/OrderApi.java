/*
 * Backend stand-in (see BackendStub): orders: lists by status, detail, cancel, confirm, comment, shipments.
 * The orders are CartApi's data "orders" (its comment gives their shape); orders.json adds a few of user 1 in each
 * status (orderSeed, appended to them) and the carriers' tracking steps per waybill (expressTracks:
 * [{invoice_no, steps:[{time, context}], oldest first}]). A shipped order carries invoice_no and express_company; an
 * order delivered by the store itself has neither. User 1's unpaid orders (1-4) are kept aside in data "unpaidOrders"
 * for the tests that want them: among the orders they would make the pay result ask to pay them first (has_order).
 * The list's State: 1 unpaid (11), 2 to ship (20), 3 to receive (30), 4 done, to review (40), 5 after-sales: the
 * orders closed without a sale (0); 0 every order.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static com.example.jlshop.backend.ShopApi.*;

class OrderApi {

    /** Orders per page of order/list: small, so that the seeded orders of one status span pages. */
    static final int PAGE_SIZE = 3;
    private static final String[] STATES = {"", "11", "20", "30", "40", "0"};

    static void register(BackendStub s) throws IOException {
        s.load("orders.json");
        if (!s.data.has("orders")) {
            s.data.add("orders", new JsonArray());
        }
        s.data.getAsJsonArray("orders").addAll(s.data.remove("orderSeed").getAsJsonArray());
        if (!s.data.has("goodsComments")) {
            s.data.add("goodsComments", new JsonArray());
        }

        // order/list: the user's orders of a state, newest first, a page at a time; none (or a page past the last) is
        // an error, which the list shows as a message.
        s.shop("order", "list", r -> {
            JsonObject user = s.session(r);
            int state;
            try {
                state = Integer.parseInt(r.need("State"));
            } catch (NumberFormatException e) {
                state = -1;
            }
            if (state < 0 || state >= STATES.length) {
                throw new BackendStub.ApiError("参数错误：State");
            }
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : objects(s.data.getAsJsonArray("orders"))) {
                if (str(o, "user_id").equals(str(user, "id")) && (state == 0 || STATES[state].equals(str(o, "status")))) {
                    mine.add(o);
                }
            }
            mine.sort((a, b) -> str(b, "add_time").compareTo(str(a, "add_time")));
            int p = page(r.get("Page")), from = (p - 1) * PAGE_SIZE;
            if (from >= mine.size()) {
                throw new BackendStub.ApiError(from == 0 ? "暂无订单" : "没有更多订单了");
            }
            JsonArray list = new JsonArray();
            for (JsonObject o : mine.subList(from, Math.min(mine.size(), from + PAGE_SIZE))) {
                JsonObject row = pick(o, "order_id", "order_sn", "seller_id", "seller_name", "add_time", "status");
                row.addProperty("status_name", statusName(o));
                JsonArray goods = new JsonArray();
                for (JsonObject g : objects(o.getAsJsonArray("goods"))) {
                    goods.add(pick(g, "goods_id", "goods_name", "quantity", "credit_value", "goods_image", "specification",
                            "price", "voucher_price"));
                }
                row.add("GoodsList", goods);
                list.add(row);
            }
            JsonObject d = new JsonObject();
            d.addProperty("count", String.valueOf(mine.size()));
            d.addProperty("pagesize", String.valueOf(PAGE_SIZE));
            d.addProperty("currentpage", String.valueOf(p));
            d.addProperty("pagelistcount", String.valueOf((mine.size() + PAGE_SIZE - 1) / PAGE_SIZE));
            d.add("list", list);
            return d;
        });

        // order/info: one order of the user: address and shipping, store, goods, amounts; its status as text.
        s.shop("order", "info", r -> {
            JsonObject o = order(s, s.session(r), r.need("OrderID"));
            JsonObject address = pick(o.getAsJsonObject("address"), "consignee", "phone_mob", "region_name", "address");
            address.addProperty("shipping_name", str(o, "shipping_name"));
            address.addProperty("shipping_fee", str(o, "shipping_fee"));
            JsonObject store = pick(o, "order_sn", "add_time", "seller_name");
            store.addProperty("status", statusName(o));
            JsonArray goods = new JsonArray();
            for (JsonObject g : objects(o.getAsJsonArray("goods"))) {
                goods.add(pick(g, "goods_id", "goods_image", "goods_name", "specification", "quantity", "price", "voucher_price"));
            }
            JsonObject info = pick(o, "order_sn", "add_time", "pay_time", "order_amount", "goods_amount_voucher",
                    "pay_money_real", "voucher_pay", "zero_coupon_pay", "seller_id", "invoice_no", "express_company");
            // goods_amount here is what the goods take of the order's amount (the screen shows the rest as shipping).
            info.addProperty("goods_amount", GoodsApi.money(new BigDecimal(str(o, "order_amount")).subtract(new BigDecimal(str(o, "shipping_fee")))));
            info.addProperty("status", statusName(o));
            info.addProperty("pay_message", str(o, "pay_message"));
            for (String k : new String[]{"sendMoney", "send_zero", "sendVoucher"}) {
                info.addProperty(k, "0.00");
            }
            JsonObject d = new JsonObject();
            d.add("address", address);
            d.add("storeinfo", store);
            d.add("goodslist", goods);
            d.add("orderinfo", info);
            return d;
        });

        // order/cancel: an unpaid order of the user is closed.
        s.shop("order", "cancel", r -> {
            JsonObject o = order(s, s.session(r), r.need("OrderID"));
            if ("0".equals(str(o, "status"))) {
                throw new BackendStub.ApiError("订单已取消");
            }
            if (!"11".equals(str(o, "status"))) {
                throw new BackendStub.ApiError("只能取消待付款的订单");
            }
            o.addProperty("status", "0");
            return message(s, "取消订单成功");
        });

        // order/confirm: the user confirms with the pay password that a shipped order arrived; it is done.
        s.shop("order", "confirm", r -> {
            JsonObject user = s.session(r);
            JsonObject o = order(s, user, r.need("OrderID"));
            if (!"30".equals(str(o, "status"))) {
                throw new BackendStub.ApiError("该订单不是待收货订单");
            }
            if (!str(user, "pay_password").equals(r.get("pwd"))) {
                throw new BackendStub.ApiError("支付密码错误");
            }
            o.addProperty("status", "40");
            o.addProperty("finished_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            return message(s, "确认收货成功");
        });

        // order/comment: a review of a done order's good, shown among the good's reviews; State 1/2/3 is a good, fair
        // or bad review (5, 3 or 1 stars). The order counts as reviewed then.
        s.shop("order", "comment", r -> {
            JsonObject user = s.session(r);
            JsonObject o = order(s, user, r.need("OrderID"));
            if (!"40".equals(str(o, "status"))) {
                throw new BackendStub.ApiError("订单完成后才能评价");
            }
            if (!str(o, "seller_id").equals(r.get("StoreID"))) {
                throw new BackendStub.ApiError("参数错误：StoreID");
            }
            String goodsId = r.need("GoodsID");
            List<JsonObject> goods = objects(o.getAsJsonArray("goods"));
            if (goods.stream().noneMatch(g -> str(g, "goods_id").equals(goodsId))) {
                throw new BackendStub.ApiError("订单中没有该商品");
            }
            if (goods.stream().anyMatch(g -> !"0".equals(str(g, "credit_value")))) {
                throw new BackendStub.ApiError("该订单已评价");
            }
            int state = "2".equals(r.get("State")) ? 3 : "3".equals(r.get("State")) ? 1 : 5;
            String content = r.get("Content") == null ? "" : r.get("Content").trim();
            if (content.isEmpty()) {
                throw new BackendStub.ApiError("请填写评价内容");
            }
            String name = str(user, "real_name").isEmpty() ? str(user, "name") : str(user, "real_name");
            JsonObject c = new JsonObject();
            c.addProperty("goods_id", goodsId);
            c.addProperty("buyer_name", name.substring(0, 1) + "**");
            c.addProperty("evaluation", String.valueOf(state));
            c.addProperty("evaluation_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            c.addProperty("comment", content);
            s.data.getAsJsonArray("goodsComments").add(c);
            goods.forEach(g -> g.addProperty("credit_value", String.valueOf(state)));
            return message(s, "评价成功");
        });

        // order/express: the tracking of a waybill of the user's orders: one entry per order sent under it, the
        // carrier's steps newest first; an unknown waybill, or one the carrier has no steps for, is an error.
        s.shop("order", "express", r -> {
            JsonObject user = s.session(r);
            String no = r.need("invoice_no");
            JsonObject track = s.find("expressTracks", "invoice_no", no);
            JsonArray data = new JsonArray();
            int quantity = 0;
            for (JsonObject o : objects(s.data.getAsJsonArray("orders"))) {
                if (!str(o, "user_id").equals(str(user, "id")) || !no.equals(str(o, "invoice_no")) || track == null) {
                    continue;
                }
                JsonObject e = new JsonObject();
                e.addProperty("shipping_id", no);
                e.addProperty("express_company", str(o, "express_company"));
                e.addProperty("status", "40".equals(str(o, "status")) ? "3" : "1");
                e.addProperty("msg", "ok");
                JsonArray goods = new JsonArray();
                for (JsonObject g : objects(o.getAsJsonArray("goods"))) {
                    goods.add(pick(g, "goods_name", "goods_image", "quantity", "specification"));
                    quantity += Integer.parseInt(str(g, "quantity"));
                }
                e.add("goods_info", goods);
                JsonArray steps = new JsonArray();
                for (JsonElement step : track.getAsJsonArray("steps")) {
                    steps.add(step.deepCopy());
                }
                JsonArray newest = new JsonArray();
                for (int i = steps.size() - 1; i >= 0; i--) {
                    newest.add(steps.get(i));
                }
                e.add("shipping_info", newest);
                data.add(e);
            }
            if (data.size() == 0) {
                throw new BackendStub.ApiError("未查到物流信息");
            }
            JsonObject d = new JsonObject();
            d.addProperty("no", no);
            d.addProperty("total_quantity", quantity);
            d.addProperty("total_express", data.size());
            d.add("data", data);
            return d;
        });
    }

    /** The user's order of that id; another's or none is "订单不存在". */
    private static JsonObject order(BackendStub s, JsonObject user, String id) {
        for (JsonObject o : objects(s.data.getAsJsonArray("orders"))) {
            if (str(o, "order_id").equals(id) && str(o, "user_id").equals(str(user, "id"))) {
                return o;
            }
        }
        throw new BackendStub.ApiError("订单不存在");
    }

    /** The status as the detail screen reads it. */
    private static String statusName(JsonObject o) {
        switch (str(o, "status")) {
            case "11":
                return "待付款";
            case "20":
                return "待发货";
            case "30":
                return "待收货";
            case "40":
                return "已完成";
            default:
                return "已失效";
        }
    }

    /** A raw {status "0", msg} body with a message of its own (the app reads only status and msg). */
    private static BackendStub.Raw message(BackendStub s, String msg) {
        return json(s, s.gson.toJsonTree(BackendStub.envelope("0", msg, null)));
    }
}
