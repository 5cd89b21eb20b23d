/*
 * Stand-in for JPush's CustomPushNotificationBuilder (cn.jpush.android.api), which no registry here
 * serves. It only holds the notification layout and view ids the app gives it; the stand-in
 * JPushInterface keeps it under its builder id and shows no notification itself.
 */
package cn.jpush.android.api;

import android.content.Context;

public class CustomPushNotificationBuilder {

    /** Small icon shown in the status bar. */
    public int statusBarDrawable;
    /** Icon shown inside the custom layout when the status bar is pulled down. */
    public int layoutIconDrawable;

    final int layoutId;
    final int iconViewId;
    final int titleViewId;
    final int textViewId;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId, int titleViewId, int textViewId) {
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }
}
