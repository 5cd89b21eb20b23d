/*
 * Decides whether the user counts as logged in by reading the "userInfo" shared preferences; only
 * a non-blank "token" makes the answer true, and the account and password values read alongside it
 * do not affect the result.
 */
package com.tellebex.aishoujiapp.activity.login;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.commons.lang3.StringUtils;

public class LoginCheckUtil {

    private static Context mContext;

    public static boolean isLogin(Context context) {
        // The private overload reads this static field, so it relies on this call running first.
        mContext = context.getApplicationContext();
        return isLogin();
    }

    private static boolean isLogin() {
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String account = sharedPreferences.getString("account", "");   // 账号
        String passWord = sharedPreferences.getString("PassWord", "");  // 登录密码
        String token = sharedPreferences.getString("token", "");

        if (StringUtils.isBlank(token)) {
            // 未登录
            return false;
        } else {
            // 已登录
            return true;
        }
    }
}
