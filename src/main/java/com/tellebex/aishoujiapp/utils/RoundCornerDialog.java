/*
 * Wraps a caller-supplied view in a centered dialog with no title and sizes the window from the
 * pixel width and height passed in.
 */
package com.tellebex.aishoujiapp.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 圆角对话框：内容是调用方传入的 layout，外观由 style（R.style.RoundCornerDialog）决定。
 * width、height 大于 0 时为窗口的像素宽高，为 0 时按内容大小（WRAP_CONTENT）。
 */
public class RoundCornerDialog extends Dialog {

    public RoundCornerDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        // The title feature has to be requested before setContentView, because Android throws if
        // it is requested after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // Any value of 0 or below falls back to wrapping the content. For example, width 600
            // gives 600 px, while width -1 (MATCH_PARENT) also becomes WRAP_CONTENT.
            params.width = width > 0 ? width : WindowManager.LayoutParams.WRAP_CONTENT;
            params.height = height > 0 ? height : WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
    }
}
