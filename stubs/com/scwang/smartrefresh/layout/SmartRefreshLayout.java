// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x, not served
// on Maven Central): a layout around one scrolling child. Pulling down past the top calls onRefresh,
// pulling up past the end calls onLoadMore (until no more data); the finish* calls end the state.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downX;
    private float downY;
    private final int touchSlop;
    /**
     * A pull of about 64dp triggers on release; the library shows a header or footer while
     * pulling, and this layout draws none.
     */
    private final int triggerDistance;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (64 * getResources().getDisplayMetrics().density);
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    /**
     * success is ignored and the state clears at once, while the library shows the outcome in its
     * header before closing it.
     */
    public SmartRefreshLayout finishRefresh(boolean success) {
        refreshing = false;
        return this;
    }

    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    public SmartRefreshLayout finishLoadMore(boolean success) {
        loading = false;
        return this;
    }

    /**
     * Here this only stops further pulls up, while the library also shows its no-more-data footer.
     */
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    public SmartRefreshLayout resetNoMoreData() {
        noMoreData = false;
        return this;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    private boolean canPullDown() {
        return refreshListener != null && !refreshing && !loading && !canScroll(content(), -1, downX, downY);
    }

    private boolean canPullUp() {
        return loadMoreListener != null && !refreshing && !loading && !noMoreData
                && !canScroll(content(), 1, downX, downY);
    }

    /** Whether the view under the touch point (x, y in view's parent), or one inside it, can still scroll. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view == null || view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float localX = x - view.getLeft() + view.getScrollX();
            float localY = y - view.getTop() + view.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (localX >= child.getLeft() && localX < child.getRight()
                        && localY >= child.getTop() && localY < child.getBottom()
                        && canScroll(child, direction, localX, localY)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                return (dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return refreshListener != null || loadMoreListener != null;
            case MotionEvent.ACTION_MOVE:
                if (content != null && ((dy > 0 && canPullDown()) || (dy < 0 && canPullUp()))) {
                    content.setTranslationY(dy / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    if (dy >= triggerDistance && canPullDown()) {
                        refreshing = true;
                        refreshListener.onRefresh(this);
                    } else if (dy <= -triggerDistance && canPullUp()) {
                        loading = true;
                        loadMoreListener.onLoadMore(this);
                    }
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
