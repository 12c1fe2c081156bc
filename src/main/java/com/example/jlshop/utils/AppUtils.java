/*
 * Device and app info helpers, plus a cookie bridge for WebView. getUniqueId reads the system
 * ANDROID_ID setting, and getVerssionName reads the installed package's versionName. synCookies
 * writes one cookie for a URL into the WebView CookieManager and forces it to persist.
 */
package com.example.jlshop.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

/**
 * 应用信息工具：设备标识、版本名、WebView Cookie 同步
 */
public class AppUtils {

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 当前安装的版本名（清单里的 versionName），取不到时返回空串
     */
    public static String getVerssionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 把 cookie（如 "PHPSESSID=xxx"）写入 WebView 的 CookieManager，供加载 url 时带上
     */
    public static void synCookies(Context context, String url, String cookie) {
        // The sync manager is created on every call, even when flush is the path taken, so that
        // getInstance().sync() has an instance on older devices.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        // API 21 and up persist with flush; older versions sync through CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.flush();
        } else {
            CookieSyncManager.getInstance().sync();
        }
    }
}
