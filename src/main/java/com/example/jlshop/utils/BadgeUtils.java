/*
 * Resets the stored unread count and clears notifications. resetBadgeCount writes 0 under
 * "badge_count" through SharedPreferencesUtils, which stores it as an int. cleatAllMsgNumber
 * cancels this app's notifications when the notification service is available.
 */
package com.example.jlshop.utils;

import android.app.NotificationManager;
import android.content.Context;

/**
 * 未读消息角标工具：角标数保存在本地，另可清掉通知栏里的推送
 */
public class BadgeUtils {
    private static final String KEY_BADGE_COUNT = "badge_count";

    /**
     * 未读消息数清零
     */
    public static void resetBadgeCount(Context context) {
        SharedPreferencesUtils.setParam(context, KEY_BADGE_COUNT, 0);
    }

    /**
     * 清空通知栏里本应用的所有推送消息
     */
    public static void cleatAllMsgNumber(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancelAll();
        }
    }
}
