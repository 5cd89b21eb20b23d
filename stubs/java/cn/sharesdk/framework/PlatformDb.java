/*
 * Stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework), which no registry here serves: the
 * signed-in identity of a Platform. The ShareSDK stand-in fills it on showUser from the test
 * identity (see Platform) and empties it on removeAccount. Keys: "openid", "unionid", "nickname",
 * "icon".
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> values = new HashMap<>();

    PlatformDb() {
    }

    public String get(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }

    void put(String key, String value) {
        synchronized (values) {
            values.put(key, value);
        }
    }

    void clear() {
        synchronized (values) {
            values.clear();
        }
    }
}
