/*
 * Turns an asynchronous token refresh into a blocking call. ischangetokens reads the saved token,
 * enqueues the refresh request through NetUtil.doLoginGet, and waits on a one-count CountDownLatch
 * that every callback path releases. The callback only records the new token in a one-element
 * array. The waiting thread decides the result and does the only write back to SharedPreferences.
 */
package com.tellebex.aishoujiapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.Contants;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 刷新 token。
 * 用保存的 token（SharedPreferences "userInfo" 的 "token"）请求 GET /client/token/refresh，
 * 回复 {"Flag":true,"Message":"…","Code":0,"Token":"新token"} 时把新 token 存回 "userInfo"。
 * 调用方同步使用返回值（true 表示 token 已刷新，可以重试请求），所以这里等请求结束再返回；
 * 请求本身在 OkHttp 的工作线程执行，主线程只是等待，且最多等 WAIT_SECONDS 秒：
 * 调用方多在主线程，系统对卡住 5 秒的主线程按"无响应"处理，超时即按刷新失败返回。
 */
public final class RefreshTokenUtils {

    private static final String TAG = "RefreshTokenUtils";
    private static final long WAIT_SECONDS = 4;

    private RefreshTokenUtils() {
    }

    public static boolean ischangetokens(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String token = preferences.getString("token", "");
        if (TextUtils.isEmpty(token)) {
            // 未登录，没有可刷新的 token
            return false;
        }
        final CountDownLatch latch = new CountDownLatch(1);
        // An array because the anonymous callback can only capture effectively final locals; slot
        // 0 is written on the worker thread, and the latch makes that write visible once await
        // returns.
        final String[] newToken = new String[1];
        NetUtil.doLoginGet(Contants.API.ZB_REFRESH_TOKEN, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e(TAG, "刷新token请求失败：" + e.getMessage());
                latch.countDown();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String responseData = response.body().string().trim();
                    LogUtil.i(TAG, "刷新token回复长度：" + responseData.length());
                    JSONObject json = JSON.parseObject(responseData);
                    // Boolean.TRUE.equals treats a missing or null Flag as failure instead of
                    // unboxing null.
                    if (json != null && Boolean.TRUE.equals(json.getBoolean("Flag"))) {
                        newToken[0] = json.getString("Token");
                    }
                } catch (RuntimeException e) {
                    LogUtil.e(TAG, "刷新token回复无法解析：" + e.getMessage());
                } finally {
                    // In finally so the latch is released even when reading the body throws
                    // IOException, which the catch above does not handle.
                    latch.countDown();
                }
            }
        });
        try {
            if (!latch.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
                LogUtil.e(TAG, "刷新token超时");
                // The callback may still run later, but its result then goes into an array that
                // nothing reads.
                return false;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up can still see it.
            Thread.currentThread().interrupt();
            return false;
        }
        if (TextUtils.isEmpty(newToken[0])) {
            return false;
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("token", newToken[0]);
        editor.commit();
        return true;
    }
}
