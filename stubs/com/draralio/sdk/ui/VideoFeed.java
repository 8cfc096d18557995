// Stand-in for the draralio video SDK (outside code, not served): the feed that its content server would
// send, read from assets/draralio/videos.json, and the list rows that show it (a coloured cover per video
// with its channel and title; the player view is laid over the cover when the video plays).
package com.draralio.sdk.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.draralio.sdk.data.entity.MediaInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoFeed {
    public static final String ASSET = "draralio/videos.json";
    public static final int COVER_ID = View.generateViewId();

    public interface OnItemClick {
        void onItemClick(int position, View itemView);
    }

    /** The feed's videos, each reporting pager with its player events; empty if the file cannot be read. */
    public static List<MediaInfo> load(Context context, String pager) {
        List<MediaInfo> list = new ArrayList<>();
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new MediaInfo(o.getString("id"), o.getString("title"), o.optString("channel"),
                        o.optString("url"), o.optLong("duration"), pager));
            }
        } catch (IOException | JSONException e) {
            list.clear();
        }
        return list;
    }

    /** Index of the video with this url, 0 when none has it. */
    public static int indexOfUrl(List<MediaInfo> list, String url) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getUrl().equals(url)) return i;
        }
        return 0;
    }

    public static class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<MediaInfo> list;
        private final int height;
        private final OnItemClick click;

        /** height: of each row in px, or MATCH_PARENT for one video a page. */
        public Adapter(List<MediaInfo> list, int height, OnItemClick click) {
            this.list = list;
            this.height = height;
            this.click = click;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            FrameLayout item = new FrameLayout(context);
            item.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            View cover = new View(context);
            cover.setId(COVER_ID);
            item.addView(cover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            TextView title = new TextView(context);
            title.setTextColor(Color.WHITE);
            title.setBackgroundColor(0x99000000);
            title.setPadding(24, 16, 24, 16);
            item.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(item) {
            };
            if (click != null) {
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) click.onItemClick(position, v);
                    }
                });
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MediaInfo info = list.get(position);
            ViewGroup item = (ViewGroup) holder.itemView;
            item.findViewById(COVER_ID).setBackgroundColor(Color.HSVToColor(new float[]{(position * 47) % 360, 0.5f, 0.6f}));
            ((TextView) item.getChildAt(1)).setText(info.getChannel() + " · " + info.getTitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
