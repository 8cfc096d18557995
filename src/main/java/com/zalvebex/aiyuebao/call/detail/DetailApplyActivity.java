/*
 * Plays a local video in a loop under a state label. startSelf is the entry point, packing the
 * path and the applied flag into the extras that onCreate reads.
 */
package com.zalvebex.aiyuebao.call.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvebex.aiyuebao.R;

/**
 * Shows a call-show video, looping, with whether it is now the call-show video.
 */
public class DetailApplyActivity extends AppCompatActivity {
    private static final String EXTRA_PATH = "video_path";
    private static final String EXTRA_APPLIED = "applied";

    /**
     * @param applied true when the video has just been set as the call-show video
     */
    public static void startSelf(Context context, String videoPath, boolean applied) {
        context.startActivity(new Intent(context, DetailApplyActivity.class)
                .putExtra(EXTRA_PATH, videoPath)
                .putExtra(EXTRA_APPLIED, applied));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_detail_apply);
        // A missing extra defaults to false, so a launch not made through startSelf shows the
        // not-set text.
        boolean applied = getIntent().getBooleanExtra(EXTRA_APPLIED, false);
        ((TextView) findViewById(R.id.call_detail_state)).setText(applied ? "已设为来电视频" : "未设为来电视频");
        VideoView videoView = findViewById(R.id.call_detail_video);
        // Looping is set in the prepared callback because the MediaPlayer is handed over only once
        // the video is prepared.
        videoView.setOnPreparedListener(mp -> mp.setLooping(true));
        videoView.setVideoPath(getIntent().getStringExtra(EXTRA_PATH));
        // start may run before preparation finishes; VideoView begins playback once it is ready.
        videoView.start();
    }
}
