/*
 * Backend stand-in (see BackendStub): the shop's recharges: phone credit and the account balance.
 * recharge.json seeds the seller's name shown for these orders ("rechargeStore"), the phone-credit amounts on offer
 * ("fareAmounts") and the orders, data "rechargeOrders":
 *   {order_sn ("D…" phone credit, order type TYPE_D; "E…" account balance, TYPE_E), order_type, user_id, mobile
 *    ("" for TYPE_E), order_amount, payment_id, status "11" unpaid / "20" paid, add_time, pay_time ("" until paid)}.
 * Phone credit is created by order/farerecharge and paid wholly from account_money with the pay password by
 * order/jlpay; a paid top-up is added to data "phoneRecharges" (the Mine tab's list). The balance recharge is created
 * by order/pay and can only be paid through an outside provider (WeChat, Alipay, CMB), which never reaches this
 * stand-in, so it stays unpaid. order/pay, order/jlpay and order/paycomplete are CartApi's: these order types are
 * handed on here through CartApi.OTHER_PAY.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import static com.example.jlshop.backend.ShopApi.*;

class RechargeApi {

    static void register(BackendStub s) throws IOException {
        s.load("recharge.json");
        String store = s.data.get("rechargeStore").getAsString();

        // order/farerecharge: a phone-credit order of one of the amounts on offer, to an 11-digit number.
        s.shop("order", "farerecharge", r -> {
            JsonObject user = s.session(r);
            if (!"TYPE_D".equals(r.get("order_type"))) {
                throw new BackendStub.ApiError("不支持的订单类型");
            }
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendStub.ApiError("请输入有效的手机号");
            }
            String amount = r.need("order_amount");
            boolean offered = false;
            for (JsonElement a : s.data.getAsJsonArray("fareAmounts")) {
                offered |= a.getAsString().equals(amount);
            }
            if (!offered) {
                throw new BackendStub.ApiError("充值金额有误");
            }
            JsonObject o = add(s, user, "D", "TYPE_D", mobile, new BigDecimal(amount), r.get("payment_id"));
            BigDecimal balance = new BigDecimal(str(user, "account_money")).max(BigDecimal.ZERO);
            BigDecimal outer = new BigDecimal(str(o, "order_amount")).subtract(balance).max(BigDecimal.ZERO);
            JsonObject d = pick(o, "order_sn", "order_amount", "mobile");
            d.addProperty("account_money", str(user, "account_money"));
            d.addProperty("store_name", store);
            d.addProperty("user_name", str(user, "name"));
            d.addProperty("outer_pay", outer.signum() > 0 ? "yes" : "no");
            d.addProperty("outer_pay_money", GoodsApi.money(outer));
            d.addProperty("other", cmb(s, o, outer));
            return d;
        });

        // order/pay of TYPE_E: an order to add order_amount to the balance, paid through the chosen provider.
        CartApi.OTHER_PAY.put("pay/TYPE_E", r -> {
            JsonObject user = s.session(r);
            BigDecimal amount;
            try {
                amount = new BigDecimal(r.need("order_amount"));
            } catch (NumberFormatException e) {
                throw new BackendStub.ApiError("请输入有效金额");
            }
            if (amount.signum() <= 0) {
                throw new BackendStub.ApiError("请输入有效金额");
            }
            String payment = String.valueOf(r.get("payment_id"));
            if (!payment.matches("[479]")) {
                throw new BackendStub.ApiError("请选择支付方式");
            }
            JsonObject o = add(s, user, "E", "TYPE_E", "", amount, payment);
            JsonObject d = pick(o, "order_sn", "order_amount");
            d.addProperty("order_id", str(o, "order_sn"));
            d.addProperty("store_name", store);
            d.addProperty("user_name", str(user, "name"));
            d.addProperty("consume_information", "充值金额：￥" + str(o, "order_amount"));
            d.addProperty("user_information", "账户余额：￥" + str(user, "account_money"));
            d.addProperty("account_money", str(user, "account_money"));
            d.addProperty("account_coupon", str(user, "account_coupon"));
            d.addProperty("outer_pay", "yes");
            d.addProperty("outer_pay_money", str(o, "order_amount"));
            d.addProperty("other", cmb(s, o, amount));
            return d;
        });

        // order/jlpay of TYPE_D: pays a phone-credit order from account_money with the pay password. Raw {status, msg}.
        CartApi.OTHER_PAY.put("jlpay/TYPE_D", r -> {
            JsonObject user = s.session(r);
            JsonObject o = order(s, user, r.need("order_sn"));
            if (!"TYPE_D".equals(str(o, "order_type")) || !str(o, "order_sn").equals(r.get("store_id"))) {
                throw new BackendStub.ApiError("订单不存在");
            }
            if (!"11".equals(str(o, "status"))) {
                throw new BackendStub.ApiError("订单已支付");
            }
            BigDecimal amount = new BigDecimal(str(o, "order_amount"));
            if (new BigDecimal(r.need("order_amount")).compareTo(amount) != 0) {
                throw new BackendStub.ApiError("订单金额有误");
            }
            if (!r.need("pay_password").equals(str(user, "pay_password"))) {
                throw new BackendStub.ApiError("支付密码错误");
            }
            BigDecimal balance = new BigDecimal(str(user, "account_money"));
            if (balance.compareTo(amount) < 0) {
                throw new BackendStub.ApiError("余额不足，请选择其他支付方式");
            }
            user.addProperty("account_money", GoodsApi.money(balance.subtract(amount)));
            o.addProperty("status", "20");
            o.addProperty("pay_time", now("yyyy-MM-dd HH:mm:ss"));
            JsonObject rec = new JsonObject();
            rec.addProperty("user_id", str(user, "id"));
            rec.addProperty("order_sn", str(o, "order_sn"));
            rec.addProperty("recharge_mobile", str(o, "mobile"));
            rec.addProperty("order_amount", str(o, "order_amount"));
            rec.addProperty("status", "1");
            rec.addProperty("add_time", str(o, "pay_time"));
            s.data.getAsJsonArray("phoneRecharges").add(rec);
            JsonObject body = new JsonObject();
            body.addProperty("status", "0");
            body.addProperty("msg", "支付成功");
            return json(s, body);
        });

        // order/paycomplete of a recharge order, with the count of the user's unpaid shop orders as CartApi counts them;
        // other numbers go on to the handler put there before, if any.
        BackendStub.Endpoint before = CartApi.OTHER_PAY.get("paycomplete");
        CartApi.OTHER_PAY.put("paycomplete", r -> {
            JsonObject user = s.session(r);
            if (before != null && s.find("rechargeOrders", "order_sn", r.need("order_sn")) == null) {
                return before.handle(r);
            }
            JsonObject o = order(s, user, r.need("order_sn"));
            JsonObject d = pick(o, "order_sn", "order_amount", "pay_time");
            d.addProperty("seller_name", store);
            d.addProperty("buyer_name", str(user, "name"));
            d.addProperty("order_status", str(o, "status"));
            long unpaid = 0;
            for (JsonObject x : objects(s.data.getAsJsonArray("orders"))) {
                unpaid += str(x, "user_id").equals(str(user, "id")) && "11".equals(str(x, "status")) ? 1 : 0;
            }
            d.addProperty("has_order", String.valueOf(unpaid));
            return d;
        });
    }

    /** Adds an unpaid recharge order of the user; its number is the prefix, the date and a running count. */
    private static JsonObject add(BackendStub s, JsonObject user, String prefix, String type, String mobile,
                                  BigDecimal amount, String payment) {
        JsonArray orders = s.data.getAsJsonArray("rechargeOrders");
        JsonObject o = new JsonObject();
        o.addProperty("order_sn", prefix + now("yyyyMMdd") + String.format("%06d", orders.size() + 1));
        o.addProperty("order_type", type);
        o.addProperty("user_id", str(user, "id"));
        o.addProperty("mobile", mobile);
        o.addProperty("order_amount", GoodsApi.money(amount));
        o.addProperty("payment_id", payment == null ? "" : payment);
        o.addProperty("status", "11");
        o.addProperty("add_time", now("yyyy-MM-dd HH:mm:ss"));
        o.addProperty("pay_time", "");
        orders.add(o);
        return o;
    }

    /** The user's recharge order of that number; another's or none is "订单不存在". */
    private static JsonObject order(BackendStub s, JsonObject user, String sn) {
        for (JsonObject o : objects(s.data.getAsJsonArray("rechargeOrders"))) {
            if (str(o, "order_sn").equals(sn) && str(o, "user_id").equals(str(user, "id"))) {
                return o;
            }
        }
        throw new BackendStub.ApiError("订单不存在");
    }

    /** The CMB payload (opaque to the app): the order and the amount to pay there. */
    private static String cmb(BackendStub s, JsonObject o, BigDecimal amount) {
        JsonObject cmb = new JsonObject();
        cmb.addProperty("order_sn", str(o, "order_sn"));
        cmb.addProperty("amount", GoodsApi.money(amount));
        return s.gson.toJson(cmb);
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }
}
