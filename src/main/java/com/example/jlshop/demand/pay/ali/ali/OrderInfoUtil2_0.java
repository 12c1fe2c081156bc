/*
 * Builds and signs the order string for an Alipay app payment. buildOrderParamMap collects the
 * fixed request fields and the order's biz_content JSON. buildOrderParam turns that map into
 * URL-encoded key=value pairs, and getSign signs the same pairs with an RSA private key, sorted by
 * key and not encoded. The map must not change between the two calls, and rsa2 must match in both,
 * because sign_type inside the map is signed too.
 */
package com.example.jlshop.demand.pay.ali.ali;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * 支付宝订单串：拼参数、用应用私钥签名
 */
public class OrderInfoUtil2_0 {

    /**
     * 订单参数
     *
     * @param appId      支付宝分配的 app_id
     * @param rsa2       true 用 RSA2（SHA256WithRSA），false 用 RSA
     * @param price      金额（元）
     * @param body       商品描述
     * @param subject    标题
     * @param outTradeNo 订单号
     */
    public static Map<String, String> buildOrderParamMap(String appId, boolean rsa2, String price, String body, String subject, String outTradeNo) {
        // Order fields go into one JSON object that is stored in the map as a single string.
        JSONObject bizContent = new JSONObject();
        try {
            bizContent.put("timeout_express", "30m");
            bizContent.put("product_code", "QUICK_MSECURITY_PAY");
            bizContent.put("total_amount", price);
            bizContent.put("subject", subject);
            bizContent.put("body", body);
            bizContent.put("out_trade_no", outTradeNo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("app_id", appId);
        params.put("biz_content", bizContent.toString());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // The timestamp comes from the device clock in its default time zone.
        params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        params.put("version", "1.0");
        return params;
    }

    /**
     * 订单串：key=value（value 做 URL 编码），以 & 连接
     */
    public static String buildOrderParam(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        // Keys come out in the HashMap's own order; only getSign sorts them.
        for (String key : map.keySet()) {
            if (sb.length() > 0) sb.append("&");
            sb.append(key).append("=").append(encode(map.get(key)));
        }
        return sb.toString();
    }

    /**
     * 签名串 "sign=..."：参数按 key 排序后拼成 key=value&...，用私钥签名。私钥不对时签名为空
     */
    public static String getSign(Map<String, String> map, String rsaKey, boolean rsa2) {
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
        StringBuilder content = new StringBuilder();
        for (String key : keys) {
            if (content.length() > 0) content.append("&");
            // Values are joined raw here, while buildOrderParam URL-encodes them.
            content.append(key).append("=").append(map.get(key));
        }
        // The Base64 signature can hold '+', '/' and '=', so it is URL-encoded; a failed signature
        // yields just "sign=".
        return "sign=" + encode(sign(content.toString(), rsaKey, rsa2));
    }

    /**
     * 没有传订单号时生成一个：MMddHHmmss + 随机数
     */
    public static String getOutTradeNo() {
        String key = new SimpleDateFormat("MMddHHmmss", Locale.getDefault()).format(new Date());
        // nextInt(100000) gives 0 to 99999 without padding, so the ten time digits are followed by
        // one to five random digits; for example, 42 adds two.
        return key + new Random().nextInt(100000);
    }

    private static String sign(String content, String privateKey, boolean rsa2) {
        try {
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT));
            // The key type is RSA in both modes; only the digest, SHA-256 or SHA-1, changes.
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(keySpec);
            Signature signature = Signature.getInstance(rsa2 ? "SHA256WithRSA" : "SHA1WithRSA");
            signature.initSign(key);
            signature.update(content.getBytes("UTF-8"));
            // NO_WRAP keeps the signature on one line.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
