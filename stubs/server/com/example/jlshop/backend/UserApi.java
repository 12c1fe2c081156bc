/*
 * Backend stand-in (see BackendStub): the user module, api/appdataport/user/index.php?act=..., accounts and sessions.
 * Messages never say that the session is over (请重新登录, 未登录, 已退出) unless it is: the app signs the user out on such words.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Random;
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

        // user/sendcode: sends a 6-digit code by SMS to mobile. isexist "0" (sign-up) wants a number that no
        // account uses yet, "1" one that an account uses; from a logged-in screen (SID and MID sent) it must be
        // that user's own number. The last code sent per number is kept in data.sms, where a test reads it as
        // a user reads the SMS.
        s.shop("user", "sendcode", r -> {
            String mobile = r.need("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new BackendStub.ApiError("手机号格式不正确");
            }
            JsonObject owner = s.find("users", "phone_mob", mobile);
            if ("0".equals(r.get("isexist")) && owner != null) {
                throw new BackendStub.ApiError("该手机号已注册");
            }
            if (!"0".equals(r.get("isexist")) && owner == null) {
                throw new BackendStub.ApiError("该手机号未注册");
            }
            if (r.get("SID") != null && !mobile.equals(str(s.session(r), "phone_mob"))) {
                throw new BackendStub.ApiError("手机号与账户绑定的不一致");
            }
            sms(s).addProperty(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
            return new JsonObject();
        });

        // user/register: a new account for a mobile number, with the code sent to it. Its name is the number.
        s.shop("user", "register", r -> {
            String mobile = r.need("name");
            String password = checkCode(s, mobile, r.get("code"), r.get("password"), r.get("password2"));
            if (s.find("users", "phone_mob", mobile) != null || s.find("users", "name", mobile) != null) {
                throw new BackendStub.ApiError("该手机号已注册");
            }
            int id = 0;
            for (JsonObject u : objects(s.data.getAsJsonArray("users"))) {
                id = Math.max(id, Integer.parseInt(str(u, "id")));
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", String.valueOf(id + 1));
            u.addProperty("name", mobile);
            u.addProperty("password", password);
            u.addProperty("pay_password", "");
            u.addProperty("phone_mob", mobile);
            u.addProperty("portrait", "http://images.shop.example/p/portrait-" + (id + 1) + ".png");
            for (String k : new String[]{"email", "real_name", "birthday", "phone_tel", "im_qq", "im_msn"}) {
                u.addProperty(k, "");
            }
            u.addProperty("gender", "0");
            for (String k : new String[]{"account_money", "account_coupon", "cmb_account_money", "zero_coupon", "account_service"}) {
                u.addProperty(k, "0.00");
            }
            u.addProperty("is_zero_coupon", "0");
            s.data.getAsJsonArray("users").add(u);
            sms(s).remove(mobile);
            return ok(s, "注册成功");
        });

        // user/forgotpwd: a new login password for the account of a mobile number, with the code sent to it.
        s.shop("user", "forgotpwd", r -> {
            String mobile = r.need("mobile");
            JsonObject u = s.find("users", "phone_mob", mobile);
            if (u == null) {
                throw new BackendStub.ApiError("该手机号未注册");
            }
            u.addProperty("password", checkCode(s, mobile, r.get("code"), r.get("password"), r.get("password2")));
            sms(s).remove(mobile);
            return ok(s, "密码重置成功");
        });

        // user/updatepwd: the logged-in user's login password, given the old one. The session stays open.
        s.shop("user", "updatepwd", r -> {
            JsonObject u = s.session(r);
            if (!str(u, "password").equals(r.get("Pwd_Old"))) {
                throw new BackendStub.ApiError("原密码错误");
            }
            u.addProperty("password", newPassword(r.get("Pwd_New"), r.get("Pwd_Affirm")));
            return ok(s, "密码修改成功");
        });

        // user/updatepaypwd: the logged-in user's pay password, with the code sent to the user's own number.
        s.shop("user", "updatepaypwd", r -> {
            JsonObject u = s.session(r);
            String mobile = r.need("mobile");
            if (!mobile.equals(str(u, "phone_mob"))) {
                throw new BackendStub.ApiError("手机号与账户绑定的不一致");
            }
            u.addProperty("pay_password", checkCode(s, mobile, r.get("code"), r.get("password"), r.get("password2")));
            sms(s).remove(mobile);
            return ok(s, "支付密码修改成功");
        });

        // user/userinfo: the logged-in user's profile; user_name is the nickname, at first the account name.
        s.shop("user", "userinfo", r -> {
            JsonObject u = s.session(r);
            JsonObject d = pick(u, "email", "im_qq", "im_msn", "birthday", "gender", "phone_tel", "real_name",
                    "portrait", "account_money", "account_coupon");
            d.addProperty("user_id", str(u, "id"));
            d.addProperty("user_name", u.has("user_name") ? str(u, "user_name") : str(u, "name"));
            return d;
        });

        // user/updateuserinfo: saves the profile. The nickname leaves the account name (the login name) as it is;
        // the email needs an "@"; gender is 0 (unset), 1 or 2; an empty portrait keeps the picture.
        s.shop("user", "updateuserinfo", r -> {
            JsonObject u = s.session(r);
            if (!r.need("email").contains("@")) {
                throw new BackendStub.ApiError("邮箱格式不正确");
            }
            if (!r.need("gender").matches("[012]")) {
                throw new BackendStub.ApiError("性别不正确");
            }
            for (String k : new String[]{"user_name", "real_name", "birthday", "phone_tel", "email", "gender", "im_qq", "im_msn"}) {
                u.addProperty(k, r.need(k));
            }
            if (r.get("portrait") != null && !r.get("portrait").isEmpty()) {
                u.addProperty("portrait", r.get("portrait"));
            }
            return ok(s, "修改成功");
        });
    }

    private static final Random RANDOM = new Random();

    /** The codes last sent, by mobile number. */
    static JsonObject sms(BackendStub s) {
        if (!s.data.has("sms")) {
            s.data.add("sms", new JsonObject());
        }
        return s.data.getAsJsonObject("sms");
    }

    /** Checks the code last sent to mobile and the new password given twice; returns the password. */
    private static String checkCode(BackendStub s, String mobile, String code, String password, String password2) {
        if (!sms(s).has(mobile) || !str(sms(s), mobile).equals(code)) {
            throw new BackendStub.ApiError("验证码错误");
        }
        return newPassword(password, password2);
    }

    private static String newPassword(String password, String password2) {
        if (password == null || password.length() < 6) {
            throw new BackendStub.ApiError("密码至少6位");
        }
        if (!password.equals(password2)) {
            throw new BackendStub.ApiError("两次密码不一致");
        }
        return password;
    }

    /** A plain envelope {status "0", msg} for the calls that the app reads as a BaseBean and closes on its message. */
    private static BackendStub.Raw ok(BackendStub s, String msg) {
        return new BackendStub.Raw("application/json; charset=utf-8",
                s.gson.toJson(BackendStub.envelope("0", msg, null)).getBytes(StandardCharsets.UTF_8));
    }
}
