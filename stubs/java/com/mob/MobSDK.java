/*
 * Stand-in for Mob's MobSDK (com.mob), which no registry here serves. It only keeps the
 * application context that init was given (null before init), for the ShareSDK stand-in's callers.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static volatile Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        Context app = ctx.getApplicationContext();
        context = app != null ? app : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
