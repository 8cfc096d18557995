// Stand-in for the draralio video SDK (outside code, not served): the channel feed. A list of the feed's
// videos; a tapped one plays in its row (the first one by itself when YLUIConfig.feedPlayAuto), and a row
// that scrolls away stops its video.
package com.draralio.sdk.ui.category;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.data.entity.MediaInfo;
import com.draralio.sdk.player.ylplayer.YLPlayerConfig;
import com.draralio.sdk.player.ylplayer.engine.YLMultiPlayerEngine;
import com.draralio.sdk.player.ylplayer.ui.HybridPlayerUI;
import com.draralio.sdk.ui.VideoFeed;
import com.draralio.sdk.ui.configs.FeedConfig;
import com.draralio.sdk.ui.configs.YLUIConfig;

import java.util.List;

public class ChannelFragment extends Fragment implements VideoFeed.OnItemClick {
    static final String PAGER = "channel";

    private List<MediaInfo> feed;
    private RecyclerView list;
    private YLMultiPlayerEngine engine;
    private View playingRow;
    private boolean hidden;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        feed = VideoFeed.load(inflater.getContext(), PAGER);
        engine = new YLMultiPlayerEngine();
        engine.withController(new HybridPlayerUI());
        engine.setPlayerCallBack(YLPlayerConfig.config());
        list = new RecyclerView(inflater.getContext());
        list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        int rowHeight = (int) (200 * inflater.getContext().getResources().getDisplayMetrics().density);
        list.setAdapter(new VideoFeed.Adapter(feed, rowHeight, this));
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                if (view == playingRow && engine != null) {
                    engine.stop();
                    playingRow = null;
                }
            }
        });
        if (YLUIConfig.getInstance().isFeedPlayAuto()) {
            list.post(new Runnable() {
                @Override
                public void run() {
                    if (list == null || hidden || !isResumed()) return;
                    RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
                    if (holder != null) onItemClick(0, holder.itemView);
                }
            });
        }
        return list;
    }

    @Override
    public void onItemClick(int position, View itemView) {
        if (engine == null || itemView == playingRow) return;
        playingRow = itemView;
        engine.changeContainer((ViewGroup) itemView);
        engine.play(feed.get(position), itemView, VideoFeed.COVER_ID, FeedConfig.getInstance().getPlayerStyle());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (engine != null && !hidden) engine.resume();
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
        if (hidden) engine.pauseForce();
        else engine.resumeForce();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        onHiddenChanged(!isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (engine != null) engine.release();
        engine = null;
        list = null;
        playingRow = null;
    }
}
