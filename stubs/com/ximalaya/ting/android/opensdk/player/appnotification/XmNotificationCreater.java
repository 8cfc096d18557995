// Stand-in for the Ximalaya open SDK (outside code, not served): the player's notification, opening the
// given activity.
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class XmNotificationCreater {
    static final String CHANNEL_ID = "xm_player";

    private static XmNotificationCreater instance;

    private final Context context;

    private XmNotificationCreater(Context context) {
        this.context = context;
    }

    public static synchronized XmNotificationCreater getInstanse(Context context) {
        if (instance == null) instance = new XmNotificationCreater(context.getApplicationContext());
        return instance;
    }

    public Notification initNotification(Context context, Class<?> activity) {
        NotificationManager nm = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && nm != null) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Player", NotificationManager.IMPORTANCE_LOW));
        }
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, activity),
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0));
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentIntent(open)
                .setOngoing(true)
                .build();
    }
}
