/*
 * Stand-in for the Sobot SDK's ToastUtil, written for this project: shows the text in an Android Toast.
 */
package com.sobot.chat.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }
}
