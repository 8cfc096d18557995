/*
 * Checks that AppInstallService, once created, turns a system package-added broadcast into the
 * app's own updateInstallPkg broadcast. That broadcast carries the package name as the "pkg" extra
 * and is addressed to this app's package. A receiver registered on the application collects
 * whatever arrives.
 */
package com.zalvebex.aiyuebao.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppInstallServiceTest {

    @Test
    public void installedPackageReachesTheAppsReceivers() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> received = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter("com.zalvebex.aiyuebao.updateInstallPkg"));

        Robolectric.buildService(AppInstallService.class).create();
        // The URI's scheme-specific part, com.example.game, is what must reach the "pkg" extra.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        // Broadcasts are delivered on the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        assertEquals("com.example.game", received.get(0).getStringExtra("pkg"));
        // getPackage shows the relayed intent is limited to this app.
        assertEquals(app.getPackageName(), received.get(0).getPackage());
    }
}
