/*
 * Robolectric tests of YLCloudPlayerEngine, which wraps a YLMultiPlayerEngine under a hash and is
 * found again through the static pick(hash, videoId) and the static helpers list. setUp empties
 * that list and builds a container that holds an anchor, which holds a cover view with id 0x123.
 * The tests check that a preloaded engine is picked only once, that preload follows the last video
 * played, and that the newest borrow wins. They also check that borrow parks the controller and
 * callback until reBorrow, and that release unwinds only through wrappers of the same hash.
 */
package com.draralio.sdk.player.ylplayer.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.ylplayer.PlayerState;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.player.ylplayer.callback.OnPlayerCallBack;
import com.draralio.sdk.player.ylplayer.ui.AbsYLPlayerUI;
import com.draralio.sdk.ui.little.YLLittleVideoFragment;
import com.zalvebex.aiyuebao.manager.YlVideoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YLCloudPlayerEngineTest {
    private Application app;
    private FrameLayout container;
    private FrameLayout anchor;
    private View cover;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Initialises the video manager with this test's Application before any engine is used.
        YlVideoManager.INSTANCE.init(app);
        // helpers is static, so entries left by an earlier test could otherwise be picked here.
        YLCloudPlayerEngine.helpers.clear();
        container = new FrameLayout(app);
        anchor = new FrameLayout(app);
        cover = new View(app);
        // 0x123 is the cover id each test passes to play, so the engine can find this view inside
        // anchor.
        cover.setId(0x123);
        anchor.addView(cover);
        container.addView(anchor);
    }

    private static MediaInfo video(String id) {
        // A ten-second clip whose URL is built from the id, so each test video is distinct.
        return new MediaInfo(id, "t", "c", "https://video.example.com/" + id + ".mp4", 10_000, "little");
    }

    /**
     * A minimal controller that lets the base class handle each state change, then records the new
     * state in arrival order.
     */
    private static final class Ui extends AbsYLPlayerUI {
        final List<PlayerState> states = new ArrayList<>();

        @Override
        protected View OnCreateView(android.view.ViewGroup parent) {
            return new FrameLayout(parent.getContext());
        }

        @Override
        public void onPlayStateChange(com.draralio.sdk.reprotlib.body.player.PlayData d, PlayerState o, PlayerState n) {
            super.onPlayStateChange(d, o, n);
            states.add(n);
        }

        @Override
        public int getRootID() {
            return 0;
        }
    }

    /** Records the event names that reach the callback registered with YLPlayerConfig. */
    private static List<String> registerEvents() {
        final List<String> events = new ArrayList<>();
        // A dynamic proxy implements every OnPlayerCallBack method at once, logging the method
        // name joined to the second argument, e.g. "onStart:v01".
        YLPlayerConfig.config().registerPlayerCallBack((OnPlayerCallBack) Proxy.newProxyInstance(
                OnPlayerCallBack.class.getClassLoader(), new Class<?>[]{OnPlayerCallBack.class},
                (proxy, method, args) -> events.add(method.getName() + ":" + args[1])));
        return events;
    }

    @Test
    public void splashPreloadIsPickedOnceAndPlaysAtOnceOnThePage() {
        List<String> events = registerEvents();
        YLLittleVideoFragment.preloadVideo();
        // nothing played yet, so the page opens on the feed's first video
        YLCloudPlayerEngine engine = YLCloudPlayerEngine.pick(1, "v01");
        assertNotNull(engine);
        // A second pick for the same video returns null even under another hash, because the first
        // pick already took the engine.
        assertNull("a lent engine can be picked once", YLCloudPlayerEngine.pick(2, "v01"));

        engine.setPlayerCallBack(YLPlayerConfig.config());
        engine.changeContainer(container);
        // Playing the preloaded engine goes straight to PLAYING, so exactly one onStart reaches
        // the callback.
        engine.play(video("v01"), anchor, 0x123);
        // loaded ahead: playing with no preparing step, the cover hidden under the player
        assertEquals(PlayerState.PLAYING, engine.getPlayerState());
        assertEquals(View.INVISIBLE, cover.getVisibility());
        assertEquals("[onStart:v01]", events.toString());
    }

    @Test
    public void pageOpensOnTheLastVideoPlayed() {
        YLMultiPlayerEngine player = new YLMultiPlayerEngine();
        player.changeContainer(container);
        player.play(video("v03"), anchor, 0x123);
        // v03 has just played, so the preload keys on v03 rather than on the feed's first video.
        YLLittleVideoFragment.preloadVideo();
        assertNull(YLCloudPlayerEngine.pick(1, "v01"));
        assertNotNull(YLCloudPlayerEngine.pick(1, "v03"));
    }

    @Test
    public void newestBorrowOfAVideoWinsAndUnknownVideoGetsNothing() {
        YLMultiPlayerEngine older = new YLMultiPlayerEngine();
        older.prePlay(video("v05"));
        YLMultiPlayerEngine newer = new YLMultiPlayerEngine();
        newer.prePlay(video("v05"));
        // Both wrappers register a borrow for v05. The later one (hash 8) is the one a pick
        // returns, even under a third hash, 9.
        new YLCloudPlayerEngine(older, 7).borrow();
        new YLCloudPlayerEngine(newer, 8).borrow();

        // A video id that no borrow holds gets null.
        assertNull(YLCloudPlayerEngine.pick(9, "v99"));
        YLCloudPlayerEngine picked = YLCloudPlayerEngine.pick(9, "v05");
        picked.changeContainer(container);
        picked.play(video("v05"), anchor, 0x123);
        // Only the newer engine got a player view from play; the older one stays without one.
        assertNotNull(newer.getCurrentPlayerView());
        assertNull(older.getCurrentPlayerView());
    }

    @Test
    public void borrowParksControllerAndCallbackAndReBorrowPutsThemBack() {
        YLMultiPlayerEngine player = new YLMultiPlayerEngine();
        // Radius 12 is set here so that the borrow can record it in the helper.
        player.changeContainer(container, 12);
        Ui ui = new Ui();
        player.withController(ui);
        player.setPlayerCallBack(YLPlayerConfig.config());
        player.play(video("v02"), anchor, 0x123);
        YLCloudPlayerEngine lent = new YLCloudPlayerEngine(player, 3);

        // borrow takes the controller and callback off the player, and stores the cover id and
        // radius in the helper.
        lent.borrow();
        assertNull(player.playerUI);
        assertNull(player.getPlayerCallBack());
        assertEquals(0x123, lent.getHelper().cover);
        assertEquals(12, lent.getHelper().radius);

        FrameLayout elsewhere = new FrameLayout(app);
        // The player is moved elsewhere with radius 0 to show that reBorrow restores the recorded
        // container, radius and cover rather than the current ones.
        player.changeContainer(elsewhere, 0);
        lent.reBorrow();
        assertSame(ui, player.playerUI);
        assertSame(YLPlayerConfig.config(), player.getPlayerCallBack());
        assertSame(container, player.getCurrentPlayerView().getParent());
        assertEquals(12, player.radius);
        assertSame(cover, player.cover);

        // the controller gets the state changes again
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        player.pause();
        // The last recorded state is PAUSE, so the Ui that reBorrow put back hears the engine's
        // changes again.
        assertEquals(PlayerState.PAUSE, ui.states.get(ui.states.size() - 1));
    }

    @Test
    public void releaseReachesThePlainEngineOnlyThroughWrappersOfTheSameHash() {
        YLMultiPlayerEngine inner = new YLMultiPlayerEngine();
        inner.changeContainer(container);
        inner.play(video("v04"), anchor, 0x123);
        // A hash-2 wrapper around a hash-1 wrapper: release stops at the inner wrapper, whose hash
        // differs, so inner keeps its player view.
        YLCloudPlayerEngine other = new YLCloudPlayerEngine(new YLCloudPlayerEngine(inner, 1), 2);
        other.release();
        assertNotNull("an inner wrapper of another hash stops the release", inner.getCurrentPlayerView());

        // Both wrappers share hash 5, so release reaches inner. Its view goes, anchor is left
        // alone in the container, helpers empties and the helper drops its engine.
        YLCloudPlayerEngine same = new YLCloudPlayerEngine(new YLCloudPlayerEngine(inner, 5), 5);
        same.borrow();
        same.release();
        assertNull(inner.getCurrentPlayerView());
        assertEquals(0, container.indexOfChild(anchor));
        assertEquals(1, container.getChildCount());
        assertEquals(0, YLCloudPlayerEngine.helpers.size());
        assertNull(same.getHelper().engine);
    }
}
