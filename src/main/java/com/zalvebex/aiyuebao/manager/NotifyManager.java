/*
 * Shows an ongoing notification with a custom layout that shows a step count and the distance
 * worked out from it, and opens MainActivity when tapped. createNotifyDialog must run first. It
 * gets the NotificationManager, creates the channel on API 26 and later, builds the Notification,
 * then calls updateRemoteView to fill in the text and post it under notification id 1. Later
 * updateRemoteView calls rebuild the RemoteViews, put them into the stored Notification and post
 * it again. Before createNotifyDialog those calls do nothing, because remoteViews is still null.
 */
package com.zalvebex.aiyuebao.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.ui.activitys.MainActivity;
import com.zalvebex.aiyuebao.utils.SpanUtils;

/**
 * 步数通知工具
 */
public class NotifyManager {
    private static NotifyManager _inst;

    /**
     * Set only by getRemoteViews. updateRemoteView uses its null state to tell whether a
     * notification has been built yet.
     */
    private RemoteViews remoteViews;

    private NotificationManager manager;

    private Notification notification;

    private Context appContext;

    /**
     * Used both for the channel created on API 26+ and for the builder, so the notification is
     * posted to that channel.
     */
    public static final String CHINALL_ID = "aiyuebao";

    public static final String CHINALL_NAME = "爱乐宝通知";

    /**
     * Keeps the application context of the first activity passed in for the life of the
     * singleton. Later arguments are ignored.
     */
    public static NotifyManager getInstance(Activity activity){
        if(null != _inst) return _inst;
        _inst = new NotifyManager(activity);
        return _inst;
    }

    private NotifyManager(Activity activity){
        this.appContext = activity.getApplicationContext();
    }

    public void createNotifyDialog(int water, int step) {
        manager = (NotificationManager) (appContext.getSystemService(Context.NOTIFICATION_SERVICE));
        // NotificationChannel exists only from API 26; older versions build the notification
        // without creating a channel.
        if (Build.VERSION.SDK_INT >= 26) {
            createNotificationChannel(CHINALL_ID, CHINALL_NAME, NotificationManager.IMPORTANCE_MAX);
        }
        notification = new NotificationCompat.Builder(appContext, CHINALL_ID)
                .setOngoing(true)
                .setAutoCancel(true)
                .setContentTitle("")
                .setContentText("")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher_main)
                .setContent(getRemoteViews(water, step))
                .setVibrate(new long[]{0})
                .build();

        updateRemoteView(water, step);
    }

    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        // Vibration and sound are switched off on the channel itself, because from API 26 the
        // channel's settings control these.
        channel.enableVibration(false);
        channel.setSound(null, null);
        NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
    }

    private RemoteViews getRemoteViews(int water, int step) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls instead of
        // creating a new one each time.
        PendingIntent mainPendingIntent = PendingIntent.getActivity(
                appContext,
                0,
                new Intent(appContext, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews = new RemoteViews(appContext.getPackageName(), R.layout.remoteview);

        remoteViews.setImageViewResource(R.id.icon, R.mipmap.ic_launcher_main);
        remoteViews.setOnClickPendingIntent(R.id.notify_root, mainPendingIntent);

        return remoteViews;
    }

    public void updateRemoteView(int water, int step) {

        Context context = ZalvebexApplication.getContext();

        if(null == remoteViews || null == context) return;
        // A fresh RemoteViews is built each time and set as contentView, so the text set below
        // ends up on the view that notify() posts.
        remoteViews = getRemoteViews(water, step);
        if (notification != null) notification.contentView = remoteViews;
        // For step = 1000 this shows "1000步 ︲ 0.60 公里". The two numbers are bold in color_FF9837
        // and the labels are in color_333.
        remoteViews.setTextViewText(R.id.notify_step,
                new SpanUtils()
                        .append(step + "").setBold().setForegroundColor(context.getResources().getColor(R.color.color_FF9837))
                        .append("步 ︲ ").setForegroundColor(context.getResources().getColor(R.color.color_333))
                        .append(getDistanceByStep(step) + "").setBold().setForegroundColor(context.getResources().getColor(R.color.color_FF9837))
                        .append(" 公里").setForegroundColor(context.getResources().getColor(R.color.color_333))
                        .create());

        if(manager != null && notification != null) {
            manager.notify(1, notification);
        }

    }

    /**
     * Convert step to distance
     */
    private String getDistanceByStep(long steps) {
        // At 0.6 m per step, 1000 steps gives 1000 × 0.6 / 1000 = 0.60 km. The result is formatted
        // to two decimals using the default locale.
        float stepDistance = 0.6f;
        return String.format("%.2f", (steps * stepDistance) / 1000f);
    }
}
