/*
 * Binds and unbinds this device for JPush targeting. setAliasAndTags passes the alias and tags to
 * JPush and only logs the result code from the callback. stopPushAndExit replaces them with an
 * empty alias and an empty tag set, then stops the push service, and passes no callback, so that
 * reset is never logged.
 */
package com.example.jlshop.push;

import android.content.Context;

import com.example.jlshop.App;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 极光推送：登录后设置别名和标签，退出登录时清除并停止推送
 */
public class PushUtils {
    private static final String TAG = "PushUtils";

    /**
     * 设置别名和标签（登录成功后调用，别名与唯一的标签都是推送 id）
     */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        JPushInterface.setAliasAndTags(context, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                App.log(TAG, "setAliasAndTags: code=" + code + " alias=" + alias + " tags=" + tags);
            }
        });
    }

    /**
     * 退出登录：清除别名和标签，停止推送
     */
    public static void stopPushAndExit(Context context) {
        JPushInterface.setAliasAndTags(context, "", new HashSet<String>(), null);
        JPushInterface.stopPush(context);
    }
}
