/*
 * Forwards the Context unchanged to the app-wide isNetworkAvailable and returns its answer.
 */
package com.example.jlshop.demand.utils;

import android.content.Context;

/**
 * 网络是否可用（与 utils.NetworkUtils 同一判断）
 */
public class NetworkUtils {

    public static boolean isAvailable(Context context) {
        return com.example.jlshop.utils.NetworkUtils.isNetworkAvailable(context);
    }
}
