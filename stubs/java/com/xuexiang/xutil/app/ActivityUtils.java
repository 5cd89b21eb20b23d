/*
 * Replacement for XUtil (com.xuexiang.xutil.app.ActivityUtils), not served by any registry here:
 * own code written from this app's callers. startActivity(Intent) starts the intent from the
 * application context. The app never calls XUtil.init, so the context is taken from the running
 * process: android.app.ActivityThread.currentApplication() (a hidden framework method, read by
 * reflection; Robolectric provides it too). The application context needs FLAG_ACTIVITY_NEW_TASK,
 * which is added when missing.
 */
package com.xuexiang.xutil.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ActivityUtils {

    private static final String TAG = "ActivityUtils";

    private ActivityUtils() {
    }

    public static boolean startActivity(Intent intent) {
        Context context = getApplicationContext();
        if (context == null || intent == null) {
            Log.e(TAG, "startActivity: no application context or no intent");
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "startActivity failed: " + e.getMessage());
            return false;
        }
    }

    private static Context getApplicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            Log.e(TAG, "no current application: " + e.getMessage());
            return null;
        }
    }
}
