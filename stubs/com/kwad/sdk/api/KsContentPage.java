/* Stand-in for the Kuaishou (kwad) ad and content SDK: no ad service; see adstandin.AdStandIn. */
package com.kwad.sdk.api;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * A content page whose fragment lists a few plain items. The first item is "playing" when the
 * page resumes; tapping another item leaves the current one and enters that one.
 */
public class KsContentPage {
    private PageListener pageListener;
    private VideoListener videoListener;
    private final PageFragment fragment = new PageFragment();

    KsContentPage() {
        fragment.page = this;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);
        void onPageResume(ContentItem item);
        void onPagePause(ContentItem item);
        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);
        void onVideoPlayPaused(ContentItem item);
        void onVideoPlayResume(ContentItem item);
        void onVideoPlayCompleted(ContentItem item);
        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    public static class ContentItem {
        public String id;
        public int position;
        public int materialType;

        ContentItem(int position) {
            this.id = "item-" + (position + 1);
            this.position = position;
            this.materialType = 1;
        }
    }

    /** The page's fragment: a list of plain items. */
    public static class PageFragment extends Fragment {
        /**
         * The Kuaishou content page plays a stream of short videos; this fragment shows five fixed
         * text rows, never calls onVideoPlayError, and calls onVideoPlayCompleted when another row
         * is tapped rather than when playback ends.
         */
        private static final int ITEMS = 5;
        KsContentPage page;
        private ContentItem current = new ContentItem(0);
        private boolean entered;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            String[] titles = new String[ITEMS];
            for (int i = 0; i < ITEMS; i++) titles[i] = "内容 " + (i + 1);
            ListView list = new ListView(inflater.getContext());
            list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, titles));
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (page != null && page.videoListener != null) page.videoListener.onVideoPlayCompleted(current);
                if (page != null && page.pageListener != null) page.pageListener.onPageLeave(current);
                current = new ContentItem(position);
                entered = false;
                enter();
            });
            return list;
        }

        private void enter() {
            if (page == null) return;
            if (page.pageListener != null) page.pageListener.onPageEnter(current);
            if (page.videoListener != null) page.videoListener.onVideoPlayStart(current);
            entered = true;
        }

        @Override
        public void onResume() {
            super.onResume();
            if (!entered) {
                enter();
            } else if (page != null) {
                if (page.pageListener != null) page.pageListener.onPageResume(current);
                if (page.videoListener != null) page.videoListener.onVideoPlayResume(current);
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page == null) return;
            if (page.videoListener != null) page.videoListener.onVideoPlayPaused(current);
            if (page.pageListener != null) page.pageListener.onPagePause(current);
        }
    }
}
