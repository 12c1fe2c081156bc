/*
 * Stand-in for the JPush SDK's alias/tag callback, written for this project (push can't be had here).
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
