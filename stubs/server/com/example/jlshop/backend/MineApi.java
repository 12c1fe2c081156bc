/*
 * Backend stand-in (see BackendStub): the Mine tab's lists: addresses, favourites, records, messages, the zero-coupon ledger, the business account.
 * All live in the user module (api/appdataport/user/index.php?act=...) and belong to the session's user; the seed is mine.json.
 * Favourites are the shared arrays goodsCollects {user_id, goods_id} and storeCollects {user_id, store_id}, which the
 * good-detail and browse areas add to.
 */
package com.example.jlshop.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

import static com.example.jlshop.backend.ShopApi.*;

class MineApi {

    /** Rows per page of every paged list here. */
    static final int PAGE_SIZE = 6;

    /** The status panel's texts per registeStatus (0 none yet, 1 booked, 2 opened, 3 failed, 4 booking). */
    static final String[][] TIPS = {
            {"尚未预约", "填写企业信息并验证手机号，即可预约到网点开户。"},
            {"预约成功", "请携带营业执照和法人身份证，按预约时间到网点办理。"},
            {"开户成功", "企业账户已开通，可在网点领取开户资料。"},
            {"开户失败", "资料未通过审核，请联系网点。"},
            {"预约处理中", "网点正在确认您的预约，结果将以短信通知。"}};

    static void register(BackendStub s) throws IOException {
        s.load("mine.json");
        if (!s.data.has("goodsCollects")) {
            s.data.add("goodsCollects", new JsonArray());
        }
        if (!s.data.has("storeCollects")) {
            s.data.add("storeCollects", new JsonArray());
        }
        for (JsonObject a : objects(s.data.getAsJsonArray("addresses"))) {
            a.addProperty("region_name", regionName(s, str(a, "region_id")));
        }

        // ---- addresses ----
        s.shop("user", "addresslist", r -> {
            String uid = str(s.session(r), "id");
            JsonArray list = new JsonArray();
            for (JsonObject a : mine(s, "addresses", "user_id", uid)) {
                JsonObject row = pick(a, "addr_id", "consignee", "phone_tel", "phone_mob", "isDefault", "region_name");
                // The list and the order screen show only "address": the region names and the street together.
                row.addProperty("address", str(a, "region_name").replace('\t', ' ') + " " + str(a, "address"));
                list.add(row);
            }
            return paged(list, 1, Math.max(1, list.size()));
        });
        s.shop("user", "addressinfo", r -> {
            JsonObject a = address(s, r);
            JsonObject info = pick(a, "addr_id", "user_id", "consignee", "region_name", "address", "zipcode", "phone_tel",
                    "phone_mob", "isDefault");
            List<JsonObject> path = regionPath(s, str(a, "region_id"));
            for (int i = 0; i < 3; i++) {
                info.addProperty("region_id" + (i + 1), i < path.size() ? str(path.get(i), "region_id") : "0");
            }
            return info;
        });
        s.shop("user", "addaddress", r -> {
            String uid = str(s.session(r), "id");
            JsonObject a = new JsonObject();
            int id = 0;
            for (JsonObject o : objects(s.data.getAsJsonArray("addresses"))) {
                id = Math.max(id, Integer.parseInt(str(o, "addr_id")));
            }
            a.addProperty("addr_id", String.valueOf(id + 1));
            a.addProperty("user_id", uid);
            fillAddress(s, a, r);
            s.data.getAsJsonArray("addresses").add(a);
            return ok(s, "添加成功");
        });
        s.shop("user", "editaddress", r -> {
            r.params.put("addr_id", r.need("address_id"));
            fillAddress(s, address(s, r), r);
            return ok(s, "修改成功");
        });
        s.shop("user", "deladdress", r -> {
            JsonObject a = address(s, r);
            s.data.getAsJsonArray("addresses").remove(a);
            return ok(s, "删除成功");
        });
        s.shop("user", "defaultaddress", r -> {
            JsonObject a = address(s, r);
            if (!"1".equals(r.get("isDefault"))) {
                throw new BackendStub.ApiError("参数错误：isDefault");
            }
            makeDefault(s, a);
            return ok(s, "设置成功");
        });

        // ---- favourites ----
        s.shop("user", "collectgoodslist", r -> {
            String uid = str(s.session(r), "id");
            JsonArray list = new JsonArray();
            for (JsonObject c : newestFirst(mine(s, "goodsCollects", "user_id", uid))) {
                JsonObject g = s.find("goods", "goods_id", str(c, "goods_id"));
                JsonObject row = pick(g, "default_image", "goods_name", "price", "voucher_price");
                row.addProperty("item_id", str(c, "goods_id"));
                row.addProperty("user_id", uid);
                row.addProperty("add_time", str(c, "add_time"));
                row.addProperty("type", "goods");
                list.add(row);
            }
            return paged(list, page(r.get("page")), PAGE_SIZE);
        });
        s.shop("user", "collectstorelist", r -> {
            String uid = str(s.session(r), "id");
            JsonArray list = new JsonArray();
            for (JsonObject c : newestFirst(mine(s, "storeCollects", "user_id", uid))) {
                JsonObject st = s.find("stores", "store_id", str(c, "store_id"));
                JsonObject row = pick(st, "store_name", "store_logo", "tel", "address");
                row.addProperty("item_id", str(c, "store_id"));
                row.addProperty("user_id", uid);
                row.addProperty("add_time", str(c, "add_time"));
                row.addProperty("type", "store");
                list.add(row);
            }
            return paged(list, page(r.get("page")), PAGE_SIZE);
        });
        s.shop("user", "delcollectgoods", r -> uncollect(s, r, "goodsCollects", "goods_id"));
        s.shop("user", "delcollectstore", r -> uncollect(s, r, "storeCollects", "store_id"));

        // ---- records ----
        // Type "0" consumption, "1" recharge; newest first.
        s.shop("user", "record", r -> {
            String uid = str(s.session(r), "id");
            String type = r.need("Type");
            JsonArray list = new JsonArray();
            for (JsonObject rec : newestFirst(mine(s, "records", "user_id", uid))) {
                if (type.equals(str(rec, "type"))) {
                    JsonObject row = rec.deepCopy();
                    row.remove("user_id");
                    row.remove("type");
                    JsonObject st = rec.has("store_id") && !rec.get("store_id").isJsonNull()
                            ? s.find("stores", "store_id", str(rec, "store_id")) : null;
                    if (st != null) {
                        row.addProperty("store_name", str(st, "store_name"));
                    }
                    list.add(row);
                }
            }
            return paged(list, page(r.get("Page")), PAGE_SIZE);
        });
        s.shop("user", "rephone", r -> {
            String uid = str(s.session(r), "id");
            JsonArray list = new JsonArray();
            for (JsonObject rec : newestFirst(mine(s, "phoneRecharges", "user_id", uid))) {
                JsonObject row = rec.deepCopy();
                row.addProperty("buyer_id", uid);
                row.remove("user_id");
                list.add(row);
            }
            return paged(list, page(r.get("Page")), PAGE_SIZE);
        });

        // ---- messages ----
        // is_read "1" unread, "2" read; newest first.
        s.shop("user", "msglist", r -> {
            String uid = str(s.session(r), "id");
            JsonArray list = new JsonArray();
            for (JsonObject m : newestFirst(mine(s, "messages", "to_id", uid))) {
                list.add(m.deepCopy());
            }
            JsonObject p = paged(list, page(r.get("page")), PAGE_SIZE);
            JsonObject d = new JsonObject();
            d.add("list", p.get("list"));
            return d;
        });
        s.shop("user", "readmsg", r -> {
            String uid = str(s.session(r), "id");
            JsonObject m = s.find("messages", "id", r.need("id"));
            if (m == null || !uid.equals(str(m, "to_id"))) {
                throw new BackendStub.ApiError("消息不存在");
            }
            if (!"2".equals(str(m, "is_read"))) {
                m.addProperty("is_read", "2");
                m.addProperty("read_time", now());
            }
            return ok(s, "已读");
        });

        // ---- zero-coupon ledger ----
        s.shop("user", "zerocoupon", r -> {
            JsonObject u = s.session(r);
            String uid = str(u, "id");
            JsonArray list = new JsonArray();
            for (JsonObject z : newestFirst(mine(s, "zeroCoupons", "user_id", uid))) {
                JsonObject row = z.deepCopy();
                row.addProperty("user_name", str(u, "name"));
                row.addProperty("account_type", "zero_coupon");
                row.addProperty("store_name", str(s.find("stores", "store_id", str(z, "store_id")), "store_name"));
                list.add(row);
            }
            JsonObject p = paged(list, page(r.get("page")), PAGE_SIZE);
            JsonObject d = new JsonObject();
            d.addProperty("count", list.size());
            d.add("list", p.get("list"));
            return d;
        });

        // ---- business account ----
        s.shop("user", "openaccount", r -> {
            String uid = str(s.session(r), "id");
            JsonObject a = s.find("openAccounts", "user_id", uid);
            String status = a == null ? "0" : str(a, "registeStatus");
            JsonObject d = new JsonObject();
            d.addProperty("registeStatus", status);
            d.addProperty("tipTitle", TIPS[Integer.parseInt(status)][0]);
            d.addProperty("tip", TIPS[Integer.parseInt(status)][1]);
            if (a != null) {
                d.addProperty("company", str(a, "company"));
                d.addProperty("phone", str(a, "phone"));
                d.addProperty("reservePhone", str(a, "phone"));
                JsonObject b = s.find("branches", "id", str(a, "branch"));
                d.addProperty("brnoName", str(b, "brnoName"));
                d.addProperty("brnoAddress", str(b, "brnoAddress"));
                d.addProperty("brnoPhone", str(b, "brnoPhone"));
            }
            return d;
        });
        // The booking: the code must be the last one user/sendcode sent to the phone (kept in data.sms).
        // Answered raw with a numeric status; on success data.url is the booking's page.
        s.shop("user", "openaccountsubmit", r -> {
            String uid;
            JsonObject a;
            try {
                uid = str(s.session(r), "id");
                String company = r.need("company"), username = r.need("username"), idCard = r.need("id_card");
                String phone = r.need("phone"), code = r.need("code");
                a = s.find("openAccounts", "user_id", uid);
                if (a != null && !"3".equals(str(a, "registeStatus"))) {
                    throw new BackendStub.ApiError("已有开户预约");
                }
                if (!idCard.matches("\\d{17}[\\dXx]")) {
                    throw new BackendStub.ApiError("身份证号格式不正确");
                }
                JsonObject sms = s.data.getAsJsonObject("sms");
                if (sms == null || !sms.has(phone)) {
                    throw new BackendStub.ApiError("请先获取验证码");
                }
                if (!code.equals(sms.get(phone).getAsString())) {
                    throw new BackendStub.ApiError("验证码错误");
                }
                sms.remove(phone);
                if (a == null) {
                    a = new JsonObject();
                    a.addProperty("user_id", uid);
                    s.data.getAsJsonArray("openAccounts").add(a);
                }
                a.addProperty("registeStatus", "4");
                a.addProperty("company", company);
                a.addProperty("username", username);
                a.addProperty("id_card", idCard);
                a.addProperty("phone", phone);
                a.addProperty("branch", str(s.data.getAsJsonArray("branches").get(0).getAsJsonObject(), "id"));
            } catch (BackendStub.ApiError e) {
                JsonObject body = new JsonObject();
                body.addProperty("status", Integer.parseInt(e.status));
                body.addProperty("msg", e.getMessage());
                return json(s, body);
            }
            JsonObject data = new JsonObject();
            data.addProperty("url", "http://m.shop.example/web/home.php/Account/reserve?MID=" + uid);
            JsonObject body = new JsonObject();
            body.addProperty("status", 0);
            body.addProperty("msg", "预约已提交");
            body.add("data", data);
            return json(s, body);
        });
        // The booking's page that the app opens after submitting.
        s.route("m.shop.example/web/home.php/Account/reserve", r -> {
            JsonObject a = s.find("openAccounts", "user_id", String.valueOf(r.get("MID")));
            if (a == null) {
                return new BackendStub.Raw("text/html; charset=utf-8", "<html><body>没有开户预约</body></html>"
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            JsonObject b = s.find("branches", "id", str(a, "branch"));
            String html = "<html><head><meta charset=\"utf-8\"><title>开户预约</title></head><body><h3>"
                    + TIPS[Integer.parseInt(str(a, "registeStatus"))][0] + "</h3><p>" + str(a, "company") + "</p><p>"
                    + str(b, "brnoName") + "，" + str(b, "brnoAddress") + "，" + str(b, "brnoPhone") + "</p></body></html>";
            return new BackendStub.Raw("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    /** The rows of data[list] whose field key is value, in stored order. */
    static List<JsonObject> mine(BackendStub s, String list, String key, String value) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : objects(s.data.getAsJsonArray(list))) {
            if (value.equals(str(o, key))) {
                l.add(o);
            }
        }
        return l;
    }

    /** Rows are kept oldest first (new ones are appended); lists show them newest first. */
    static List<JsonObject> newestFirst(List<JsonObject> l) {
        Collections.reverse(l);
        return l;
    }

    /** One page of the list with the paging fields, as the beans read them. */
    static JsonObject paged(JsonArray all, int page, int size) {
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            list.add(all.get(i));
        }
        JsonObject d = new JsonObject();
        d.addProperty("count", String.valueOf(all.size()));
        d.addProperty("pagesize", String.valueOf(size));
        d.addProperty("currentpage", String.valueOf(page));
        d.addProperty("pagelistcount", String.valueOf((all.size() + size - 1) / size));
        d.add("list", list);
        return d;
    }

    /** The session user's address named by addr_id. */
    static JsonObject address(BackendStub s, BackendStub.Request r) {
        String uid = str(s.session(r), "id");
        JsonObject a = s.find("addresses", "addr_id", r.need("addr_id"));
        if (a == null || !uid.equals(str(a, "user_id"))) {
            throw new BackendStub.ApiError("地址不存在");
        }
        return a;
    }

    /** Writes the form's fields into the address; name, mobile, region and street are required. */
    static void fillAddress(BackendStub s, JsonObject a, BackendStub.Request r) {
        String consignee = r.need("consignee"), mobile = r.need("phone_mob"), regionId = r.need("region_id");
        String street = r.need("address");
        List<JsonObject> path = regionPath(s, regionId);
        if (path.isEmpty()) {
            throw new BackendStub.ApiError("所在地区不存在");
        }
        a.addProperty("consignee", consignee);
        a.addProperty("region_id", regionId);
        a.addProperty("region_name", regionName(s, regionId));
        a.addProperty("address", street);
        a.addProperty("zipcode", r.get("zipcode") == null ? "" : r.get("zipcode"));
        a.addProperty("phone_tel", r.get("phone_tel") == null ? "" : r.get("phone_tel"));
        a.addProperty("phone_mob", mobile);
        if ("1".equals(r.get("isDefault"))) {
            makeDefault(s, a);
        } else {
            a.addProperty("isDefault", mine(s, "addresses", "user_id", str(a, "user_id")).stream()
                    .anyMatch(o -> o != a && "1".equals(str(o, "isDefault"))) ? "2" : "1");
        }
    }

    static void makeDefault(BackendStub s, JsonObject a) {
        for (JsonObject o : mine(s, "addresses", "user_id", str(a, "user_id"))) {
            o.addProperty("isDefault", "2");
        }
        a.addProperty("isDefault", "1");
    }

    /** The regions from the province down to the region with this id (empty when it is unknown). */
    static List<JsonObject> regionPath(BackendStub s, String id) {
        List<JsonObject> path = new ArrayList<>();
        find(s.data.getAsJsonArray("regions"), id, path);
        return path;
    }

    private static boolean find(JsonArray level, String id, List<JsonObject> path) {
        if (level == null) {
            return false;
        }
        for (JsonElement e : level) {
            JsonObject region = e.getAsJsonObject();
            path.add(region);
            if (id.equals(str(region, "region_id")) || find(region.getAsJsonArray("child"), id, path)) {
                return true;
            }
            path.remove(path.size() - 1);
        }
        return false;
    }

    /** The region names from the province down, tab-separated. */
    static String regionName(BackendStub s, String id) {
        List<String> names = new ArrayList<>();
        regionPath(s, id).forEach(region -> names.add(str(region, "region_name")));
        return String.join("\t", names);
    }

    /** Removes the session user's favourite (field key = the given id) from data[list]. */
    static Object uncollect(BackendStub s, BackendStub.Request r, String list, String key) {
        String uid = str(s.session(r), "id");
        String id = r.need(key);
        Predicate<JsonObject> hit = c -> uid.equals(str(c, "user_id")) && id.equals(str(c, key));
        JsonArray all = s.data.getAsJsonArray(list);
        for (JsonObject c : objects(all)) {
            if (hit.test(c)) {
                all.remove(c);
                return ok(s, "已取消收藏");
            }
        }
        throw new BackendStub.ApiError("未收藏");
    }

    /** A plain success with its own message (the app reads these answers as BaseBean and shows msg). */
    static BackendStub.Raw ok(BackendStub s, String msg) {
        return json(s, s.gson.toJsonTree(BackendStub.envelope("0", msg, new JsonObject())));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
