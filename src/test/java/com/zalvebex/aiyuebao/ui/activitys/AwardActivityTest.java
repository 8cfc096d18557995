package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.manager.UserManager;
import com.zalvebex.aiyuebao.ui.fragment.MyFragmentTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class AwardActivityTest {
    private BackendServer server;

    @Before
    public void start() throws Exception {
        server = Backend.start();
        UserManager.getInstance().userLogout();
    }

    @After
    public void stop() {
        server.stop();
    }

    private static String text(AwardActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void videoRewardIsReportedAndTheBalanceShownInYuanRoundedDown() throws Exception {
        // A guest from the app's start: 3000 new-user coins, then the automatic sign-in's 100.
        MainActivity main = MyFragmentTest.openMyPage();
        MyFragmentTest.myFragment(main).onRefresh(main.findViewById(R.id.srl_my));
        Backend.waitFor(() -> "已领".equals(((TextView) main.findViewById(R.id.tv_sign_firstday)).getText().toString()));

        Intent intent = new Intent(main, AwardActivity.class).putExtra("main_carrier_type", "HOMEVEDIO")
                .putExtra("main_cur_coin", 50).putExtra("main_extra_id", "100");
        ActivityController<AwardActivity> controller = Robolectric.buildActivity(AwardActivity.class, intent).setup();
        AwardActivity award = controller.get();
        Backend.waitFor(() -> text(award, R.id.tvAwardContent).equals("50金币已到账"));
        assertEquals("再领100金币", text(award, R.id.tvAwardNext));

        // The report pays 50 (the server's video reward): 3150 coins are 0.315 yuan, shown cut to 0.31.
        Backend.waitFor(() -> !text(award, R.id.tvAwardCash).isEmpty());
        controller.pause().resume();
        Backend.waitFor(() -> text(award, R.id.tvAwardCash).equals("我的金币3150≈0.31元"));

        // Back is swallowed; after the 3 s countdown the close icon shows and closes the screen.
        assertTrue(award.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, award.findViewById(R.id.ivAwardBack).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, award.findViewById(R.id.ivAwardBack).getVisibility());
        award.findViewById(R.id.ivAwardBack).performClick();
        assertTrue(award.isFinishing());
    }
}
