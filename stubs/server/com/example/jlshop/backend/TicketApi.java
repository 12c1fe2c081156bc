/*
 * Backend stand-in (see BackendStub): the life services' bus, train and plane tickets and riders, over the small
 * timetable of tickets.json: bus places (province → city → counties, with their pinyin) and bus lines between
 * places, train stations and trains, airports and flights. Every line runs daily and is sold from today for
 * ticketSaleDays days (a line of today that has left is no longer sold); a bus line or a train seat class has a
 * daily number of seats, less the tickets of the orders that hold them. Riders are the user's cards of type "3"
 * in data "cards". Ticket orders go to data "demandOrders" (type 6 bus, 7 train, 8 plane; amount; status "2"
 * unpaid, "1" paid, "9" cancelled) with the fields of the ticket order screen: state "2" booked and unpaid, "1"
 * done (tickets issued once paid), "9" cancelled, and ticketOrders, one per rider, with a state of their own
 * ("0" not issued, "1" issued, "11" refunded). Also the outside geolocation service (pv.sohu.com/cityjson),
 * which answers the city that ticketLocation gives for this machine, in its JavaScript form.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import static com.example.jlshop.backend.ShopApi.*;

class TicketApi {

    private static final String ESHOP = BackendStub.DEMAND + "eshop/";
    private static final AtomicInteger SEQ = new AtomicInteger();
    /** Seat class names and the codes that the order screen shows them by. */
    private static final List<String> SEAT_CODES = Arrays.asList("二等座", "一等座", "特等座", "商务座", "无座", "硬座",
            "软座", "硬卧", "软卧", "高级软卧");

    static void register(BackendStub s) throws IOException {
        s.load("tickets.json");
        if (!s.data.has("demandOrders")) {
            s.data.add("demandOrders", new JsonArray());
        }

        // The outside geolocation service: the city of this machine, as a line of JavaScript.
        s.route("pv.sohu.com/cityjson", r ->
                new BackendStub.Raw("application/javascript; charset=utf-8",
                        ("var returnCitySN = " + s.gson.toJson(s.data.get("ticketLocation")) + ";")
                                .getBytes(java.nio.charset.StandardCharsets.UTF_8)));

        // Bus start places: {stations:{station:[{province, cities:{coachCity:[{city:{name}, counties:{county:[{name}]}}]}}]}}.
        s.route(ESHOP + "coach_start_stations_list", r -> {
            s.demandUser(r);
            JsonArray station = new JsonArray();
            for (JsonObject p : objects(s.data.getAsJsonArray("coachStations"))) {
                JsonArray coachCity = new JsonArray();
                for (JsonObject c : objects(p.getAsJsonArray("cities"))) {
                    JsonArray county = new JsonArray();
                    c.getAsJsonArray("counties").forEach(n -> county.add(pick(n.getAsJsonObject(), "name")));
                    JsonObject cc = new JsonObject();
                    cc.add("city", pick(c, "name"));
                    cc.add("counties", wrap("county", county));
                    coachCity.add(cc);
                }
                JsonObject st = pick(p, "province");
                st.add("cities", wrap("coachCity", coachCity));
                station.add(st);
            }
            return wrap("stations", wrap("station", station));
        });

        // The places that bus lines go to from a start place: {stations:{station:[{name, quanpin, duanpin}]}}.
        s.route(ESHOP + "coach_dest_stations_list", r -> {
            s.demandUser(r);
            String from = r.need("startStation");
            Set<String> ends = new LinkedHashSet<>();
            for (JsonObject l : objects(s.data.getAsJsonArray("coachLines"))) {
                if (str(l, "departure").equals(from)) {
                    ends.add(str(l, "destination"));
                }
            }
            JsonArray station = new JsonArray();
            ends.forEach(n -> station.add(place(s, n)));
            return wrap("stations", wrap("station", station));
        });

        // The bus lines of a day between two places, with the seats left: {otherFee, coachLines:{coachLine:[...]}}.
        s.route(ESHOP + "coach_lines_list", r -> {
            s.demandUser(r);
            String from = r.need("from"), to = r.need("to");
            LocalDate date = date(r.need("date"));
            JsonArray lines = new JsonArray();
            for (JsonObject l : objects(s.data.getAsJsonArray("coachLines"))) {
                if (str(l, "departure").equals(from) && str(l, "destination").equals(to) && sold(s, date, str(l, "dptTime"))) {
                    JsonObject line = pick(l, "coachNO", "stationCode", "departure", "destination", "dptStation",
                            "arrStation", "dptTime", "coachType", "ticketPrice");
                    line.addProperty("dptDate", date.toString());
                    line.addProperty("dptDateTime", date + " " + str(l, "dptTime"));
                    int left = left(s, l.get("seats").getAsInt(), "6", str(l, "coachNO"), date, null);
                    line.addProperty("ticketLeft", String.valueOf(left));
                    line.addProperty("isReservable", left > 0 ? "1" : "0");
                    line.addProperty("fee", str(s.data, "coachFee"));
                    lines.add(line);
                }
            }
            JsonObject d = wrap("coachLines", wrap("coachLine", lines));
            d.add("otherFee", s.data.get("coachFee"));
            return d;
        });

        // Books bus tickets for riders: the line of that departure, seats left for all; the ticket collector is one of them.
        s.route(ESHOP + "create_buys_order", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject line = null;
            for (JsonObject l : objects(s.data.getAsJsonArray("coachLines"))) {
                if (str(l, "coachNO").equals(r.need("coachNO")) && str(l, "stationCode").equals(r.need("stationCode"))) {
                    line = l;
                }
            }
            String[] when = r.need("dptDateTime").split(" ");
            if (line == null || when.length != 2 || !when[1].equals(str(line, "dptTime"))) {
                throw new BackendStub.ApiError("班次不存在");
            }
            LocalDate date = date(when[0]);
            if (!sold(s, date, when[1])) {
                throw new BackendStub.ApiError("该班次已停售");
            }
            List<JsonObject> riders = riders(s, user, r.need("passagersId"), r.need("contactId"));
            if (left(s, line.get("seats").getAsInt(), "6", str(line, "coachNO"), date, null) < riders.size()) {
                throw new BackendStub.ApiError("余票不足");
            }
            BigDecimal price = new BigDecimal(str(line, "ticketPrice")), fee = new BigDecimal(str(s.data, "coachFee"));
            JsonObject o = order(s, user, "6", "汽车票", price.add(fee), riders, r.need("contactId"), "21", "");
            o.addProperty("lineNo", str(line, "coachNO"));
            o.addProperty("travelDate", date.toString());
            o.addProperty("startTime", r.get("dptDateTime"));
            o.addProperty("startStation", str(line, "dptStation"));
            o.addProperty("recevieStation", str(line, "arrStation"));
            o.addProperty("trainNo", "");
            o.addProperty("title", str(line, "departure") + "——" + str(line, "destination"));
            o.addProperty("totalFacePrice", money(price.multiply(new BigDecimal(riders.size()))));
            return answer(s, "0", "预定成功", o);
        });

        // Cancels one of the user's unpaid life-service orders (tickets: state "9").
        s.route(ESHOP + "coach_order_cancel", r -> {
            JsonObject o = mine(s, s.demandUser(r), r.need("orderno"));
            settle(o);
            if (!"2".equals(str(o, "status"))) {
                throw new BackendStub.ApiError("9".equals(str(o, "status")) ? "订单已取消" : "订单已支付，不能取消");
            }
            o.addProperty("status", "9");
            if (o.has("ticketOrders")) {
                o.addProperty("state", "9");
                o.addProperty("stateName", "已取消");
                o.addProperty("remark", "订单已于" + now() + "取消");
            }
            return answer(s, "0", "订单已取消", null);
        });

        // Train stations and airports, each with its pinyin.
        s.route(ESHOP + "train_air_stations_list", r -> {
            s.demandUser(r);
            return wrap("stations", wrap("station", s.data.getAsJsonArray("trainStations")));
        });
        s.route(ESHOP + "get_air_stations_list", r -> {
            s.demandUser(r);
            JsonArray station = new JsonArray();
            objects(s.data.getAsJsonArray("airports")).forEach(a -> station.add(pick(a, "code", "name", "quanpin", "duanpin")));
            return wrap("stations", wrap("station", station));
        });

        // The trains of a day between two stations, with the seats left per class: {otherFee, trainlines:{trainline:[...]}}.
        s.route(ESHOP + "train_lines_list", r -> {
            s.demandUser(r);
            String from = r.need("from"), to = r.need("to");
            LocalDate date = date(r.need("date"));
            JsonArray lines = new JsonArray();
            for (JsonObject t : objects(s.data.getAsJsonArray("trains"))) {
                if (str(t, "from").equals(from) && str(t, "to").equals(to) && sold(s, date, str(t, "startTime"))) {
                    JsonObject line = pick(t, "trainNumber", "trainTypeName", "startTime", "endTime");
                    line.addProperty("currentStartStationName", from);
                    line.addProperty("currentEndStationName", to);
                    line.addProperty("runTime", str(t, "runTime"));
                    JsonArray seats = new JsonArray();
                    for (JsonObject c : objects(t.getAsJsonArray("seats"))) {
                        JsonObject seat = pick(c, "seatId", "seatName", "seatPrice");
                        seat.addProperty("remainderTrainTickets", String.valueOf(
                                left(s, c.get("seats").getAsInt(), "7", str(t, "trainNumber"), date, str(c, "seatName"))));
                        seats.add(seat);
                    }
                    line.add("trainSeats", wrap("trainSeat", seats));
                    lines.add(line);
                }
            }
            JsonObject d = wrap("trainlines", wrap("trainline", lines));
            d.add("otherFee", s.data.get("trainFee"));
            return d;
        });

        // The travel insurances that a train order may take.
        s.route(ESHOP + "train_insurs_list", r -> {
            s.demandUser(r);
            return wrap("items", s.data.getAsJsonArray("trainInsurances"));
        });

        // Books train tickets of one seat class for riders, with an insurance or none.
        s.route(ESHOP + "train_order_create", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject train = null;
            for (JsonObject t : objects(s.data.getAsJsonArray("trains"))) {
                if (str(t, "trainNumber").equals(r.need("trainNumber")) && str(t, "from").equals(r.need("from"))
                        && str(t, "to").equals(r.need("to"))) {
                    train = t;
                }
            }
            if (train == null) {
                throw new BackendStub.ApiError("车次不存在");
            }
            JsonObject seat = null;
            for (JsonObject c : objects(train.getAsJsonArray("seats"))) {
                if (str(c, "seatName").equals(r.need("placeType"))) {
                    seat = c;
                }
            }
            if (seat == null) {
                throw new BackendStub.ApiError("该车次没有此坐席");
            }
            LocalDate date = date(r.need("date"));
            if (!sold(s, date, str(train, "startTime"))) {
                throw new BackendStub.ApiError("该车次已停售");
            }
            JsonObject insurance = null;
            if (r.get("itemIdInsur") != null && !r.get("itemIdInsur").isEmpty()) {
                for (JsonObject i : objects(s.data.getAsJsonArray("trainInsurances"))) {
                    if (str(i, "itemId").equals(r.get("itemIdInsur"))) {
                        insurance = i;
                    }
                }
                if (insurance == null) {
                    throw new BackendStub.ApiError("保险不存在");
                }
            }
            List<JsonObject> riders = riders(s, user, r.need("passagersId"), r.need("contactId"));
            if (left(s, seat.get("seats").getAsInt(), "7", str(train, "trainNumber"), date, str(seat, "seatName")) < riders.size()) {
                throw new BackendStub.ApiError("余票不足");
            }
            BigDecimal price = new BigDecimal(str(seat, "seatPrice"));
            BigDecimal each = price.add(new BigDecimal(str(s.data, "trainFee")))
                    .add(insurance == null ? BigDecimal.ZERO : new BigDecimal(str(insurance, "price")));
            String code = String.valueOf(SEAT_CODES.indexOf(str(seat, "seatName")) < 0 ? 10 : SEAT_CODES.indexOf(str(seat, "seatName")));
            JsonObject o = order(s, user, "7", "火车票", each, riders, r.need("contactId"), code, str(train, "trainNumber"));
            o.addProperty("lineNo", str(train, "trainNumber"));
            o.addProperty("seatName", str(seat, "seatName"));
            o.addProperty("travelDate", date.toString());
            o.addProperty("startTime", date + " " + str(train, "startTime"));
            o.addProperty("startStation", str(train, "from"));
            o.addProperty("recevieStation", str(train, "to"));
            o.addProperty("trainNo", str(train, "trainNumber"));
            o.addProperty("runTime", hours(train.get("runTime").getAsLong()));
            o.addProperty("title", str(train, "from") + "——" + str(train, "to"));
            o.addProperty("insurance_price", insurance == null ? "0" : str(insurance, "price"));
            o.addProperty("totalFacePrice", money(price.multiply(new BigDecimal(riders.size()))));
            return answer(s, "0", "预定成功", o);
        });

        // Refunds one rider's issued train or plane ticket (its own orderNo); the seat goes back on sale.
        s.route(ESHOP + "train_order_refund", r -> {
            JsonObject user = s.demandUser(r);
            String ticketNo = r.need("orderNo"), type = r.need("type");
            for (JsonObject o : objects(s.data.getAsJsonArray("demandOrders"))) {
                if (!str(o, "user_id").equals(str(user, "id")) || !o.has("ticketOrders")) {
                    continue;
                }
                for (JsonObject t : objects(o.getAsJsonArray("ticketOrders"))) {
                    if (str(t, "orderNo").equals(ticketNo)) {
                        settle(o);
                        if (!str(o, "type").equals(type)) {
                            throw new BackendStub.ApiError("订单类型不符");
                        }
                        if (!"1".equals(str(t, "state"))) {
                            throw new BackendStub.ApiError("11".equals(str(t, "state")) ? "该票已退款" : "该票未出票，不能退款");
                        }
                        t.addProperty("state", "11");
                        t.addProperty("refundFee", str(t, "salePrice"));
                        return answer(s, "0", "退款成功，票款￥" + str(t, "salePrice") + "将退回原支付账户", null);
                    }
                }
            }
            throw new BackendStub.ApiError("车票不存在");
        });

        // The flights of a day between two airports (codes): {airlines:{airline:[...]}}.
        s.route(ESHOP + "get_air_lines_list", r -> {
            s.demandUser(r);
            String from = r.need("from"), to = r.need("to");
            LocalDate date = date(r.need("date"));
            JsonArray lines = new JsonArray();
            for (JsonObject f : objects(s.data.getAsJsonArray("flights"))) {
                if (str(f, "from").equals(from) && str(f, "to").equals(to) && sold(s, date, str(f, "depTime"))) {
                    lines.add(airline(s, f));
                }
            }
            return wrap("airlines", wrap("airline", lines));
        });

        // Books a flight for riders, with a contact; the total must be the fare and taxes of all riders.
        s.route(ESHOP + "create_air_order", r -> {
            try {
                JsonObject user = s.demandUser(r);
                JsonObject flight = null;
                for (JsonObject f : objects(s.data.getAsJsonArray("flights"))) {
                    if (str(f, "flightNo").equals(r.need("flightNo")) && str(f, "from").equals(r.need("from"))
                            && str(f, "to").equals(r.need("to"))) {
                        flight = f;
                    }
                }
                if (flight == null) {
                    throw new BackendStub.ApiError("航班不存在");
                }
                JsonObject seat = null;
                for (JsonObject c : objects(flight.getAsJsonArray("seats"))) {
                    if (str(c, "seatCode").equals(r.need("seatCode"))) {
                        seat = c;
                    }
                }
                if (seat == null) {
                    throw new BackendStub.ApiError("该航班没有此舱位");
                }
                LocalDate date = date(r.need("date"));
                if (!sold(s, date, str(flight, "depTime"))) {
                    throw new BackendStub.ApiError("该航班已停售");
                }
                String name = r.need("contactName"), tel = r.need("contactTel");
                List<JsonObject> riders = riders(s, user, r.need("passagersId"), null);
                BigDecimal price = new BigDecimal(str(seat, "parPrice"));
                BigDecimal each = price.add(new BigDecimal(str(flight, "adultAirportTax"))).add(new BigDecimal(str(flight, "adultFuelTax")));
                if (each.multiply(new BigDecimal(riders.size())).compareTo(new BigDecimal(r.need("totalPrice"))) != 0) {
                    throw new BackendStub.ApiError("票价已变动，请重新查询");
                }
                // The order screen knows two cabins: 经济舱 (11) and the ones above it, as 头等舱 (12).
                JsonObject o = order(s, user, "8", "飞机票", each, riders, null, "经济舱".equals(str(seat, "seatMsg")) ? "11" : "12", "");
                o.addProperty("lineNo", str(flight, "flightNo"));
                o.addProperty("seatName", str(seat, "seatMsg"));
                o.addProperty("travelDate", date.toString());
                o.addProperty("startTime", date + " " + str(flight, "depTime"));
                o.addProperty("startStation", str(airline(s, flight), "orgCityName"));
                o.addProperty("recevieStation", str(airline(s, flight), "dstCityName"));
                o.addProperty("trainNo", str(flight, "flightNo"));
                o.addProperty("planType", str(flight, "flightCompanyName") + str(flight, "flightNo"));
                o.addProperty("runTime", hours(Duration.between(LocalTime.parse(str(flight, "depTime")),
                        LocalTime.parse(str(flight, "arriTime"))).getSeconds()));
                o.addProperty("title", str(s.find("airports", "code", str(flight, "from")), "name") + "——"
                        + str(s.find("airports", "code", str(flight, "to")), "name"));
                o.addProperty("contactName", name);
                o.addProperty("contactTel", tel);
                o.addProperty("totalFacePrice", money(price.multiply(new BigDecimal(riders.size()))));
                return answer(s, "0", "预定成功", o);
            } catch (BackendStub.ApiError e) {
                // The app reads msg and data.orderno before the status, so a refusal carries both too.
                JsonObject none = new JsonObject();
                none.addProperty("orderno", "");
                return answer(s, e.status, e.getMessage(), none);
            }
        });

        // A plane order as the pay screen confirms it: contact, riders and the user's 久零券 balance.
        s.route(ESHOP + "get_air_order", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject o = mine(s, user, r.need("orderno"));
            if (!"8".equals(str(o, "type"))) {
                throw new BackendStub.ApiError("订单不存在");
            }
            settle(o);
            JsonObject d = pick(o, "orderno", "contactName", "contactTel", "totalPayCash", "amount", "state", "status");
            d.addProperty("jlq", str(user, "zero_coupon"));
            JsonArray passagers = new JsonArray();
            for (JsonObject t : objects(o.getAsJsonArray("ticketOrders"))) {
                JsonObject p = new JsonObject();
                p.addProperty("real_name", str(t, "passengerName"));
                p.addProperty("mobile", str(t, "passengerTel"));
                p.addProperty("card_num", str(t, "idcardNo"));
                passagers.add(p);
            }
            d.add("passagers", passagers);
            return d;
        });

        // Adds a rider, or changes one of the user's riders: a name, an 18-character ID number, an 11-digit mobile.
        s.route(ESHOP + "add_ticket_user", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject rider = checkRider(s, user, r, -1);
            int id = 0;
            for (JsonObject c : objects(s.data.getAsJsonArray("cards"))) {
                id = Math.max(id, c.get("id").getAsInt());
            }
            rider.addProperty("id", id + 1);
            rider.addProperty("userId", str(user, "id"));
            rider.addProperty("type", "3");
            s.data.getAsJsonArray("cards").add(rider);
            return answer(s, "0", "添加成功", null);
        });
        s.route(ESHOP + "upload_ticket_user", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject old = rider(s, user, r.need("id"));
            JsonObject rider = checkRider(s, user, r, old.get("id").getAsInt());
            rider.entrySet().forEach(e -> old.add(e.getKey(), e.getValue()));
            return answer(s, "0", "修改成功", null);
        });

        // Deletes a card or account of the user by id: riders here, the other kinds where they are kept (CardApi).
        BackendStub.Endpoint cards = s.endpoint(ESHOP + "deal_manger");
        s.route(ESHOP + "deal_manger", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject card = null;
            for (JsonObject c : objects(s.data.getAsJsonArray("cards"))) {
                if (str(c, "id").equals(r.need("id")) && str(c, "userId").equals(str(user, "id"))) {
                    card = c;
                }
            }
            if (card == null || !"3".equals(str(card, "type"))) {
                if (cards != null) {
                    return cards.handle(r);
                }
                throw new BackendStub.ApiError("信息不存在");
            }
            s.data.getAsJsonArray("cards").remove(card);
            return answer(s, "0", "删除成功", null);
        });

        // A ticket order as the order and pay screens read it (tickets are issued once it is paid); the other
        // life-service orders where they are kept (DemandApi).
        BackendStub.Endpoint others = s.endpoint(ESHOP + "getinfo_to_order");
        s.route(ESHOP + "getinfo_to_order", r -> {
            JsonObject user = s.demandUser(r);
            JsonObject o = s.find("demandOrders", "orderno", r.need("orderno"));
            if (o == null || !o.has("ticketOrders")) {
                if (others != null) {
                    return others.handle(r);
                }
                throw new BackendStub.ApiError("订单不存在");
            }
            o = mine(s, user, r.need("orderno"));
            settle(o);
            JsonObject d = o.deepCopy();
            d.addProperty("jlq", str(user, "zero_coupon"));
            return d;
        });
    }

    /** {key: value}. */
    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** A raw answer {status, msg, data}, for the calls that the app reads as a String. */
    private static BackendStub.Raw answer(BackendStub s, String status, String msg, JsonObject order) {
        JsonObject a = new JsonObject();
        a.addProperty("status", status);
        a.addProperty("msg", msg);
        if (order != null) {
            a.add("data", pick(order, "orderno"));
        }
        return json(s, a);
    }

    /** A bus place by name, with its pinyin. */
    private static JsonObject place(BackendStub s, String name) {
        for (JsonObject p : objects(s.data.getAsJsonArray("coachStations"))) {
            for (JsonObject c : objects(p.getAsJsonArray("cities"))) {
                if (str(c, "name").equals(name)) {
                    return pick(c, "name", "quanpin", "duanpin");
                }
                for (JsonObject n : objects(c.getAsJsonArray("counties"))) {
                    if (str(n, "name").equals(name)) {
                        return pick(n, "name", "quanpin", "duanpin");
                    }
                }
            }
        }
        JsonObject p = new JsonObject();
        p.addProperty("name", name);
        return p;
    }

    /** A flight as the app reads it; the places are "城市(机场)". */
    private static JsonObject airline(BackendStub s, JsonObject f) {
        JsonObject a = pick(f, "flightNo", "flightCompanyCode", "flightCompanyName", "planeType", "depTime", "arriTime",
                "adultAirportTax", "adultFuelTax", "basePrice");
        JsonObject org = s.find("airports", "code", str(f, "from")), dst = s.find("airports", "code", str(f, "to"));
        a.addProperty("orgCity", str(org, "code"));
        a.addProperty("orgCityName", str(org, "name") + "(" + str(org, "airport") + ")");
        a.addProperty("dstCity", str(dst, "code"));
        a.addProperty("dstCityName", str(dst, "name") + "(" + str(dst, "airport") + ")");
        JsonArray seats = new JsonArray();
        objects(f.getAsJsonArray("seats")).forEach(c -> seats.add(pick(c, "seatCode", "seatMsg", "parPrice")));
        a.add("airSeats", wrap("airSeat", seats));
        return a;
    }

    private static LocalDate date(String v) {
        try {
            return LocalDate.parse(v.trim());
        } catch (DateTimeParseException e) {
            throw new BackendStub.ApiError("日期格式错误");
        }
    }

    /** Whether a line that leaves at that time is sold on that day: from today for ticketSaleDays days, not once it has left. */
    private static boolean sold(BackendStub s, LocalDate date, String time) {
        LocalDate today = LocalDate.now();
        if (date.isBefore(today) || !date.isBefore(today.plusDays(s.data.get("ticketSaleDays").getAsInt()))) {
            return false;
        }
        return !date.equals(today) || LocalTime.parse(time).isAfter(LocalTime.now());
    }

    /** The seats left of a line (and seat class) on a day: its seats less the live tickets of its orders. */
    private static int left(BackendStub s, int seats, String type, String lineNo, LocalDate date, String seatName) {
        int taken = 0;
        for (JsonObject o : objects(s.data.getAsJsonArray("demandOrders"))) {
            if (type.equals(str(o, "type")) && lineNo.equals(str(o, "lineNo")) && date.toString().equals(str(o, "travelDate"))
                    && (seatName == null || seatName.equals(str(o, "seatName"))) && !"9".equals(str(o, "status"))) {
                for (JsonObject t : objects(o.getAsJsonArray("ticketOrders"))) {
                    taken += "11".equals(str(t, "state")) ? 0 : 1;
                }
            }
        }
        return Math.max(0, seats - taken);
    }

    /** The user's riders of a comma-joined id list; the contact, when asked for, must be one of them. */
    private static List<JsonObject> riders(BackendStub s, JsonObject user, String ids, String contactId) {
        List<JsonObject> riders = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject rider = rider(s, user, id.trim());
            if (!riders.contains(rider)) {
                riders.add(rider);
            }
        }
        if (contactId != null && riders.stream().noneMatch(x -> str(x, "id").equals(contactId))) {
            throw new BackendStub.ApiError("取票人须为乘车人之一");
        }
        return riders;
    }

    private static JsonObject rider(BackendStub s, JsonObject user, String id) {
        for (JsonObject c : objects(s.data.getAsJsonArray("cards"))) {
            if (str(c, "id").equals(id) && "3".equals(str(c, "type")) && str(c, "userId").equals(str(user, "id"))) {
                return c;
            }
        }
        throw new BackendStub.ApiError("乘车人不存在");
    }

    /** A rider's fields from a request, checked; the same ID number may not be saved twice. */
    private static JsonObject checkRider(BackendStub s, JsonObject user, BackendStub.Request r, int self) {
        String name = r.need("realName").trim(), card = r.need("cardNum").trim().toUpperCase(), mobile = r.need("mobile").trim();
        if (!card.matches("\\d{17}[\\dX]")) {
            throw new BackendStub.ApiError("身份证号码格式不正确");
        }
        if (!mobile.matches("1\\d{10}")) {
            throw new BackendStub.ApiError("手机号码格式不正确");
        }
        for (JsonObject c : objects(s.data.getAsJsonArray("cards"))) {
            if ("3".equals(str(c, "type")) && str(c, "userId").equals(str(user, "id")) && str(c, "cardNum").equals(card)
                    && c.get("id").getAsInt() != self) {
                throw new BackendStub.ApiError("该乘车人已存在");
            }
        }
        JsonObject rider = new JsonObject();
        rider.addProperty("realName", name);
        rider.addProperty("cardNum", card);
        rider.addProperty("mobile", mobile);
        return rider;
    }

    /** A new booked, unpaid ticket order of the user, one ticket per rider at the price each. */
    private static JsonObject order(BackendStub s, JsonObject user, String type, String category, BigDecimal each,
                                    List<JsonObject> riders, String contactId, String seatType, String trainNo) {
        JsonObject o = new JsonObject();
        String no = "T" + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss"))
                + String.format("%03d", SEQ.incrementAndGet() % 1000);
        BigDecimal total = each.multiply(new BigDecimal(riders.size()));
        o.addProperty("id", no);
        o.addProperty("orderno", no);
        o.addProperty("user_id", str(user, "id"));
        o.addProperty("type", type);
        o.addProperty("category", category);
        o.addProperty("amount", money(total));
        o.addProperty("totalPayCash", money(total));
        o.addProperty("totalSalePrice", money(total));
        o.addProperty("status", "2");
        o.addProperty("pay_type", "0");
        o.addProperty("state", "2");
        o.addProperty("stateName", "预定成功，待支付");
        o.addProperty("num", String.valueOf(riders.size()));
        o.addProperty("ctime", now());
        JsonArray tickets = new JsonArray();
        for (int i = 0; i < riders.size(); i++) {
            JsonObject rider = riders.get(i);
            JsonObject t = new JsonObject();
            t.addProperty("id", no + "-" + (i + 1));
            t.addProperty("orderNo", no + "-" + (i + 1));
            t.addProperty("salePrice", money(each));
            t.addProperty("refundFee", "0");
            t.addProperty("passengerName", str(rider, "realName"));
            t.addProperty("idcardNo", str(rider, "cardNum"));
            t.addProperty("passengerTel", str(rider, "mobile"));
            t.addProperty("is_contactName", str(rider, "id").equals(contactId) ? "1" : "0");
            t.addProperty("seatType", seatType);
            t.addProperty("seatInfo", trainNo.isEmpty() ? "" : "车次:" + trainNo);
            t.addProperty("insurancePolicyNo", "");
            t.addProperty("state", "0");
            tickets.add(t);
            if (str(rider, "id").equals(contactId)) {
                o.addProperty("contactName", str(rider, "realName"));
                o.addProperty("contactTel", str(rider, "mobile"));
            }
        }
        o.add("ticketOrders", tickets);
        s.data.getAsJsonArray("demandOrders").add(o);
        return o;
    }

    /** The user's order of that number; another user's order is not found. */
    private static JsonObject mine(BackendStub s, JsonObject user, String orderno) {
        JsonObject o = s.find("demandOrders", "orderno", orderno);
        if (o == null || !str(o, "user_id").equals(str(user, "id"))) {
            throw new BackendStub.ApiError("订单不存在");
        }
        return o;
    }

    /** A ticket order that has been paid (wherever) is done: its tickets are issued. */
    private static void settle(JsonObject o) {
        boolean paid = "1".equals(str(o, "status")) || "1".equals(str(o, "pay_type"));
        if (o.has("ticketOrders") && paid && "2".equals(str(o, "state"))) {
            o.addProperty("state", "1");
            o.addProperty("stateName", "已完成");
            for (JsonObject t : objects(o.getAsJsonArray("ticketOrders"))) {
                if ("0".equals(str(t, "state"))) {
                    t.addProperty("state", "1");
                    if (!"0".equals(str(o, "insurance_price")) && o.has("insurance_price")) {
                        t.addProperty("insurancePolicyNo", "P" + str(t, "orderNo").replace("-", ""));
                    }
                }
            }
        }
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /** A duration as the screens show it: "X时Y分". */
    private static String hours(long seconds) {
        if (seconds < 0) {
            seconds += 24 * 3600;
        }
        return seconds / 3600 + "时" + seconds % 3600 / 60 + "分";
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
