/*
 * Backend stand-in (see BackendStub): the user module, api/appdataport/user/index.php?act=..., accounts and sessions.
 * Messages never carry 登录/登陆/已退出 unless the session is over: the app signs the user out on those words.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

import static com.example.jlshop.backend.ShopApi.*;

class UserApi {

    static void register(BackendStub s) {
        // user/login: name is the user name or the mobile number. Each login opens a new session (sid), which
        // later calls send back as SID together with MID (the user id); see BackendStub.session.
        s.shop("user", "login", r -> {
            String name = r.need("name"), password = r.need("password");
            JsonObject u = s.find("users", "name", name);
            if (u == null) {
                u = s.find("users", "phone_mob", name);
            }
            if (u == null) {
                throw new BackendStub.ApiError("用户不存在");
            }
            if (!password.equals(str(u, "password"))) {
                throw new BackendStub.ApiError("密码错误");
            }
            String sid = UUID.randomUUID().toString().replace("-", "");
            s.sessions.put(sid, str(u, "id"));
            JsonObject user = pick(u, "id", "name", "password", "email", "portrait", "account_money", "account_coupon",
                    "phone_mob", "account_service", "cmb_account_money", "is_zero_coupon", "zero_coupon");
            user.addProperty("sid", sid);
            JsonObject d = new JsonObject();
            d.add("user", user);
            return d;
        });

        // user/userinfo: the logged-in user's profile; user_name is the account name.
        s.shop("user", "userinfo", r -> {
            JsonObject u = s.session(r);
            JsonObject d = pick(u, "email", "im_qq", "im_msn", "birthday", "gender", "phone_tel", "real_name",
                    "portrait", "account_money", "account_coupon");
            d.addProperty("user_id", str(u, "id"));
            d.addProperty("user_name", str(u, "name"));
            return d;
        });
    }
}
