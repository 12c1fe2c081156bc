/*
 * Backend stand-in (see BackendStub): the life-service API under tp.php/. A user is known by the cookie that
 * the app's CookieInterceptor sends.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class DemandApi {

    static void register(BackendStub s) {
        // The user's saved cards of one type: "1" oil cards (no type given), "2" household accounts, "3" riders.
        s.route(BackendStub.DEMAND + "eshop/get_my_gas_card_list", r -> {
            JsonObject user = s.demandUser(r);
            String type = r.get("type") == null ? "1" : r.get("type");
            JsonArray list = new JsonArray();
            for (JsonElement e : s.data.getAsJsonArray("cards")) {
                JsonObject card = e.getAsJsonObject();
                if (card.get("userId").getAsString().equals(user.get("id").getAsString())
                        && card.get("type").getAsString().equals(type)) {
                    list.add(card);
                }
            }
            JsonObject d = new JsonObject();
            d.add("card_list", list);
            return d;
        });
    }
}
