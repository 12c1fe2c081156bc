/*
 * Stand-in for the JPush SDK's JPushInterface, written for this project: push is a service that
 * can't be had here, so there is nothing to register with. Setting alias and tags is answered at
 * once with code 0 (done); the other calls do nothing.
 */
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) callback.gotResult(0, alias, tags);
    }
}
