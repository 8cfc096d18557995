/*
 * Shows one page of a shared list in a grid. The adapter receives the full list plus a page index
 * and page size, and every position it is given is offset by currentIndex * pageSize before the
 * list is read. Rows inflate item_list_my, keep their views in a ViewHolder set as the tag, and
 * show the entry's image and title.
 */
package com.zalvebex.aiyuebao.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.mvp.model.BannerBean;
import com.zalvebex.library.utils.GlideUtils;

import java.util.List;

/**
 * @描述 我的专区适配器
 */

public class GvMyAdapter extends BaseAdapter {

    private List<BannerBean.ListBean> orders;
    private Activity activity;

    private int mCurrentIndex;
    private int mPageSize;

    public GvMyAdapter(Activity activity, List<BannerBean.ListBean> list,int currentIndex, int pageSize) {
        this.orders = list;
        this.activity = activity;
        this.mCurrentIndex = currentIndex;
        this.mPageSize = pageSize;
    }
    @Override
    public int getCount() {
        // A full page unless the list ends inside it. Example with 10 items and page size 8: page
        // 0 checks 10 > 8, giving 8; page 1 checks 10 > 16, which is false, giving 10 - 8 = 2.
        return orders.size() > (mCurrentIndex + 1) * mPageSize ? mPageSize : orders.size() - mCurrentIndex * mPageSize;
    }
    @Override
    public Object getItem(int position) {
        // Positions are local to the page, and adding the page start maps them to the list index;
        // getItemId returns that same global index.
        return orders.get(position + mCurrentIndex * mPageSize);
    }
    @Override
    public long getItemId(int position) {
        return position + mCurrentIndex * mPageSize;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_list_my, null);
            viewHolder = new ViewHolder();
            viewHolder.fl_my_icon = (FrameLayout) convertView
                    .findViewById(R.id.fl_my_icon);
            viewHolder.ic_my_icon = (ImageView) convertView
                    .findViewById(R.id.ic_my_icon);
            viewHolder.tv_my_title = (TextView) convertView
                    .findViewById(R.id.tv_my_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Same offset as in getItem. A null entry leaves the recycled view showing its previous
        // content.
        position = position + mCurrentIndex * mPageSize;
        BannerBean.ListBean data = orders.get(position);
        if (data!=null){
            GlideUtils.loadImageView(activity,data.getImgUrl(),viewHolder.ic_my_icon);
            viewHolder.tv_my_title.setText(data.getTitle());
        }
        return convertView;
    }

    class ViewHolder{
        public FrameLayout fl_my_icon;
        public ImageView ic_my_icon;
        public TextView tv_my_title;
    }
}
