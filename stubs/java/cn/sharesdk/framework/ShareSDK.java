/*
 * Stand-in for ShareSDK's ShareSDK class (cn.sharesdk.framework), which no registry here serves.
 * getPlatform hands out one Platform per known platform name (Wechat, WechatMoments, QQ,
 * SinaWeibo) and null for any other name.
 */
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        if (!"Wechat".equals(name) && !"WechatMoments".equals(name)
                && !"QQ".equals(name) && !"SinaWeibo".equals(name)) {
            return null;
        }
        synchronized (platforms) {
            Platform p = platforms.get(name);
            if (p == null) {
                p = new Platform(name);
                platforms.put(name, p);
            }
            return p;
        }
    }
}
