/*
 * Forwards error, info and debug messages to android.util.Log under the caller's tag, each gated
 * by the DEBUG constant.
 */
package com.tellebex.aishoujiapp.utils;

import android.util.Log;

/**
 * 日志工具类。DEBUG 为 false 时不输出任何日志（发布版关闭）。
 * msg 可以为 null：Log 本身不接受 null 消息，这里按 "null" 输出。
 */
public final class LogUtil {

    /**
     * A compile-time constant that each method tests before calling Log.
     */
    private static final boolean DEBUG = true;

    private LogUtil() {
    }

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }
}
