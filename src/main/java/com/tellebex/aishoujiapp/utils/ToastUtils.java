/*
 * Shows a short toast with the given text, and does nothing when the context is null.
 */
package com.tellebex.aishoujiapp.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 短提示。context 为 null（页面已销毁）时不提示。
 */
public final class ToastUtils {

    private ToastUtils() {
    }

    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
