package com.zalvebex.aiyuebao.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;

/**
 * Watches package installs while it runs and passes each one on inside the app as the broadcast
 * {@link #ACTION_INSTALL_PKG} with the package name in the extra "pkg".
 */
public class AppInstallService extends Service {
    private static final String ACTION_INSTALL_PKG = "com.zalvebex.aiyuebao.updateInstallPkg";

    private final BroadcastReceiver installReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Uri data = intent.getData();
            if (data == null) return;
            Intent update = new Intent(ACTION_INSTALL_PKG);
            // The app's receivers are not exported: address the broadcast to this package.
            update.setPackage(getPackageName());
            update.putExtra("pkg", data.getSchemeSpecificPart());
            sendBroadcast(update);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        registerReceiver(installReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(installReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
