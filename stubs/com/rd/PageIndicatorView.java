// Stand-in for com.rd.PageIndicatorView (not served on Maven Central): a row of dots, one per page,
// with the selected one highlighted. It follows the nearest ViewPager among its parent's (or an
// ancestor's) children: the pager's current page, and its page count unless setCount was called.
package com.rd;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View {
    /**
     * Colors and sizes are fixed here, while the library lets code set the selected and unselected
     * colors.
     */
    private static final int UNSELECTED_COLOR = 0xFFCCCCCC;
    private static final int SELECTED_COLOR = 0xFFFF5722;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;
    private int count;
    private boolean countSet;
    private int selection;
    /**
     * This is only stored: the selection is never animated here, unlike the library, which
     * animates it with the chosen type.
     */
    private AnimationType animationType;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;

    private final DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            countFromPager();
        }
    };
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            setSelection(position);
        }
    };
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = (pager, oldAdapter, newAdapter) -> {
        watchAdapter(newAdapter);
        countFromPager();
    };

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        // No attributes are read from attrs, so piv_* attributes set in a layout have no effect
        // here, unlike the library.
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
    }

    public void setCount(int count) {
        countSet = true;
        this.count = Math.max(0, count);
        if (selection >= this.count) {
            selection = Math.max(0, this.count - 1);
        }
        requestLayout();
        invalidate();
    }

    public void setSelection(int position) {
        if (position < 0 || position >= count || position == selection) {
            return;
        }
        selection = position;
        invalidate();
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            return;
        }
        // The library links to the pager named by its piv_viewPager attribute or set in code. This
        // view instead takes the first ViewPager child of the nearest ancestor that has one, so if
        // a group holds two pagers, the earlier child wins.
        for (ViewParent parent = getParent(); parent instanceof ViewGroup; parent = parent.getParent()) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ViewPager) {
                    viewPager = (ViewPager) group.getChildAt(i);
                    viewPager.addOnPageChangeListener(pageListener);
                    viewPager.addOnAdapterChangeListener(adapterChangeListener);
                    watchAdapter(viewPager.getAdapter());
                    countFromPager();
                    return;
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
            watchAdapter(null);
            viewPager = null;
        }
        super.onDetachedFromWindow();
    }

    private void watchAdapter(PagerAdapter adapter) {
        if (pagerAdapter != null) {
            pagerAdapter.unregisterDataSetObserver(adapterObserver);
        }
        pagerAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(adapterObserver);
        }
    }

    private void countFromPager() {
        if (countSet || viewPager == null) {
            return;
        }
        count = pagerAdapter == null ? 0 : pagerAdapter.getCount();
        selection = Math.min(viewPager.getCurrentItem(), Math.max(0, count - 1));
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (count * 2 * radius + Math.max(0, count - 1) * spacing) + getPaddingLeft() + getPaddingRight();
        int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(0, count - 1) * spacing;
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? SELECTED_COLOR : UNSELECTED_COLOR);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + spacing;
        }
    }
}
