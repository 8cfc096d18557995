/*
 * Robolectric tests of the content screens, run as a fixed logged-in user with
 * AppConfig.xmlyAdFlag cleared before each test. Screens are opened through MainActivity's tab,
 * through WrapperActivity with a wrapper_type extra, or directly with intent extras. The tests
 * then wait on server-backed state through Backend.waitFor. Helpers find the visible nested
 * fragment of a type, lay out a RecyclerView so its rows can be clicked, and read
 * SmartRefreshLayout's private end-of-list flag. Other helpers search view trees for a list or
 * button and query the server's task progress and unlock list through LoanService, to check what
 * the screens reported.
 */
package com.zalvebex.aiyuebao.ui.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.zalvebex.aiyuebao.Backend;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ad.express.TTPreLoadExpressXmlyManager;
import com.zalvebex.aiyuebao.common.AppConfig;
import com.zalvebex.aiyuebao.mvp.model.MyInfo;
import com.zalvebex.aiyuebao.ui.fragment.KuYinYuePageFragment;
import com.zalvebex.aiyuebao.ui.fragment.XmlyPageFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import com.zalvebex.aiyuebao.ad.video.VideoAdingManager;
import com.zalvebex.aiyuebao.call.detail.DetailApplyActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The content screens: Ximalaya audio, news, news sharing, caller show. */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest extends AccountTestBase {

    @Before
    public void user() {
        loginAs("content-token", "13800000011");
        // The flag is a static shared across tests, so it is cleared here so that a wait for it
        // sees only this test's ad loading.
        AppConfig.xmlyAdFlag = false;
    }

    /**
     * wrapper_type picks WrapperActivity's content; in these tests 0 is the news list, 3 the
     * caller-show grid and 4 the share web page.
     */
    private static Intent wrapper(int type) {
        return new Intent().putExtra("wrapper_type", type);
    }

    private static RecyclerView grid(Fragment f, int id) {
        return f.requireView().findViewById(id);
    }

    private static void tapRow(RecyclerView rv, int position) {
        // Idling first lets pending adapter updates run. The exact 1080x4000 measure and layout
        // then create view holders, since without a layout pass findViewHolderForAdapterPosition
        // has none to return.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Whether the layout takes no more load-more pulls. */
    private static boolean noMoreData(SmartRefreshLayout srl) {
        try {
            // The flag is private to SmartRefreshLayout, so it is read by reflection; if the field
            // is absent the test fails with an AssertionError.
            Field f = SmartRefreshLayout.class.getDeclaredField("noMoreData");
            f.setAccessible(true);
            return f.getBoolean(srl);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Searches each top-level fragment and its children depth-first and returns the first match,
     * or null so callers can keep polling.
     */
    private static <T extends Fragment> T child(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(Fragment f, Class<T> type) {
        // The visibility hint restricts a match to the shown page when several fragments of the
        // same class are attached.
        if (type.isInstance(f) && f.getUserVisibleHint()) {
            return (T) f;
        }
        for (Fragment c : f.getChildFragmentManager().getFragments()) {
            T found = find(c, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The user's progress on a daily task, as the server counts it. */
    private int progress(String taskId) {
        Map<String, Object> vo = new HashMap<>();
        // Sends an empty request to the same endpoint the task hall reads, and returns the
        // complete count of the task whose id matches.
        MyInfo info = ((com.zalvebex.aiyuebao.ZalvebexApplication) app).getLoanService().getAutoUserHallBaseMsg(vo).toBlocking().first().getData();
        for (MyInfo.AutoListBean t : info.getAutoList()) {
            if (taskId.equals(t.getBaseConfig().getTaskId())) {
                return t.getOtherConfig().getComplete();
            }
        }
        throw new AssertionError("no task " + taskId);
    }

    private List<String> serverUnlocks(long album) {
        Map<String, Object> vo = new HashMap<>();
        // The uid and category are fixed strings; the result is the album's unlocked episode
        // numbers as strings, such as "4".
        vo.put("uid", "0");
        vo.put("category", "1");
        vo.put("album", String.valueOf(album));
        return ((com.zalvebex.aiyuebao.ZalvebexApplication) app).getLoanService().getXmlyUnlockMsg(vo).toBlocking().first().getData().getList();
    }

    @Test
    public void albumsOfACategoryLoadPageByPageAndOpenThePlayer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Selecting the tab and idling first attaches that tab's fragments before the audio page
        // is chosen.
        main.clickTab1Layout();
        shadowOf(Looper.getMainLooper()).idle();
        main.selectXmly();
        XmlyPageFragment[] page = new XmlyPageFragment[1];
        Backend.waitFor(() -> (page[0] = child(main, XmlyPageFragment.class)) != null
                && grid(page[0], R.id.xmlyPageVip).getAdapter() != null
                && grid(page[0], R.id.xmlyPageVip).getAdapter().getItemCount() == 10);
        RecyclerView rv = grid(page[0], R.id.xmlyPageVip);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        SmartRefreshLayout srl = page[0].requireView().findViewById(R.id.srl_xmly);

        // the first category holds 12 albums: the second page is short and ends the list
        page[0].onLoadMore(srl);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 12);
        assertTrue(noMoreData(srl));
        page[0].onRefresh(srl);
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 10);
        assertFalse(noMoreData(srl));

        tapRow(rv, 0);
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(XmlyPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1L, play.getLongExtra(XmlyPlayActivity.CATEGORY_ID, 0));
        assertTrue(play.getLongExtra(XmlyPlayActivity.ALBUM_ID, 0) > 0);

        // a row tapped while a pull to refresh is pending opens its album too
        page[0].onRefresh(srl);
        // This click skips tapRow on purpose: the rows laid out earlier are reused while the
        // refresh is still pending, which is the case under test.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(XmlyPlayActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLockedEpisodeUnlocksThroughTheAwardScreenThenPlaysAndTheListenedTimeIsReported() throws Exception {
        Intent in = new Intent().putExtra(XmlyPlayActivity.ALBUM_ID, 1001L).putExtra(XmlyPlayActivity.CATEGORY_ID, 1L);
        ActivityController<XmlyPlayActivity> screen = Robolectric.buildActivity(XmlyPlayActivity.class, in).setup();
        XmlyPlayActivity a = screen.get();
        RecyclerView rv = a.findViewById(R.id.xmlyPageVip);
        // Waits for all 20 episodes and for the screen's ad preload to set xmlyAdFlag.
        Backend.waitFor(() -> rv.getAdapter().getItemCount() == 20 && AppConfig.xmlyAdFlag);
        XmPlayerManager player = XmPlayerManager.getInstance(a);

        // the first three are free; the fourth is locked
        tapRow(rv, 0);
        assertTrue(player.isPlaying());
        // Two next taps from episode 0 reach index 2, the last free episode.
        tap(a, R.id.next_sound);
        tap(a, R.id.next_sound);
        assertEquals(a.xmlyPlayAdapter.getXmlyPageList().get(2), player.getCurrSound());
        // A third tap reaches the locked fourth episode, so the player shows a toast and stays on
        // index 2.
        tap(a, R.id.next_sound);
        assertTrue(toasted("第4条尚未解锁，点击即可解锁"));
        assertEquals(a.xmlyPlayAdapter.getXmlyPageList().get(2), player.getCurrSound());

        tapRow(rv, 3);
        assertEquals(XmlyAwardActivity.class.getName(), started(a));
        // marked unlocked here at once: the next tap plays it
        tapRow(rv, 3);
        Track fourth = a.xmlyPlayAdapter.getXmlyPageList().get(3);
        assertEquals(fourth, player.getCurrSound());
        assertTrue(player.isPlaying());
        Backend.waitFor(() -> serverUnlocks(1001).contains("4"));

        // The screen times listening by the wall clock, so a real 2.1-second sleep guarantees at
        // least 2 counted seconds. The report is sent on finish, and the >= comparison allows
        // extra counted time.
        int before = progress("TO_XMLY");
        Thread.sleep(2100); // the screen times listening by the wall clock
        a.finish();
        Backend.waitFor(() -> progress("TO_XMLY") >= before + 2);
        // The controller is destroyed only after the report has reached the server.
        screen.destroy();
    }

    @Test
    public void readingAnArticleReportsItsSeconds() throws Exception {
        WrapperActivity a = Robolectric.buildActivity(WrapperActivity.class, wrapper(0)).setup().get();
        assertEquals("新闻", text(a.findViewById(R.id.tv_title)));
        Backend.waitFor(() -> listIn(a.findViewById(R.id.flMainRsNews)) != null);
        ListView news = listIn(a.findViewById(R.id.flMainRsNews));
        // Opening the first article and advancing simulated time by 30 seconds, then pressing the
        // first button in the container, must add exactly 30. Reading time is therefore counted on
        // the looper clock, unlike the audio screen's.
        news.performItemClick(news.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int before = progress("TO_RUISHI");
        buttonIn(a.findViewById(R.id.flMainRsNews)).performClick();
        Backend.waitFor(() -> progress("TO_RUISHI") == before + 30);
    }

    /**
     * Returns the first ListView, searching depth-first, whose adapter has items; empty lists are
     * skipped so the waiting caller keeps polling until news has loaded.
     */
    private static ListView listIn(View v) {
        if (v instanceof ListView) {
            return ((ListView) v).getAdapter() != null && ((ListView) v).getAdapter().getCount() > 0 ? (ListView) v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first Button found depth-first, so which button is pressed depends on the
     * container's view order.
     */
    private static Button buttonIn(View v) {
        if (v instanceof Button) {
            return (Button) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Button b = buttonIn(((ViewGroup) v).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void theSharePageCarriesTheUserAndNeedsWechat() throws Exception {
        WrapperActivity a = Robolectric.buildActivity(WrapperActivity.class, wrapper(4)).setup().get();
        WebView web = a.findViewById(R.id.blTurntableWebview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("userid=" + com.zalvebex.aiyuebao.manager.UserManager.getInstance().getUserID()));
        // The page's script interface is looked up by name and its shareArticle called by
        // reflection, as the page would call it with five strings.
        Object mobile = shadowOf(web).getJavascriptInterface("mobile");
        assertNotNull(mobile);
        Method share = mobile.getClass().getMethod("shareArticle", String.class, String.class, String.class, String.class, String.class);
        share.invoke(mobile, "", "timeline", "标题", "https://example.org/a", "内容");
        // The test environment has no WeChat installed, so sharing ends in the install toast.
        assertTrue(toasted("请先安装微信"));
        a.findViewById(R.id.iv_activity_quit).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theCallerShowGridPagesAndOpensAVideo() throws Exception {
        WrapperActivity a = Robolectric.buildActivity(WrapperActivity.class, wrapper(3)).setup().get();
        assertEquals("来电秀", text(a.findViewById(R.id.tv_title)));
        KuYinYuePageFragment[] page = new KuYinYuePageFragment[1];
        // The caller-show category's first page holds 3 videos, and one load-more ends the list.
        Backend.waitFor(() -> (page[0] = child(a, KuYinYuePageFragment.class)) != null
                && page[0].kylPageAdapter != null && page[0].kylPageAdapter.getItemCount() == 3);
        RecyclerView rv = grid(page[0], R.id.rvPageKyl);
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        SmartRefreshLayout srl = page[0].requireView().findViewById(R.id.srl_kyl);
        page[0].onLoadMore(srl);
        Backend.waitFor(() -> noMoreData(srl));

        tapRow(rv, 1);
        Intent video = shadowOf(a).getNextStartedActivity();
        assertEquals(KylVideoActivity.class.getName(), video.getComponent().getClassName());
        // The tapped position 1 is the second seeded video, id h2 with a URL ending hot2.mp4.
        assertEquals("h2", video.getStringExtra(KylVideoActivity.VIDEO_ID));
        assertTrue(video.getStringExtra(KylVideoActivity.VIDEO_URL).endsWith("hot2.mp4"));
    }

    @Test
    public void anEmptyVideoUrlClosesTheVideoScreen() throws Exception {
        // An empty VIDEO_URL must lead to the failure toast and the screen finishing.
        Intent in = new Intent().putExtra(KylVideoActivity.VIDEO_URL, "").putExtra(KylVideoActivity.VIDEO_ID, "h1");
        KylVideoActivity a = Robolectric.buildActivity(KylVideoActivity.class, in).setup().get();
        Backend.waitFor(() -> toasted("加载失败，请稍后重试."));
        assertTrue(a.isFinishing());
    }

    @Test
    public void theUnlockAdScreenShowsThePreloadedAdAndHoldsBackForThreeSeconds() throws Exception {
        // Preloading sets xmlyAdFlag; the award screen then places the preloaded ad as the single
        // child of its ad container.
        TTPreLoadExpressXmlyManager.getInstance().loadTtFrameLayout();
        Backend.waitFor(() -> AppConfig.xmlyAdFlag);
        XmlyAwardActivity a = Robolectric.buildActivity(XmlyAwardActivity.class).setup().get();
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.flAwardXmlyAd)).getChildCount());
        // Back is consumed while the close icon stays hidden; after four simulated seconds the
        // icon shows and closes the screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, a.findViewById(R.id.ivAwardBack).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ivAwardBack).getVisibility());
        a.findViewById(R.id.ivAwardBack).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void aDownloadedVideoAfterTheRewardedVideoIsSetAsCallerShow() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        // The URL is taken from the server's seed data for the first hot video, in the form the
        // grid passes on.
        String url = server.seed.getAsJsonObject("kuyin").getAsJsonObject("videos").getAsJsonArray("hot")
                .get(0).getAsJsonObject().get("url").getAsString(); // as the grid hands it on
        Intent in = new Intent().putExtra(KylVideoActivity.VIDEO_URL, url).putExtra(KylVideoActivity.VIDEO_ID, "h1");
        KylVideoActivity a = Robolectric.buildActivity(KylVideoActivity.class, in).setup().get();
        VideoAdingManager.getInstance(a).initAdWeight(1, 0, 0, 0, 0, 0, 0); // the server's weights: Pangle only
        tap(a, R.id.ivSetting);
        File dir = new File(a.getExternalFilesDir(null), "video");
        // The download lands in the app's external "video" folder, and the test waits for exactly
        // one non-empty file there.
        Backend.waitFor(() -> dir.listFiles() != null && dir.listFiles().length == 1 && dir.listFiles()[0].length() > 0);
        Intent[] next = new Intent[1];
        // Each poll advances the main looper by one second and skips splash intents started by the
        // launch, until the next screen's intent appears.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            next[0] = shadowOf(a).getNextStartedActivity();
            return next[0] != null && !next[0].getComponent().getClassName().contains("Splash"); // the launch's splash ad
        });
        assertEquals(DetailApplyActivity.class.getName(), next[0].getComponent().getClassName());
        String path = dir.listFiles()[0].getPath();
        // The downloaded file's path must reach the next screen as an extra and also be saved as
        // the selected caller-show video.
        assertEquals(path, next[0].getStringExtra("video_path"));
        assertEquals(path, app.getSharedPreferences("call_video", 0).getString("select_path", null));
    }
}
