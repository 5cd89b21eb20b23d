package com.tellebex.aishoujiapp;

import android.app.Application;
import android.content.Context;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.mob.MobSDK;

import cn.jpush.android.api.JPushInterface;

/**
 * 应用入口（在 AndroidManifest 的 application 里注册）。
 * 启动时准备好各页面默认已可用的东西：
 * - Fresco：商品详情、订单评价、聊天等页面直接使用 SimpleDraweeView，不会自己初始化；
 * - ShareSDK（MobSDK）：分享时用 MobSDK.getContext()；
 * - 极光推送 JPush。
 * getMyContext() 提供全局的 Application Context（用于 Toast 等）。
 */
public class MyApplication extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
        Fresco.initialize(this);
        MobSDK.init(this);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static Context getMyContext() {
        return sContext;
    }
}
