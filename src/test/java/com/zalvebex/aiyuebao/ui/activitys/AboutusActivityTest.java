/*
 * Checks the about screen using AccountTestBase's backend and helpers. The version line joins the
 * app name and the installed versionName, a long press on the icon toasts the channel, and the
 * service entry opens a web screen at the register URL.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.common.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutusActivityTest extends AccountTestBase {

    @Test
    public void showsTheVersionTheChannelOnLongPressAndTheAgreement() throws Exception {
        AboutusActivity a = Robolectric.setupActivity(AboutusActivity.class);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // For a versionName of 1.2.3, the expected text is the app name followed by " v1.2.3".
        assertEquals(a.getString(R.string.app_name) + " v" + version, text(a.findViewById(R.id.tvAboutasVersion)));
        a.findViewById(R.id.ivAboutasIcon).performLongClick();
        Backend.waitFor(() -> toasted("自有渠道：aiyuebao"));

        tap(a, R.id.tvAboutasService);
        assertEquals(Constant.INSTANCE.getREGISTER_URL(), shadowOf(a).getNextStartedActivity().getStringExtra("web_url"));
    }
}
