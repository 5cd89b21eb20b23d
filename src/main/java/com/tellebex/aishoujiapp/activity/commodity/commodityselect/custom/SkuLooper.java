/*
 * Runs a Runnable on the main thread. It runs inline when the caller is already there; otherwise
 * it posts through one main-looper Handler, created on first need and kept in a static field.
 */
package com.tellebex.aishoujiapp.activity.commodity.commodityselect.custom;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行规格弹窗的界面操作：已在主线程时直接执行，否则投递到主线程。
 */
public final class SkuLooper {

    private static Handler mainHandler;

    private SkuLooper() {
    }

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        // The lock keeps two first callers on different threads from each creating a Handler.
        synchronized (SkuLooper.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
