/*
 * Sends asynchronous HTTP requests through one shared OkHttpClient. Each method builds a Request,
 * hands it to client.newCall(...).enqueue and returns at once, so the result arrives through the
 * caller's Callback on an OkHttp worker thread. The login variants differ only in adding the
 * Authorization header. isNetworkAvailable is a separate synchronous check of the active network
 * through ConnectivityManager.
 */
package com.tellebex.aishoujiapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 网络请求：全应用共用一个 OkHttpClient，请求都是异步的，结果在 OkHttp 的工作线程回调 callback。
 * 需要登录的请求（doLoginGet / doLoginPost）把 token 原样放在请求头 "Authorization" 里
 * （不加 "Bearer " 前缀）；没有 token 时发送空字符串。
 * 注意参数顺序：doLoginGet 的 token 是第二个参数，doLoginPost 的 token 是最后一个参数。
 */
public final class NetUtil {

    private static final String HEADER_TOKEN = "Authorization";

    /**
     * One client is shared by every call, so connections and threads are pooled. Connect attempts
     * time out after 10 s, and reads and writes after 20 s each.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .build();

    private NetUtil() {
    }

    public static void doGet(String url, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
        client.newCall(request).enqueue(callback);
    }

    public static void doLoginGet(String url, String token, Callback callback) {
        // header() replaces any earlier value; a null token becomes "" because OkHttp rejects a
        // null header value.
        Request request = new Request.Builder()
                .url(url)
                .header(HEADER_TOKEN, token == null ? "" : token)
                .get()
                .build();
        client.newCall(request).enqueue(callback);
    }

    public static void doPost(String url, RequestBody body, Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(callback);
    }

    public static void doLoginPost(String url, RequestBody body, Callback callback, String token) {
        Request request = new Request.Builder()
                .url(url)
                .header(HEADER_TOKEN, token == null ? "" : token)
                .post(body)
                .build();
        client.newCall(request).enqueue(callback);
    }

    /**
     * 当前是否有可用的网络连接。
     */
    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // unavailable.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
