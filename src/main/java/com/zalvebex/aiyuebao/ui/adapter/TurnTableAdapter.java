/*
 * Lists turntable reward entries, each row showing an icon, the reward title above and the entry
 * title below, built from item_list_turn with a ViewHolder tag. For rows whose reward title is
 * non-empty, getView schedules a Pulse on the icon: the task's IO step sleeps 500 ms, then its UI
 * step plays one shared YoYo composer on that row's icon. A null list counts as empty.
 */
package com.zalvebex.aiyuebao.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.mvp.model.TurnBean;
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask;
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil;
import com.zalvebex.library.utils.GlideUtils;

import java.util.List;

/**
 * @描述 转盘适配器
 */

public class TurnTableAdapter extends BaseAdapter {

    private List<TurnBean.BottomsBean> orders;
    private Activity activity;

    /**
     * Built once in the constructor and reused for every row's pulse, with a duration of 1000 ms.
     */
    private YoYo.AnimationComposer rope;

    public TurnTableAdapter(Activity activity, List<TurnBean.BottomsBean> list) {
        this.orders = list;
        this.activity = activity;
        rope = YoYo.with(Techniques.Pulse)
                .duration(1000)
                .repeat(0);
    }
    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView, which index the list directly,
        // are not reached for it.
        return orders==null?0:orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.item_list_turn, null);
            viewHolder = new ViewHolder();
            viewHolder.ic_turn_icon = (ImageView) convertView
                    .findViewById(R.id.ic_turn_icon);
            viewHolder.tv_turn_top = (TextView) convertView
                    .findViewById(R.id.tv_turn_top);
            viewHolder.tv_turn_bottom = (TextView) convertView
                    .findViewById(R.id.tv_turn_bottom);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        TurnBean.BottomsBean data = orders.get(position);
        if (data!=null){
            GlideUtils.loadImageView(activity,data.getIcon(),viewHolder.ic_turn_icon);
            // A null or empty reward title becomes an empty string.
            String top = TextUtils.isEmpty(data.getRewardTitle())?"":data.getRewardTitle();

            viewHolder.tv_turn_top.setText(top);
            viewHolder.tv_turn_bottom.setText(data.getTitle());
            // Runs on every getView for such a row, so each time the row is bound again, for
            // example while scrolling, the pulse is replayed.
            if (!TextUtils.isEmpty(data.getRewardTitle())){
                // viewHolder is assigned in both branches, so it is not effectively final; this
                // copy lets the anonymous task capture it.
                ViewHolder finalViewHolder = viewHolder;
                RxjavaUtil.executeRxTask(new CommonRxTask<String>("") {
                    @Override
                    public void doInIOThread() {
                        try {
                            // Delays the pulse by half a second. An interrupt is printed and
                            // swallowed.
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    @Override
                    public void doInUIThread() {
                        rope.playOn(finalViewHolder.ic_turn_icon);
                    }
                });
            }
        }
        return convertView;
    }

    class ViewHolder{
        public ImageView ic_turn_icon;
        public TextView tv_turn_top;
        public TextView tv_turn_bottom;
    }
}
