/*
 * Shows short toasts from a Context stored once by register, so later t calls need no Context.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom;

import android.content.Context;
import android.widget.Toast;

/**
 * 规格弹窗用的 Toast：先 register(应用 Context)，之后 t(msg) 不再需要 Context。
 */
public final class TU {

    private static Context appContext;

    private TU() {
    }

    public static void register(Context context) {
        // Stores the application context when there is one, and falls back to the given context
        // otherwise.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void t(String msg) {
        // Messages sent before register are dropped silently, with no toast and no error.
        if (appContext == null) {
            return;
        }
        Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
    }
}
