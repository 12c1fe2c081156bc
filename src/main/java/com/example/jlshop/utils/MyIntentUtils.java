/*
 * Builds Intents for in-app navigation, turning web links, jump types and plain ids into the
 * matching activity with its extras. getIntent and getNewIntent parse a URL or content string,
 * usually taking the text after its last '=', and hand the result to the small factory methods
 * below. Those methods only set extras and never start anything; callers start the returned Intent
 * themselves. Constant.isOnLine decides whether recharge screens or LoginActivity are returned.
 */
package com.example.jlshop.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.example.jlshop.App;
import com.example.jlshop.constant.Constant;
import com.example.jlshop.demand.utils.TLogUtils;
import com.example.jlshop.ui.MainActivity;
import com.example.jlshop.ui.good.AllGoodHomeActivity;
import com.example.jlshop.ui.good.GoodDetailsActivity;
import com.example.jlshop.ui.good.GoodListActivity;
import com.example.jlshop.ui.other.FareRechargeActivity;
import com.example.jlshop.ui.other.H5Activity;
import com.example.jlshop.ui.other.OnLineRechargeActivity;
import com.example.jlshop.ui.search.SearchActivity;
import com.example.jlshop.ui.store.ShopActivity;
import com.example.jlshop.ui.store.StoreInfoActivity;
import com.example.jlshop.ui.store.StoreListActivity;
import com.example.jlshop.ui.user.LoginActivity;
import com.example.jlshop.ui.user.UserRegisterActivity;

public class MyIntentUtils {
    public static Intent getSearch(Context context, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * Only links under the three platform prefixes map to native screens; any other URL opens in
     * H5Activity unchanged. The contains checks run in order and the first match wins, so a URL
     * matching two patterns takes the earlier branch.
     */
    public static Intent getIntent(Context context, String url) {
        Intent intent;
        String id;
        App.log("TAG", "getIntent: " + url);
        if (url.startsWith("http://www.shop.example") || url.startsWith("http://test.shop.example")  || url.startsWith("http://myapp.shop.example") ) {
            //过滤掉平台的url
            if (url.contains("goods/?act=goodsview")) {
                //商品详情url
                id = url.substring(url.lastIndexOf("=") + 1, url.length());
                // goodId is the text after the last '=', so a link ending in &id=42 gives "42".
                intent = new Intent(context, GoodDetailsActivity.class);
                intent.putExtra("goodId", id);
            } else if (url.contains("store/?act=index&StoreID=")) {
                // Takes the text after the last '=' as the store id.
                String storeId = url.substring(url.lastIndexOf("=") + 1, url.length());
                intent = getOpenStoreInfo(context, storeId);
            } else if (url.contains("goods/?act=index&ClassID=")) {
                String cateId = url.substring(url.lastIndexOf("=") + 1, url.length());
                intent = getGoodCategory(context, cateId);
            } else if (url.contains("?app=search&cate_id=")) {
                String cateId;
                // lastIndexOf finds "&cate_id=", and adding its 9 characters moves to the value.
                // With an empty trailing "&buytype=", as in ...&cate_id=25&buytype=, the value
                // stops before it and gives "25". Otherwise it runs to the next '&' or the end of
                // the URL.
                int startIndex = url.lastIndexOf("&cate_id=");
                if (url.endsWith("&buytype=")) {
                    int endIndex = url.lastIndexOf("&buytype=");
                    cateId = url.substring(startIndex + 9, endIndex);
                } else {
                    int endIndex = url.indexOf("&", startIndex + 9);
                    cateId = url.substring(startIndex + 9, endIndex < 0 ? url.length() : endIndex);
                }
                intent = getGoodCategory(context, cateId);
            } else if (url.contains("?act=storelist&type=")) {
                // "&type=" has 6 characters, so ...&type=2 gives "2". key and cid are passed as
                // empty strings.
                String type = url.substring(url.lastIndexOf("&type=") + 6, url.length());
                intent = getStoreList(context, "", "", type);
            } else if (url.contains("/?KeyWord=")) {
                // The search key is the raw text after the last '=', with no URL decoding here.
                intent = getGoodsSearch(context, url.substring(url.lastIndexOf("=") + 1, url.length()));
            } else {
                // Platform URLs that match none of the patterns open H5Activity on a fixed page
                // rather than on the URL itself.
                intent = new Intent(context, H5Activity.class);
                intent.putExtra("url", "http://mp.weixin.qq.com/s/Qi_nFg1nL-by-E1N85KZnw");
            }
        } else {
            intent = new Intent(context, H5Activity.class);
            intent.putExtra("url", url);
        }

        return intent;
    }

    /**
     * Builds the intent for a jump type; returns null for type 13 and for
     * type 3 or 4 when the content is no category link.
     */
    public static Intent getNewIntent(Context context, int status, String content) {
        Intent intent = null;
        TLogUtils.logE("xxx", "asdfasdf", status, content);
        // content must not be null for the types that parse it (1 to 4, 9, 10 and 16), because
        // contains and substring are called on it directly.
        switch (status) {
            case 0:
                intent = new Intent(context, H5Activity.class);
                intent.putExtra("url", "http://mp.weixin.qq.com/s/Qi_nFg1nL-by-E1N85KZnw");
                break;
            case 1:
                // If content has no '=', lastIndexOf returns -1 and substring starts at 0, so a
                // bare id such as "42" is used whole.
                String id = content.substring(content.lastIndexOf("=") + 1, content.length());
                intent = getOpenGoodInfo(context, id);
                break;
            case 2:
                intent = getGoodsSearch(context, content.substring(content.lastIndexOf("=") + 1, content.length()));
                break;
            case 3:
            case 4:
                if (content.contains("goods/?act=index&ClassID=")) {
                    String cateId = content.substring(content.lastIndexOf("=") + 1, content.length());
                    intent = getGoodCategory(context, cateId);
                } else if (content.contains("?app=search&cate_id=")) {
                    String cateId;
                    int startIndex = content.lastIndexOf("&cate_id=");
                    if (content.endsWith("&buytype=")) {
                        int endIndex = content.lastIndexOf("&buytype=");
                        cateId = content.substring(startIndex + 9, endIndex);
                    } else {
                        int endIndex = content.indexOf("&", startIndex + 9);
                        cateId = content.substring(startIndex + 9, endIndex < 0 ? content.length() : endIndex);
                    }
                    intent = getGoodCategory(context, cateId);
                }
                break;
            case 5:
                intent = new Intent(context, UserRegisterActivity.class);
                break;
            case 6:
                intent = new Intent(context, LoginActivity.class);
                break;
            case 7:
                intent = new Intent(context, MainActivity.class);
                // index is read by MainActivity. Types 7, 14 and 15 differ only in its value: 3, 1
                // and 2.
                intent.putExtra("index", 3);
                break;
            case 8:
                intent = new Intent(context, H5Activity.class);
                intent.putExtra("url", content);
                break;
            case 9:
                String type = content.substring(content.lastIndexOf("&type=") + 6, content.length());
                intent = getStoreList(context, "", "", type);
                break;
            case 10:
                // Type 10 opens ShopActivity and type 16 opens StoreInfoActivity, both with the id
                // after the last '='.
                intent = getOpenShopInfo(context, content.substring(content.lastIndexOf("=") + 1, content.length()));
                break;
            case 11:
                // Users who are not logged in go to LoginActivity instead of the recharge screen;
                // type 12 follows the same rule.
                if (Constant.isOnLine) {
                    intent = new Intent(context, FareRechargeActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                break;
            case 12:
                if (Constant.isOnLine) {
                    intent = new Intent(context, OnLineRechargeActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                break;
            case 13:
                break;
            case 14:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 1);
                break;
            case 15:
                intent = new Intent(context, MainActivity.class);
                intent.putExtra("index", 2);
                break;
            case 16:
                intent = getOpenStoreInfo(context, content.substring(content.lastIndexOf("=") + 1, content.length()));
                break;
            // Any type not listed above falls back to the same fixed H5 page as type 0.
            default:
                intent = new Intent(context, H5Activity.class);
                intent.putExtra("url", "http://mp.weixin.qq.com/s/Qi_nFg1nL-by-E1N85KZnw");
        }
        return intent;
    }

    public static Intent getGoodsSearch(Context context, String key) {
        Intent intent = new Intent(context, GoodListActivity.class);
        intent.putExtra("type", 0);
        intent.putExtra("key", key);
        return intent;
    }

    public static Intent getGoodCategory(Context context, String cateId) {
        Intent intent;
        TLogUtils.logE("xxx", cateId + "=cateId");
        // "0" opens AllGoodHomeActivity. Any other value must parse as an int, or Integer.parseInt
        // throws NumberFormatException; "25" becomes the int extra cid 25.
        if (cateId.equals("0")) {
            intent = new Intent(context, AllGoodHomeActivity.class);
        } else {
            intent = new Intent(context, GoodListActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("cid", Integer.parseInt(cateId));
        }
        return intent;
    }

    public static Intent getOpenStoreInfo(Context context, String storeId) {
        Intent intent = new Intent(context, StoreInfoActivity.class);
        intent.putExtra("storeId", storeId);
        return intent;
    }

    /**
     * Uses the same "storeId" extra as getOpenStoreInfo but targets ShopActivity.
     */
    public static Intent getOpenShopInfo(Context context, String storeId) {
        Intent intent = new Intent(context, ShopActivity.class);
        intent.putExtra("storeId", storeId);
        return intent;
    }

    public static Intent getOpenGoodInfo(Context context, String goodId) {//商品详情
        Intent intent = new Intent(context, GoodDetailsActivity.class);
        intent.putExtra("goodId", goodId);
        return intent;
    }

    /**
     * All three extras are Strings, unlike the int cid set by getGoodCategory, so
     * StoreListActivity has to read them as Strings.
     */
    public static Intent getStoreList(Context context, String key, String cid, String type) {
        Intent intent = new Intent(context, StoreListActivity.class);
        intent.putExtra("key", key);
        intent.putExtra("cid", cid);
        intent.putExtra("type", type);
        return intent;
    }

    public static Intent getCallPhone(String phone) {
        // ACTION_DIAL only fills the dialer with the number; the user still places the call, so no
        // call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        return intent;
    }

    public static Intent getOpenBrowser(String url) {
        Intent intent = new Intent();
        // The literal equals Intent.ACTION_VIEW. With no component set, the system picks an app
        // that handles the URL's scheme.
        intent.setAction("android.intent.action.VIEW");
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        return intent;
    }

    public static Intent getOpenH5(Context context, String url) {
        // A null or empty URL falls back to the mobile home page.
        if (url == null || url.equals("")) {
            url = "http://m.shop.example/";
        }
        Intent intent = new Intent(context, H5Activity.class);
        intent.putExtra("url", url);
        return intent;
    }

    public static Intent openOnline(Context context) {
        if (Constant.isOnLine) {
            return new Intent(context, OnLineRechargeActivity.class);
        } else {
            return new Intent(context, LoginActivity.class);
        }
    }

    public static Intent getLogin(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    public static Intent openQQ(String qq) {
        // Puts the number as uin in an mqqwpa URI. Starting it throws ActivityNotFoundException
        // when no installed app handles that scheme.
        String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + qq;
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
