/*
 * Binds each banner entry to the item_banner layout: an entry with an empty image URL gets
 * setImage(pageImage, 0), and otherwise its URL goes to GlideUtils.loadImageViewLoding for the
 * pageImage view, along with ic_banner_none.
 */
package com.zalvebex.aiyuebao.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.mvp.model.BannerBean;
import com.zalvebex.library.utils.GlideUtils;

public class BannerAdapter extends BannerBaseAdapter<BannerBean.ListBean> {

    private Context mContext;

    public BannerAdapter(Context context) {
        super(context);
        this.mContext = context;
    }
    @Override
    protected int getLayoutResID() {
        return R.layout.item_banner;
    }
    @Override
    protected void convert(View convertView, BannerBean.ListBean data) {
        // A null URL also counts as empty here.
        if (TextUtils.isEmpty(data.getImgUrl())) {
            setImage(R.id.pageImage,0);
        }
        else {
            GlideUtils.loadImageViewLoding(mContext, data.getImgUrl(), (ImageView) getView(R.id.pageImage), R.mipmap.ic_banner_none);
        }
    }

}
