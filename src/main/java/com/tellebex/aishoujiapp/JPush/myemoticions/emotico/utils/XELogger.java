/*
 * Forwards info and error messages to LogUtil under a fixed tag, with the LOG_ENABLE constant
 * gating every call.
 */
package com.tellebex.aishoujiapp.JPush.myemoticions.emotico.utils;

import com.tellebex.aishoujiapp.utils.LogUtil;

/**
 * log logger
 */

public class XELogger {

    private static final String TAG = "emoticons";

    /**
     * Set to false to silence both methods at once.
     */
    private static final boolean LOG_ENABLE = true;


    public static void i(String msg) {
        if (LOG_ENABLE) {
            LogUtil.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        if (LOG_ENABLE) {
            LogUtil.e(TAG, msg);
        }
    }
}
