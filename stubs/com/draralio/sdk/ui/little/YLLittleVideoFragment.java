// Stand-in for the draralio video SDK (outside code, not served): the short-video page. One video a page,
// looped; the video that snaps into view plays. preloadVideo lends out an engine that has the first video
// loaded ahead, and the page picks it up when it opens.
package com.draralio.sdk.ui.little;

import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.utils.PlayerPreference;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.player.ylplayer.engine.YLCloudPlayerEngine;
import com.draralio.sdk.player.ylplayer.engine.YLMultiPlayerEngine;
import com.draralio.sdk.player.ylplayer.ui.HybridPlayerUI;
import com.draralio.sdk.ui.VideoFeed;
import com.draralio.sdk.ui.YLUIInit;

import java.util.List;

public class YLLittleVideoFragment extends Fragment {
    static final String PAGER = "little";
    private static final int PRELOAD_HASH = YLLittleVideoFragment.class.hashCode();

    private List<MediaInfo> feed;
    private RecyclerView list;
    private YLCloudPlayerEngine engine;
    private int current = RecyclerView.NO_POSITION;
    private boolean hidden;

    public static YLLittleVideoFragment newInstance() {
        return new YLLittleVideoFragment();
    }

    /** Loads the video the page will open on (the last one played) and lends its engine out. */
    public static void preloadVideo() {
        Application app = YLUIInit.getInstance().getApplication();
        if (app == null) return;
        List<MediaInfo> feed = VideoFeed.load(app, PAGER);
        if (feed.isEmpty()) return;
        YLMultiPlayerEngine player = new YLMultiPlayerEngine();
        player.prePlay(feed.get(VideoFeed.indexOfUrl(feed, PlayerPreference.getLastMedia())));
        new YLCloudPlayerEngine(player, PRELOAD_HASH).borrow();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        feed = VideoFeed.load(inflater.getContext(), PAGER);
        int start = VideoFeed.indexOfUrl(feed, PlayerPreference.getLastMedia());
        engine = feed.isEmpty() ? null : YLCloudPlayerEngine.pick(hashCode(), feed.get(start).getVideo_id());
        if (engine == null) engine = new YLCloudPlayerEngine(new YLMultiPlayerEngine(), hashCode());
        engine.videoLoop(true);
        engine.withController(new HybridPlayerUI());
        engine.setPlayerCallBack(YLPlayerConfig.config());

        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        new PagerSnapHelper().attachToRecyclerView(list);
        list.setAdapter(new VideoFeed.Adapter(feed, ViewGroup.LayoutParams.MATCH_PARENT, null));
        list.scrollToPosition(start);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) playVisible();
            }
        });
        list.post(new Runnable() {
            @Override
            public void run() {
                playVisible();
            }
        });
        return list;
    }

    /** Plays the video that fills the page while the page shows, unless it is the one already playing. */
    private void playVisible() {
        if (engine == null || list == null || hidden || !isResumed()) return;
        int position = ((LinearLayoutManager) list.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null || position == current) return;
        current = position;
        engine.changeContainer((ViewGroup) holder.itemView);
        engine.play(feed.get(position), holder.itemView, VideoFeed.COVER_ID);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (engine == null || hidden) return;
        engine.resume();
        playVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (engine != null) engine.pause();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (engine == null) return;
        if (hidden) {
            engine.pauseForce();
        } else {
            engine.resumeForce();
            playVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onHiddenChanged(!isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (engine != null) {
            engine.stop();
            engine.release();
        }
        engine = null;
        list = null;
        current = RecyclerView.NO_POSITION;
    }
}
