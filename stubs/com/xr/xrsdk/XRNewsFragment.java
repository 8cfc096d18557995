// Stand-in for the XR news SDK (outside code, not served): the news page. A list of the items in
// assets/xrnews/news.json; a tapped item opens as an article, and closing it reports the item read with
// the whole seconds it was open while the page showed (none when under one second). An article still open
// when the page goes away is not reported.
package com.xr.xrsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class XRNewsFragment extends Fragment {
    public static final String ASSET = "xrnews/news.json";
    private static final String ARG_USER = "user_id";

    private final List<JSONObject> items = new ArrayList<>();
    private ListView list;
    private View article;
    private TextView articleTitle;
    private TextView articleBody;
    private String openId;
    private long readMs;
    private long shownAt;

    public static XRNewsFragment newInstance(String userId) {
        XRNewsFragment fragment = new XRNewsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_USER, userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        List<String> titles = new ArrayList<>();
        items.clear();
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                items.add(array.getJSONObject(i));
                titles.add(array.getJSONObject(i).getString("title") + "\n" + array.getJSONObject(i).optString("source"));
            }
        } catch (Exception e) {
            items.clear();
            titles.clear();
        }
        ViewGroup root = new FrameLayout(context);
        list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                open(items.get(position));
            }
        });
        root.addView(list);

        LinearLayout page = new LinearLayout(context);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(0xFFFFFFFF);
        Button back = new Button(context);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        articleTitle = new TextView(context);
        articleTitle.setTextSize(20);
        articleTitle.setPadding(32, 16, 32, 16);
        articleBody = new TextView(context);
        articleBody.setPadding(32, 16, 32, 32);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(articleBody);
        page.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        page.addView(articleTitle);
        page.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        page.setVisibility(View.GONE);
        article = page;
        root.addView(page);
        return root;
    }

    private void open(JSONObject item) {
        openId = item.optString("id");
        articleTitle.setText(item.optString("title"));
        articleBody.setText(item.optString("body"));
        article.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        readMs = 0;
        shownAt = isResumed() && !isHidden() ? SystemClock.elapsedRealtime() : 0;
    }

    private void close() {
        if (openId == null) return;
        pauseClock();
        String id = openId;
        int seconds = (int) (readMs / 1000);
        openId = null;
        article.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        if (seconds > 0) XRNewsManager.getInstance().finishRead(id, seconds);
    }

    private void pauseClock() {
        if (shownAt != 0) readMs += SystemClock.elapsedRealtime() - shownAt;
        shownAt = 0;
    }

    private void runClock() {
        if (openId != null && shownAt == 0) shownAt = SystemClock.elapsedRealtime();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) runClock();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseClock();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) pauseClock();
        else if (isResumed()) runClock();
    }
}
