/*
 * Stand-in for JPush's JPushInterface (cn.jpush.android.api), which no registry here serves.
 * There is no push server: init/setDebugMode only record the call, setAliasAndTags keeps the alias
 * and tags in the SharedPreferences file "jpush_standin" (keys "alias" and "tags") and answers
 * through the callback with code 0 on the main thread, and setPushNotificationBuilder keeps the
 * builder under its id. Pushes reach the app as ordinary broadcasts to its receiver with the
 * cn.jpush.android.intent.* actions (see JPushBoradcastReciver), sent by whoever plays the server.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static final String PREFS = "jpush_standin";

    private static final Map<Integer, CustomPushNotificationBuilder> builders = new HashMap<>();
    private static boolean debugMode;
    private static Context appContext;

    private JPushInterface() {
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (debugMode) {
            Log.d(TAG, "init");
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * A null alias or null tags leave the stored value unchanged. The callback gets code 0 with the
     * values now stored.
     */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        Context ctx = context != null ? context.getApplicationContext() : appContext;
        if (ctx != null) {
            SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            if (alias != null) {
                editor.putString("alias", alias);
            }
            if (tags != null) {
                editor.putStringSet("tags", new HashSet<>(tags));
            }
            editor.commit();
        }
        if (debugMode) {
            Log.d(TAG, "setAliasAndTags alias=" + alias + " tags=" + tags);
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }

    public static void setPushNotificationBuilder(Integer builderId, CustomPushNotificationBuilder builder) {
        synchronized (builders) {
            builders.put(builderId, builder);
        }
    }
}
