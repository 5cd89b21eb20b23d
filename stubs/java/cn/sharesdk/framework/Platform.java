/*
 * Stand-in for ShareSDK's Platform (cn.sharesdk.framework), which no registry here serves. There is
 * no WeChat/QQ/Weibo here: showUser signs in with a test identity taken from Java system
 * properties named after the platform, e.g. for Wechat
 *   sharesdk.wechat.openid, sharesdk.wechat.unionid, sharesdk.wechat.nickname, sharesdk.wechat.icon
 * (read when showUser is called). With an openid set, the db gets those values and the listener's
 * onComplete follows; without one, onError follows. Both arrive on the main thread, to the
 * listener set by then.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Locale;

public class Platform {
    /** ShareSDK's action code for fetching the user's profile. */
    private static final int ACTION_USER_INFOR = 8;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private volatile PlatformActionListener listener;
    private volatile boolean authValid;

    Platform(String name) {
        this.name = name;
    }

    /** Kept for the call's sake; the stand-in has no client app to hand over to. */
    public void SSOSetting(boolean disable) {
    }

    public boolean isAuthValid() {
        return authValid;
    }

    public void removeAccount(boolean removeCookie) {
        authValid = false;
        db.clear();
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void showUser(String account) {
        String prefix = "sharesdk." + name.toLowerCase(Locale.ROOT) + ".";
        final String openid = System.getProperty(prefix + "openid");
        final String unionid = System.getProperty(prefix + "unionid");
        final String nickname = System.getProperty(prefix + "nickname");
        final String icon = System.getProperty(prefix + "icon");
        final String missing = prefix + "openid";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PlatformActionListener l = listener;
                if (openid == null || openid.length() == 0) {
                    if (l != null) {
                        l.onError(Platform.this, ACTION_USER_INFOR,
                                new IllegalStateException("no test identity: system property " + missing + " is not set"));
                    }
                    return;
                }
                db.clear();
                db.put("openid", openid);
                db.put("unionid", unionid);
                db.put("nickname", nickname);
                db.put("icon", icon);
                authValid = true;
                HashMap<String, Object> res = new HashMap<>();
                res.put("openid", openid);
                res.put("unionid", unionid);
                res.put("nickname", nickname);
                res.put("headimgurl", icon);
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, res);
                }
            }
        });
    }
}
