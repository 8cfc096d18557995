/*
 * Checks that PermissionManager.checkEssential is true only once both READ_PHONE_STATE is granted
 * and the overlay setting allows drawing, by switching each on in turn through Robolectric
 * shadows.
 */
package com.zalvebex.aiyuebao.call.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class PermissionManagerTest {

    @Test
    public void callShowNeedsPhoneStateAndOverlayBoth() {
        Application app = RuntimeEnvironment.getApplication();
        PermissionManager manager = PermissionManager.getInstance();
        // Overlay drawing is switched off first, so the first check does not rest on the default
        // overlay setting.
        ShadowSettings.setCanDrawOverlays(false);
        assertFalse(manager.checkEssential(app));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The phone-state grant alone is not enough; the message names what is still missing.
        assertFalse("overlay still missing", manager.checkEssential(app));

        ShadowSettings.setCanDrawOverlays(true);
        assertTrue(manager.checkEssential(app));
    }
}
