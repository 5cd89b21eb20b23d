package com.tellebex.aishoujiapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tellebex.aishoujiapp.utils.MD5Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import backend.Backend;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import robodriver.Host;

/**
 * Base of the screen tests: the backend stand-in runs with fresh state from its seed, and a Host plays the phone.
 * The demo account of the seed is 13800000000 / 123456.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000000";
    protected static final String PASSWORD = "123456";
    protected Host host;

    @Before
    public void freshBackend() {
        Backend.start();
        Backend.reset();
        host = new Host();
    }

    protected SharedPreferences userInfo() {
        return host.app.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
    }

    /** Signs in to the backend as the password login screen does and keeps what it keeps (token, IM name, account). */
    protected void loginAsDemo() throws Exception {
        String body = "{\"PhoneNumber\":\"" + PHONE + "\",\"PassWord\":\"" + MD5Util.MD5(PASSWORD) + "\",\"DeviceCode\":\"\"}";
        Request request = new Request.Builder().url("https://api.shop.example/client/user/phonenumberlogin")
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body)).build();
        JSONObject reply = JSON.parseObject(new OkHttpClient().newCall(request).execute().body().string());
        userInfo().edit().putString("account", PHONE).putString("UserName", PHONE)
                .putString("token", reply.getString("Token")).putString("jPushID", reply.getString("Data")).commit();
    }

    /** Opens the screen while the server is slow to answer, leaves it at once, then lets the replies come to it. */
    protected static void leaveBeforeTheReplies(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        synchronized (Backend.class) {
            Robolectric.buildActivity(screen, intent).setup().pause().stop().destroy();
        }
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
    }

    /** The app's own settings file (PreferencesUtils). */
    protected SharedPreferences config() {
        return host.app.getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
