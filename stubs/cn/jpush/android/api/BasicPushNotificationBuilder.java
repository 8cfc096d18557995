// Stand-in for cn.jpush.android.api.BasicPushNotificationBuilder (JPush, a push service these machines
// lack): how pushed notifications look. Kept only; no push arrives here.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
