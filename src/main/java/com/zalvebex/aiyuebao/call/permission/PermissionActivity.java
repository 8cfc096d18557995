/*
 * Shows one button per missing call-show permission and closes once
 * PermissionManager.checkEssential passes. The phone button asks for READ_PHONE_STATE in place,
 * while the overlay button opens the system settings page for this package. refresh runs on every
 * resume and after each permission result, so coming back from settings updates the screen.
 */
package com.zalvebex.aiyuebao.call.permission;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.zalvebex.aiyuebao.R;

/**
 * Leads the user through the call-show permissions, one button each; closes once all are granted.
 */
public class PermissionActivity extends AppCompatActivity {

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, PermissionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_permission);
        // Request code 1 is not checked in onRequestPermissionsResult; every result simply
        // triggers refresh.
        findViewById(R.id.call_permission_phone).setOnClickListener(v -> ActivityCompat.requestPermissions(
                this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1));
        findViewById(R.id.call_permission_overlay).setOnClickListener(v -> {
            // Below API 23 the button does nothing, but hasOverlay counts as granted there, so
            // refresh hides the button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName())));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refresh();
    }

    private void refresh() {
        PermissionManager manager = PermissionManager.getInstance();
        // The return after finish keeps the views of a closing Activity from being updated.
        if (manager.checkEssential(this)) {
            finish();
            return;
        }
        // Each button is hidden once its permission is granted; for example, phone granted with
        // overlay missing leaves only the overlay button.
        findViewById(R.id.call_permission_phone).setVisibility(manager.hasPhoneState(this) ? View.GONE : View.VISIBLE);
        findViewById(R.id.call_permission_overlay).setVisibility(manager.hasOverlay(this) ? View.GONE : View.VISIBLE);
    }
}
