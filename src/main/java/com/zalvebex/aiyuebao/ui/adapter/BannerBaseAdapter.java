/*
 * Base pager adapter in which subclasses supply a layout and a convert step. setData copies the
 * given list, so later changes to the caller's list do not show until setData is called again.
 * convertView holds only the page most recently instantiated, so getView and setImage reach that
 * page alone and are meant to be called from inside convert.
 */
package com.zalvebex.aiyuebao.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner pager: each page inflates getLayoutResID() and is filled by convert(); getView and
 * setImage address views of the page being converted.
 */
public abstract class BannerBaseAdapter<T> extends PagerAdapter {

    private final Context context;
    private final List<T> data = new ArrayList<>();
    /**
     * Overwritten on every instantiateItem call and null until the first page is built, so calling
     * getView before then throws a NullPointerException.
     */
    private View convertView;

    public BannerBaseAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<T> list) {
        data.clear();
        // A null list throws here, after the old data has already been cleared.
        data.addAll(list);
        notifyDataSetChanged();
    }

    protected abstract int getLayoutResID();

    protected abstract void convert(View convertView, T data);

    public View getView(int viewId) {
        return convertView.findViewById(viewId);
    }

    public void setImage(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is its own key object, because instantiateItem returns the page view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Assigned before convert runs, so getView calls inside convert resolve against this page.
        convertView = LayoutInflater.from(context).inflate(getLayoutResID(), container, false);
        convert(convertView, data.get(position));
        container.addView(convertView);
        return convertView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The removed view is not reused; the next instantiateItem for this position inflates a
        // new one.
        container.removeView((View) object);
    }
}
