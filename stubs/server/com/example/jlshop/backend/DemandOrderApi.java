/*
 * Backend stand-in (see BackendStub): the life-service orders and records. The orders are those of data
 * "demandOrders" (see DemandApi, CardApi and TicketApi; demandorders.json adds a few of each type for user 1, under
 * "demandOrderSeeds"); a record's detail is getinfo_to_order and its cancelling coach_order_cancel (DemandApi,
 * TicketApi). The order list numbers the types its own way: 1 phone credit, 2 data, 3 water, 4 electricity, 5 gas,
 * 6 bus, 7 train, 8 plane, 9 oil card; an order of type 3 (oil card) is listed as 9 and a household bill (type 4)
 * as 3, 4 or 5 by its cardType. Asked for type 3, the list gives the three household kinds (the app's "水电煤").
 * The list's state: 1 paid (status "1"), 2 unpaid (status "2"), 3 cancelled (status "9"), -1 all.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.example.jlshop.backend.ShopApi.*;

class DemandOrderApi {

    static final int PAGE_SIZE = 10;

    static void register(BackendStub s) throws IOException {
        s.load("demandorders.json");
        for (JsonObject o : objects(s.data.getAsJsonArray("demandOrderSeeds"))) {
            s.data.getAsJsonArray("demandOrders").add(o.deepCopy());
        }

        // A page of the user's orders of a list type and state, newest first:
        // {orderlists:{orderlist:[{id, orderno, category, money, type, pay_type, add_time, detailInfo}]}}.
        s.route(BackendStub.DEMAND + "eshop/coach_train_order_list", r -> {
            JsonObject user = s.demandUser(r);
            String type = r.need("type");
            String state = r.need("state");
            String status = state.equals("3") ? "9" : state;
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject o : objects(s.data.getAsJsonArray("demandOrders"))) {
                String listed = listType(o);
                boolean typed = type.equals("-1") || type.equals(listed)
                        || type.equals("3") && (listed.equals("4") || listed.equals("5"));
                if (str(o, "user_id").equals(str(user, "id")) && typed && (state.equals("-1") || status.equals(str(o, "status")))) {
                    mine.add(o);
                }
            }
            mine.sort(Comparator.comparing(DemandOrderApi::seconds).reversed());
            int from = (page(r.get("page")) - 1) * PAGE_SIZE;
            JsonArray rows = new JsonArray();
            for (JsonObject o : mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE_SIZE, mine.size()))) {
                rows.add(row(o));
            }
            JsonObject list = new JsonObject();
            list.add("orderlist", rows);
            JsonObject d = new JsonObject();
            d.add("orderlists", list);
            return d;
        });
    }

    /** The order's type in the list's numbering. */
    static String listType(JsonObject o) {
        switch (str(o, "type")) {
            case "3":
                return "9";
            case "4":
                switch (str(o, "cardType")) {
                    case "c2680":
                        return "4";
                    case "c2681":
                        return "5";
                    default:
                        return "3";
                }
            default:
                return str(o, "type");
        }
    }

    /** When the order was made, in unix seconds: ctime is kept so, or as "yyyy-MM-dd HH:mm:ss" (ticket orders). */
    static long seconds(JsonObject o) {
        String t = str(o, "ctime");
        return t.matches("\\d+") ? Long.parseLong(t)
                : LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** An order as a row of the list, with the detailInfo that its row shows (every field present, maybe empty). */
    static JsonObject row(JsonObject o) {
        JsonObject row = pick(o, "orderno", "category", "pay_type");
        row.addProperty("id", str(o, "orderno"));
        row.addProperty("money", str(o, "amount"));
        row.addProperty("type", listType(o));
        row.addProperty("add_time", String.valueOf(seconds(o)));
        JsonObject info = new JsonObject();
        for (String k : new String[]{"trainNo", "startStation", "recevieStation", "runTime", "real_name", "mobile", "card_type"}) {
            info.addProperty(k, str(o, k));
        }
        // The list shows a departure as "HH:mm yyyy-MM-dd"; ticket orders keep it as "yyyy-MM-dd HH:mm".
        String[] start = str(o, "startTime").split(" ");
        info.addProperty("startTime", start.length == 2 && start[0].contains("-") ? start[1] + " " + start[0] : str(o, "startTime"));
        info.addProperty("totalSalePrice", o.has("totalSalePrice") ? str(o, "totalSalePrice") : str(o, "amount"));
        JsonArray tickets = o.has("ticketOrders") ? o.getAsJsonArray("ticketOrders") : new JsonArray();
        info.addProperty("seatType", tickets.size() == 0 ? "" : str(tickets.get(0).getAsJsonObject(), "seatType"));
        info.addProperty("rechargeAccount", o.has("card_num") ? str(o, "card_num") : str(o, "mobile"));
        row.add("detailInfo", info);
        return row;
    }
}
