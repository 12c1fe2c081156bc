/*
 * Backend stand-in (see BackendStub): the life-service API under tp.php/. A user is known by the cookie that
 * the app's CookieInterceptor sends. Phone credit and data packages: a number's place and carrier come from its
 * first 7 and 3 digits (demand.json), orders are kept in data "demandOrders" (orderno, user_id, type: 1 phone
 * credit, 2 data, 3 oil card, 4 household bill, 6-8 tickets; amount, status "2" unpaid / "1" paid, pay_type "0"/"1",
 * jlq_paid, pay_time once paid), the user's 久零券 balance is the user's zero_coupon, and the last SMS code sent to a phone is kept
 * in data "demandSmsCodes" (phone → code). Third-party payments (WeChat, Alipay) are never made here.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

import static com.example.jlshop.backend.ShopApi.*;

class DemandApi {

    private static final AtomicInteger SEQ = new AtomicInteger();
    private static final Random RANDOM = new Random();

    static void register(BackendStub s) throws IOException {
        topUpsAndPayment(s);
    }

    /** Phone credit and data top-up, order details, the SMS code and payment. */
    static void topUpsAndPayment(BackendStub s) throws IOException {
        s.load("demand.json");
        if (!s.data.has("demandOrders")) {
            s.data.add("demandOrders", new JsonArray());
        }
        s.data.add("demandSmsCodes", new JsonObject());
        s.data.add("demandSmsVerified", new JsonObject());

        // The place and carrier of a phone number: {result:{province, company, city}}.
        s.route(BackendStub.DEMAND + "eshop/get_area", r -> {
            s.demandUser(r);
            JsonObject place = place(s, r.need("phone"));
            JsonObject d = new JsonObject();
            d.add("result", place);
            return d;
        });

        // A phone-credit order of one face value for a number: {orderno}.
        s.route(BackendStub.DEMAND + "eshop/create_order", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject place = place(s, r.need("phoneno"));
            String value = r.need("cardnum");
            boolean offered = false;
            for (JsonElement v : s.data.getAsJsonArray("phoneFaceValues")) {
                offered |= v.getAsString().equals(value);
            }
            if (!offered) {
                throw new BackendStub.ApiError("不支持的充值面值");
            }
            JsonObject order = order(s, user, "1", value);
            order.addProperty("title", "手机充值" + value + "元");
            order.addProperty("category", "话费");
            order.addProperty("mobile", r.get("phoneno"));
            order.addProperty("province", str(place, "province"));
            order.addProperty("company", str(place, "company"));
            order.addProperty("city", str(place, "city"));
            return pick(order, "orderno");
        });

        // The data packages of the number's carrier: {flow_info:[{name, company, companytype, flows:[{id, p, v, inprice}]}]}.
        s.route(BackendStub.DEMAND + "eshop/flow_list", r -> {
            s.demandUser(r);
            JsonObject place = place(s, r.need("mobile"));
            JsonObject info = s.data.getAsJsonObject("flowPackages").getAsJsonObject(str(place, "company")).deepCopy();
            info.addProperty("company", str(place, "company"));
            JsonArray list = new JsonArray();
            list.add(info);
            JsonObject d = new JsonObject();
            d.add("flow_info", list);
            return d;
        });

        // A data-package order: the package (cardid) must be one of the number's carrier; its price is the package's.
        s.route(BackendStub.DEMAND + "eshop/create_flow_order", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject place = place(s, r.need("mobile"));
            JsonObject packages = s.data.getAsJsonObject("flowPackages").getAsJsonObject(str(place, "company"));
            JsonObject flow = null;
            for (JsonElement e : packages.getAsJsonArray("flows")) {
                if (str(e.getAsJsonObject(), "id").equals(r.need("cardid"))) {
                    flow = e.getAsJsonObject();
                }
            }
            if (flow == null) {
                throw new BackendStub.ApiError("该号码不支持此流量包");
            }
            JsonObject order = order(s, user, "2", str(flow, "inprice"));
            order.addProperty("title", str(packages, "name") + str(flow, "p"));
            order.addProperty("category", "流量");
            order.addProperty("mobile", r.get("mobile"));
            order.addProperty("province", str(place, "province"));
            order.addProperty("company", str(place, "company"));
            order.addProperty("city", str(place, "city"));
            order.addProperty("cardid", str(flow, "id"));
            return pick(order, "orderno");
        });

        // One of the user's orders with what the pay and record screens read: the stored fields, the amount as
        // money / amount / totalPayCash / totalSalePrice, and the user's 久零券 balance as user_jlq / jlq.
        s.route(BackendStub.DEMAND + "eshop/getinfo_to_order", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject d = mine(s, user, r.need("orderno")).deepCopy();
            for (String k : new String[]{"money", "amount", "totalPayCash", "totalSalePrice"}) {
                if (!d.has(k)) {
                    d.addProperty(k, str(d, "amount"));
                }
            }
            d.addProperty("user_jlq", coupons(user).toPlainString());
            d.addProperty("jlq", coupons(user).toPlainString());
            return d;
        });

        // The user's 久零券 balance, a whole number.
        s.route(BackendStub.DEMAND + "eshop/get_jiulingquan", r -> coupons(s.demandUser(r)).intValue());

        // Sends a 4-digit code to the user's phone; the last code per phone is kept.
        s.route(BackendStub.DEMAND + "eshop/get_sendcode", r -> {
            JsonObject user = s.demandUser(r);
            String code = String.format("%04d", RANDOM.nextInt(10000));
            s.data.getAsJsonObject("demandSmsCodes").addProperty(str(user, "phone_mob"), code);
            s.data.getAsJsonObject("demandSmsVerified").remove(str(user, "phone_mob"));
            return null;
        });

        // Checks the code last sent to the user's phone; a right code allows one payment with 久零券.
        s.route(BackendStub.DEMAND + "eshop/check_sendsms_code", r -> {
            JsonObject user = s.demandUser(r);
            String phone = str(user, "phone_mob");
            JsonElement sent = s.data.getAsJsonObject("demandSmsCodes").get(phone);
            if (sent == null || !sent.getAsString().equals(r.need("code"))) {
                throw new BackendStub.ApiError("验证码错误");
            }
            s.data.getAsJsonObject("demandSmsCodes").remove(phone);
            s.data.getAsJsonObject("demandSmsVerified").addProperty(phone, true);
            return null;
        });

        // Pays an order: type 1 久零券 alone, 2 WeChat, 3 Alipay, 4 久零券 and WeChat, 5 久零券 and Alipay. The
        // 久零券 share (jlq) needs a checked SMS code and the balance; it is taken off the balance and the order is
        // paid once it covers the amount. WeChat and Alipay only note the method: the money comes through them.
        s.route(BackendStub.DEMAND + "eshop/e_life_order_method", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject order = mine(s, user, r.need("orderno"));
            String type = r.need("type");
            if (!type.matches("[1-5]")) {
                throw new BackendStub.ApiError("支付方式错误");
            }
            if ("1".equals(str(order, "pay_type"))) {
                throw new BackendStub.ApiError("订单已支付");
            }
            BigDecimal jlq = number(r.need("jlq"));
            order.addProperty("pay_method", type);
            if (type.equals("1") || type.equals("4") || type.equals("5")) {
                String phone = str(user, "phone_mob");
                if (s.data.getAsJsonObject("demandSmsVerified").remove(phone) == null) {
                    throw new BackendStub.ApiError("请先验证短信验证码");
                }
                BigDecimal due = number(str(order, "amount")).subtract(number(str(order, "jlq_paid")));
                if (jlq.signum() <= 0 || jlq.compareTo(coupons(user)) > 0) {
                    throw new BackendStub.ApiError("久零券不足");
                }
                BigDecimal used = jlq.min(due);
                user.addProperty("zero_coupon", coupons(user).subtract(used).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                order.addProperty("jlq_paid", number(str(order, "jlq_paid")).add(used).stripTrailingZeros().toPlainString());
                if (used.compareTo(due) >= 0) {
                    order.addProperty("status", "1");
                    order.addProperty("pay_type", "1");
                    order.addProperty("pay_time", MineApi.now());
                }
            }
            return pick(order, "orderno", "status");
        });
    }

    /** The place of a number: its carrier by the first 3 digits and province and city by the first 7. */
    static JsonObject place(BackendStub s, String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw new BackendStub.ApiError("手机号码格式不正确");
        }
        JsonElement company = s.data.getAsJsonObject("phoneCarriers").get(phone.substring(0, 3));
        JsonElement range = s.data.getAsJsonObject("phoneRanges").get(phone.substring(0, 7));
        if (company == null || range == null) {
            throw new BackendStub.ApiError("未查到该号码的归属地");
        }
        JsonObject place = range.getAsJsonObject().deepCopy();
        place.addProperty("company", company.getAsString());
        return place;
    }

    /** A new unpaid order of the user, kept in data "demandOrders". */
    static JsonObject order(BackendStub s, JsonObject user, String type, String amount) {
        JsonObject o = new JsonObject();
        long now = System.currentTimeMillis() / 1000;
        o.addProperty("orderno", "E" + now + String.format("%03d", SEQ.incrementAndGet() % 1000));
        o.addProperty("user_id", str(user, "id"));
        o.addProperty("type", type);
        o.addProperty("amount", number(amount).stripTrailingZeros().toPlainString());
        o.addProperty("status", "2");
        o.addProperty("pay_type", "0");
        o.addProperty("jlq_paid", "0");
        o.addProperty("ctime", String.valueOf(now));
        s.data.getAsJsonArray("demandOrders").add(o);
        return o;
    }

    /** The user's order of that number; another user's order is not found. */
    static JsonObject mine(BackendStub s, JsonObject user, String orderno) {
        JsonObject o = s.find("demandOrders", "orderno", orderno);
        if (o == null || !str(o, "user_id").equals(str(user, "id"))) {
            throw new BackendStub.ApiError("订单不存在");
        }
        return o;
    }

    static BigDecimal coupons(JsonObject user) {
        return number(str(user, "zero_coupon"));
    }

    static BigDecimal number(String v) {
        try {
            return v.isEmpty() ? BigDecimal.ZERO : new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new BackendStub.ApiError("金额错误：" + v);
        }
    }
}
