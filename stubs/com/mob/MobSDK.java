// Stand-in for com.mob.MobSDK (MobTech's base SDK under ShareSDK, a service these machines lack):
// keeps the application context for the ShareSDK stand-in.
package com.mob;

import android.content.Context;

public final class MobSDK {
    private static volatile Context context;

    private MobSDK() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }
}
