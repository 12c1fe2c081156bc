/*
 * Backend stand-in (see BackendStub): the shop API's endpoints under api/appdataport/<module>/index.php?act=<act>.
 */
package com.example.jlshop.backend;

class ShopApi {

    static void register(BackendStub s) {
        // home/city: the city list. A bare GET (the splash's first-launch probe) is refused as the real
        // server refuses a request that carries none of the app's fields.
        s.shop("home", "city", r -> {
            if (r.method.equals("GET") && r.params.isEmpty()) {
                return new BackendStub.Raw("请不要非法操作");
            }
            com.google.gson.JsonObject d = new com.google.gson.JsonObject();
            d.add("city", s.data.get("cities"));
            return d;
        });
    }
}
