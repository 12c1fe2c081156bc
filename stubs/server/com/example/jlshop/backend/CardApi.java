/*
 * Backend stand-in (see BackendStub): the life services' oil cards and household accounts, tp.php/eshop/...
 * Each user's saved entries are kept in data "cards" (cards.json) as {id, userId, type: "1" oil card (cardType
 * "0"/"1", cardNum, mobile, realName), "2" household account (cardType c2670 water / c2680 electricity / c2681
 * gas, city, itemName, itemId, cardNum, realName), "3" rider (realName, mobile, cardNum)}. The recharge amounts
 * of each oil card type are "gasItems"; the paying units of water, electricity and gas with the places they
 * serve are "waterCoalUnits", and the units' bill book (who holds an account number, how much is owed) is
 * "waterCoalBills". Orders go to data "demandOrders" as {orderno, user_id, type "3" oil card / "4" household
 * bill, amount, status "2" unpaid / "1" paid, pay_type "0", jlq_paid "0", ctime, title, category, and what the
 * pay screen shows}.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.atomic.AtomicInteger;

import static com.example.jlshop.backend.ShopApi.*;

class CardApi {

    private static final AtomicInteger SEQ = new AtomicInteger();

    static void register(BackendStub s) throws IOException {
        s.load("cards.json");
        if (!s.data.has("demandOrders")) {
            s.data.add("demandOrders", new JsonArray());
        }

        // The user's saved cards of one type: "1" oil cards (no type given), "2" household accounts, "3" riders.
        s.route(BackendStub.DEMAND + "eshop/get_my_gas_card_list", r -> {
            JsonObject user = s.demandUser(r);
            String type = r.get("type") == null ? "1" : r.get("type");
            JsonArray list = new JsonArray();
            for (JsonObject card : objects(s.data.getAsJsonArray("cards"))) {
                if (str(card, "userId").equals(str(user, "id")) && str(card, "type").equals(type)) {
                    list.add(card);
                }
            }
            JsonObject d = new JsonObject();
            d.add("card_list", list);
            return d;
        });

        // Deletes one of the user's saved entries (an oil card, an account or a rider): raw {status, msg}.
        s.route(BackendStub.DEMAND + "eshop/deal_manger", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject card = card(s, user, r.need("id"), null);
            s.data.getAsJsonArray("cards").remove(card);
            JsonObject d = new JsonObject();
            d.addProperty("status", "0");
            d.addProperty("msg", "删除成功");
            return json(s, d);
        });

        // A new oil card: type "0"/"1", cardNum, mobile, name.
        s.route(BackendStub.DEMAND + "eshop/add_gas_card", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject card = new JsonObject();
            card.addProperty("id", nextId(s));
            card.addProperty("userId", str(user, "id"));
            card.addProperty("type", "1");
            oilCard(s, user, card, r);
            s.data.getAsJsonArray("cards").add(card);
            return null;
        });

        // Changes one of the user's oil cards: id plus the fields of add_gas_card.
        s.route(BackendStub.DEMAND + "eshop/update_gas_card", r -> {
            JsonObject user = s.demandUser(r);
            oilCard(s, user, card(s, user, r.need("id"), "1"), r);
            return null;
        });

        // One of the user's oil cards by its number: {id, card_type, card_num, mobile, gas_card_name}.
        s.route(BackendStub.DEMAND + "eshop/get_my_gas_card_detail", r -> {
            JsonObject card = oilCardByNumber(s, s.demandUser(r), r.need("card_num"));
            JsonObject d = new JsonObject();
            d.addProperty("id", str(card, "id"));
            d.addProperty("card_type", str(card, "cardType"));
            d.addProperty("card_num", str(card, "cardNum"));
            d.addProperty("mobile", str(card, "mobile"));
            d.addProperty("gas_card_name", str(card, "realName"));
            return d;
        });

        // The recharge amounts of an oil card type: {item_list:[{itemId, price}]} (empty for an unknown type).
        s.route(BackendStub.DEMAND + "eshop/gas_index_lists", r -> {
            s.demandUser(r);
            String type = r.need("itemType");
            JsonArray list = new JsonArray();
            for (JsonObject item : objects(s.data.getAsJsonArray("gasItems"))) {
                if (str(item, "itemType").equals(type)) {
                    list.add(pick(item, "itemId", "price"));
                }
            }
            JsonObject d = new JsonObject();
            d.add("item_list", list);
            return d;
        });

        // A recharge order for one of the user's oil cards: id (the card), itemId (an amount of its type), amount
        // (that amount's price): {orderno}.
        s.route(BackendStub.DEMAND + "eshop/create_gas_order", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject card = card(s, user, r.need("id"), "1");
            JsonObject item = null;
            for (JsonObject i : objects(s.data.getAsJsonArray("gasItems"))) {
                if (str(i, "itemId").equals(r.need("itemId")) && str(i, "itemType").equals(str(card, "cardType"))) {
                    item = i;
                }
            }
            if (item == null) {
                throw new BackendStub.ApiError("该油卡不支持此充值金额");
            }
            if (money(r.need("amount")).compareTo(money(str(item, "price"))) != 0) {
                throw new BackendStub.ApiError("充值金额不符");
            }
            JsonObject order = order(s, user, "3", str(item, "price"));
            order.addProperty("title", "加油卡充值" + str(item, "price") + "元");
            order.addProperty("category", "油卡");
            order.addProperty("card_id", str(card, "id"));
            order.addProperty("card_type", str(card, "cardType"));
            order.addProperty("card_num", str(card, "cardNum"));
            order.addProperty("mobile", str(card, "mobile"));
            order.addProperty("real_name", str(card, "realName"));
            order.addProperty("itemId", str(item, "itemId"));
            return pick(order, "orderno");
        });

        // The paying units of a place (city) for one kind of bill (projectId c2670/c2680/c2681): {items:[{itemId, itemName}]}.
        s.route(BackendStub.DEMAND + "eshop/water_coal_item_list", r -> {
            s.demandUser(r);
            String city = r.need("city"), project = r.need("projectId");
            JsonArray items = new JsonArray();
            for (JsonObject unit : objects(s.data.getAsJsonArray("waterCoalUnits"))) {
                if (str(unit, "projectId").equals(project) && unit.getAsJsonArray("cities").contains(new JsonPrimitive(city))) {
                    items.add(pick(unit, "itemId", "itemName"));
                }
            }
            JsonObject d = new JsonObject();
            d.add("items", items);
            return d;
        });

        // A new household account: cardType, city, itemName, itemId (a unit of that kind serving the city), cardNum
        // (an account number in the unit's book), realName (the book's holder when left empty).
        s.route(BackendStub.DEMAND + "eshop/add_wate_coal_account", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject card = new JsonObject();
            card.addProperty("id", nextId(s));
            card.addProperty("userId", str(user, "id"));
            card.addProperty("type", "2");
            account(s, user, card, r);
            s.data.getAsJsonArray("cards").add(card);
            return null;
        });

        // Changes one of the user's household accounts: id plus the fields of add_wate_coal_account.
        s.route(BackendStub.DEMAND + "eshop/update_wate_coal_account", r -> {
            JsonObject user = s.demandUser(r);
            account(s, user, card(s, user, r.need("id"), "2"), r);
            return null;
        });

        // One of the user's household accounts with the amount still owed (the bill less what its paid orders
        // covered): {id, city, itemName, cardNum, realName, payAmount}.
        s.route(BackendStub.DEMAND + "eshop/get_water_coal_get_account_info", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject card = card(s, user, r.need("id"), "2");
            JsonObject d = pick(card, "city", "itemName", "cardNum", "realName");
            d.addProperty("id", str(card, "id"));
            d.addProperty("payAmount", owed(s, card).toPlainString());
            return d;
        });

        // A bill payment order for one of the user's household accounts: id, amount: raw {status, msg, data:{orderno}}.
        s.route(BackendStub.DEMAND + "eshop/create_wate_coal_order", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject card = card(s, user, r.need("id"), "2");
            String amount = r.get("amount") == null ? "" : r.get("amount");
            if (!amount.matches("\\d+(\\.\\d{1,2})?") || money(amount).signum() <= 0) {
                throw new BackendStub.ApiError("请输入正确的缴费金额");
            }
            String kind = kind(str(card, "cardType"));
            JsonObject order = order(s, user, "4", amount);
            order.addProperty("title", kind + "缴费" + money(amount).toPlainString() + "元");
            order.addProperty("category", kind);
            order.addProperty("account_id", str(card, "id"));
            order.addProperty("cardType", str(card, "cardType"));
            order.addProperty("itemName", str(card, "itemName"));
            order.addProperty("city", str(card, "city"));
            order.addProperty("card_num", str(card, "cardNum"));
            order.addProperty("real_name", str(card, "realName"));
            JsonObject d = new JsonObject();
            d.addProperty("status", "0");
            d.addProperty("msg", "订单已生成");
            d.add("data", pick(order, "orderno"));
            return json(s, d);
        });
    }

    /** The user's saved entry of that id (of that type, when given); another user's is not found. */
    static JsonObject card(BackendStub s, JsonObject user, String id, String type) {
        for (JsonObject card : objects(s.data.getAsJsonArray("cards"))) {
            if (str(card, "id").equals(id) && str(card, "userId").equals(str(user, "id"))
                    && (type == null || str(card, "type").equals(type))) {
                return card;
            }
        }
        throw new BackendStub.ApiError("1".equals(type) ? "加油卡不存在" : "2".equals(type) ? "缴费账户不存在" : "记录不存在");
    }

    static JsonObject oilCardByNumber(BackendStub s, JsonObject user, String number) {
        for (JsonObject card : objects(s.data.getAsJsonArray("cards"))) {
            if (str(card, "type").equals("1") && str(card, "userId").equals(str(user, "id")) && str(card, "cardNum").equals(number)) {
                return card;
            }
        }
        return null;
    }

    /** Checks and sets an oil card's fields from a request; a number the user saved on another card is refused. */
    static void oilCard(BackendStub s, JsonObject user, JsonObject card, BackendStub.Request r) {
        String type = r.need("type"), number = r.need("cardNum"), mobile = r.need("mobile"), name = r.need("name");
        if (!type.equals("0") && !type.equals("1")) {
            throw new BackendStub.ApiError("油卡类型错误");
        }
        if (!number.matches("\\d+")) {
            throw new BackendStub.ApiError("卡号格式不正确");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendStub.ApiError("手机号码格式不正确");
        }
        JsonObject same = oilCardByNumber(s, user, number);
        if (same != null && same != card) {
            throw new BackendStub.ApiError("该加油卡已添加");
        }
        card.addProperty("cardType", type);
        card.addProperty("cardNum", number);
        card.addProperty("mobile", mobile);
        card.addProperty("realName", name);
    }

    /** Checks and sets a household account's fields from a request: the unit must serve the city for that kind of
     *  bill and know the account number; the unit's name and the holder (when none is given) come from its book. */
    static void account(BackendStub s, JsonObject user, JsonObject card, BackendStub.Request r) {
        String type = r.need("cardType"), city = r.need("city"), itemId = r.need("itemId"), number = r.need("cardNum");
        kind(type);
        JsonObject unit = s.find("waterCoalUnits", "itemId", itemId);
        if (unit == null || !str(unit, "projectId").equals(type)
                || !unit.getAsJsonArray("cities").contains(new JsonPrimitive(city))) {
            throw new BackendStub.ApiError("该城市没有此缴费单位");
        }
        JsonObject bill = bill(s, itemId, number);
        if (bill == null) {
            throw new BackendStub.ApiError("未查到该户号");
        }
        for (JsonObject other : objects(s.data.getAsJsonArray("cards"))) {
            if (other != card && str(other, "type").equals("2") && str(other, "userId").equals(str(user, "id"))
                    && str(other, "itemId").equals(itemId) && str(other, "cardNum").equals(number)) {
                throw new BackendStub.ApiError("该户号已添加");
            }
        }
        String name = r.get("realName") == null || r.get("realName").trim().isEmpty() ? str(bill, "realName") : r.get("realName").trim();
        card.addProperty("cardType", type);
        card.addProperty("city", city);
        card.addProperty("itemName", str(unit, "itemName"));
        card.addProperty("itemId", itemId);
        card.addProperty("cardNum", number);
        card.addProperty("realName", name);
    }

    static JsonObject bill(BackendStub s, String itemId, String number) {
        for (JsonObject bill : objects(s.data.getAsJsonArray("waterCoalBills"))) {
            if (str(bill, "itemId").equals(itemId) && str(bill, "cardNum").equals(number)) {
                return bill;
            }
        }
        return null;
    }

    /** What an account still owes: its bill less the paid orders of the account, never below zero. */
    static BigDecimal owed(BackendStub s, JsonObject card) {
        JsonObject bill = bill(s, str(card, "itemId"), str(card, "cardNum"));
        BigDecimal due = bill == null ? BigDecimal.ZERO : money(str(bill, "payAmount"));
        for (JsonObject o : objects(s.data.getAsJsonArray("demandOrders"))) {
            if ("4".equals(str(o, "type")) && "1".equals(str(o, "status")) && str(o, "account_id").equals(str(card, "id"))) {
                due = due.subtract(money(str(o, "amount")));
            }
        }
        return due.max(BigDecimal.ZERO).setScale(2, RoundingMode.HALF_UP);
    }

    /** The name of a kind of household bill. */
    static String kind(String cardType) {
        switch (cardType) {
            case "c2670":
                return "水费";
            case "c2680":
                return "电费";
            case "c2681":
                return "燃气费";
            default:
                throw new BackendStub.ApiError("缴费类型错误");
        }
    }

    static int nextId(BackendStub s) {
        int id = 0;
        for (JsonElement e : s.data.getAsJsonArray("cards")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
        }
        return id + 1;
    }

    /** A new unpaid order of the user in data "demandOrders", with a number no other order has. */
    static JsonObject order(BackendStub s, JsonObject user, String type, String amount) {
        long now = System.currentTimeMillis() / 1000;
        String orderno;
        do {
            orderno = "C" + now + String.format("%03d", SEQ.incrementAndGet() % 1000);
        } while (s.find("demandOrders", "orderno", orderno) != null);
        JsonObject o = new JsonObject();
        o.addProperty("orderno", orderno);
        o.addProperty("user_id", str(user, "id"));
        o.addProperty("type", type);
        o.addProperty("amount", money(amount).stripTrailingZeros().toPlainString());
        o.addProperty("status", "2");
        o.addProperty("pay_type", "0");
        o.addProperty("jlq_paid", "0");
        o.addProperty("ctime", String.valueOf(now));
        s.data.getAsJsonArray("demandOrders").add(o);
        return o;
    }

    static BigDecimal money(String v) {
        try {
            return new BigDecimal(v);
        } catch (NumberFormatException e) {
            throw new BackendStub.ApiError("金额错误：" + v);
        }
    }
}
