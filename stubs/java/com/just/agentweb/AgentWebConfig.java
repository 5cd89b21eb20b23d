/*
 * Replacement for AgentWeb (com.just.agentweb.AgentWebConfig), not served by any registry here: own
 * code written from this app's callers. The cache folders: getCachePath / getExternalCachePath
 * name AgentWeb's folders under the app's internal and external cache; clearDiskCache empties them
 * together with the WebView's own disk cache (the "WebView" and "org.chromium.android_webview"
 * folders under the app's cache).
 */
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public class AgentWebConfig {

    private static final String AGENTWEB_CACHE = "agentweb-cache";

    private AgentWebConfig() {
    }

    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + AGENTWEB_CACHE;
    }

    public static String getExternalCachePath(Context context) {
        File external = context.getExternalCacheDir();
        return external == null ? "" : external.getAbsolutePath() + File.separator + AGENTWEB_CACHE;
    }

    public static void clearDiskCache(Context context) {
        if (context == null) {
            return;
        }
        deleteContents(new File(getCachePath(context)));
        String external = getExternalCachePath(context);
        if (!external.isEmpty()) {
            deleteContents(new File(external));
        }
        deleteContents(new File(context.getCacheDir(), "WebView"));
        deleteContents(new File(context.getCacheDir(), "org.chromium.android_webview"));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
