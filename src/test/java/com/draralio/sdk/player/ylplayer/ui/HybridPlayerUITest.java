/*
 * Robolectric tests of HybridPlayerUI. One runs YLLittleVideoFragment in a real activity and
 * checks that tapping the play icon pauses and then resumes, with the icon drawable and the
 * callback events following each tap. The other drives a YLMultiPlayerEngine directly and checks
 * that the progress bar appears only for videos longer than 30 seconds. Between steps, idle
 * advances the main looper's paused clock so that posted work runs.
 */
package com.draralio.sdk.player.ylplayer.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentActivity;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.R;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.player.ylplayer.engine.YLMultiPlayerEngine;
import com.draralio.sdk.ui.little.YLLittleVideoFragment;
import com.zalvebex.aiyuebao.manager.YlVideoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridPlayerUITest {

    private static void idle(int seconds) {
        // idleFor runs every main-looper task due within that span of Robolectric's paused clock,
        // not of real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void tapOnTheShortVideoPausesItAndTheAppHearsOfIt() {
        // Only this test initialises the video manager; the other test builds its engine and
        // controller by hand.
        YlVideoManager.INSTANCE.init(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        // The proxy logs each callback method's name, so the list gives the order of events.
        YLPlayerConfig.config().registerPlayerCallBack((OnPlayerCallBack) Proxy.newProxyInstance(
                OnPlayerCallBack.class.getClassLoader(), new Class<?>[]{OnPlayerCallBack.class},
                (proxy, method, args) -> events.add(method.getName())));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout host = new FrameLayout(activity);
        host.setId(View.generateViewId());
        activity.setContentView(host);
        YLLittleVideoFragment fragment = YLLittleVideoFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(host.getId(), fragment).commitNow();
        // Two seconds of looper time let the fragment start its first video, so the icon shows the
        // pause drawable and onStart has fired.
        idle(2);
        ImageView icon = fragment.requireView().findViewById(R.id.play_icon);
        assertEquals(R.drawable.yl_mp_ic_center_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // The first tap pauses: the app hears onPause and the icon switches to play. The second
        // tap resumes with onResume.
        icon.performClick();
        idle(1);
        assertEquals("[onStart, onPause]", events.toString());
        assertEquals(R.drawable.yl_mp_ic_center_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        idle(1);
        assertEquals("[onStart, onPause, onResume]", events.toString());
    }

    @Test
    public void progressBarShowsOnlyForVideosOver30Seconds() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout row = new FrameLayout(activity);
        activity.setContentView(row);
        YLMultiPlayerEngine engine = new YLMultiPlayerEngine();
        HybridPlayerUI ui = new HybridPlayerUI();
        engine.withController(ui);
        engine.changeContainer(row);

        // Exactly 30,000 ms does not count as over 30 seconds, so the bar stays hidden.
        engine.play(new MediaInfo("a", "t", "c", "u", 30_000, "p"), row, 0);
        idle(2);
        ProgressBar bar = ui.getView().findViewById(R.id.video_progress);
        assertEquals(View.GONE, bar.getVisibility());

        engine.play(new MediaInfo("b", "t", "c", "u", 45_000, "p"), row, 0);
        idle(2);
        assertEquals(PlayerState.PLAYING, engine.getPlayerState());
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The bar's maximum is the duration in milliseconds, and its progress matches the engine's
        // position to within 500 ms.
        assertEquals(45_000, bar.getMax());
        assertEquals(engine.getCurrentPosition(), bar.getProgress(), 500);
    }
}
