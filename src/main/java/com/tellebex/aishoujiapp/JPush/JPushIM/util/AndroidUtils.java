package com.tellebex.aishoujiapp.JPush.JPushIM.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 全屏看图 / 看视频页用的窗口设置。
 */
public class AndroidUtils {

    private static AndroidUtils instance;

    private AndroidUtils() {
    }

    public static synchronized AndroidUtils getInstance() {
        if (instance == null) {
            instance = new AndroidUtils();
        }
        return instance;
    }

    /**
     * 状态栏透明，内容延伸到状态栏下面。
     */
    public void setTittleTransparent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 全屏，隐藏状态栏。
     */
    public void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
