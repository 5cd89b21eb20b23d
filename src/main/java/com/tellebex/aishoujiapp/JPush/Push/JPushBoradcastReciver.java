/*
 * Receives JPush broadcasts and only writes log entries, choosing what to log from the intent
 * action. Each known action reads its matching extra: the registration id, the custom message
 * text, the notification id, the rich-push extra or the connection flag. Opened notifications are
 * ignored, and any other action is logged as unhandled.
 */
package com.tellebex.aishoujiapp.JPush.Push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tellebex.aishoujiapp.utils.LogUtil;

//JPush广播接收器
public class JPushBoradcastReciver extends BroadcastReceiver {
    private static final String TAG = "MyReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();
        // The constant sits on the left of equals, so an intent with a null action skips every
        // branch and falls through to the final else.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            LogUtil.e(TAG, "JPush用户注册成功id: " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            LogUtil.e(TAG, "接受到推送下来的自定义消息id: " + bundle.getString("cn.jpush.android.MESSAGE"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            LogUtil.e(TAG, "接受到推送下来的通知id: " + bundle.getInt("cn.jpush.android.NOTIFICATION_ID"));
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            // 通知被点击时不做处理
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            LogUtil.e(TAG, "onReceive: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // The flag defaults to false when the intent carries no connection extra.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            LogUtil.e(TAG, "onReceive: " + intent.getAction() + " 连接状态变化 " + connected);
        } else {
            // Catches every action not matched above, including a null action.
            LogUtil.e(TAG, "onReceive:  未处理的意图- " + intent.getAction());
        }
    }
}
