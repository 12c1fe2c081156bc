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
    }
}
