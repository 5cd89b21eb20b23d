/*
 * Stand-in for JPush's TagAliasCallback (cn.jpush.android.api), which no registry here serves.
 * It carries the result of JPushInterface.setAliasAndTags; code 0 means success.
 */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
