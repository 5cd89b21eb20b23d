/*
 * Registers a JPush notification builder that uses a caller-supplied layout and icons, stored
 * under a caller-chosen builder id.
 */
package com.tellebex.aishoujiapp.JPush.Push;

import android.content.Context;

import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.tellebex.aishoujiapp.R;

public class JpushNotifictionUtil {

    /**
     * The given layout must contain views with the ids custom_push_notification_icon,
     * custom_push_notification_title and custom_push_notification_text, because the builder binds
     * the icon, title and text to them.
     */
    public static void customPushNotification(Context context, int nid, int layoutID, int statusBarDrawable, int layoutIconDrawable) {
        // 指定定制的 Notification Layout
        CustomPushNotificationBuilder builder = new CustomPushNotificationBuilder(context,
                layoutID,
                R.id.custom_push_notification_icon,
                R.id.custom_push_notification_title,
                R.id.custom_push_notification_text);
        // 指定最顶层状态栏小图标
        builder.statusBarDrawable = statusBarDrawable;
        // 指定下拉状态栏时显示的通知图标
        builder.layoutIconDrawable = layoutIconDrawable;
        // Registering the builder under nid makes it available for notifications that select that
        // builder id.
        JPushInterface.setPushNotificationBuilder(nid, builder);
    }

}
