/*
 * Shows a seven-day row of cells. Each cell is a clickable container holding a content text for
 * the amount and a day label. The constructor inflates view_sign and wires only the seven
 * containers to onClick. Taps report day 1 to 7 to SignViewListener after an AntiShake check.
 * initSignViewGoldLayout fills the amounts. setSignViewLayout restyles all seven days from a
 * SignViewBean, and setCurDaysSignViewLayout restyles a single day as the current one. Both routes
 * share setContentLayoutAndBgColor, which picks the images, colours and label text for a status.
 * The rope handle is stopped by stopRedbox and onDestory.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.YoYo;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.mvp.model.SignViewBean;
import com.zalvebex.library.utils.nodoubleclick.AntiShake;

import java.util.ArrayList;

public class SignView extends LinearLayout implements View.OnClickListener {
    /**
     * The first seven are the content cells that hold amounts; the last seven are the matching day
     * labels, paired by position, so tvThree goes with tvThreeday.
     */
    private TextView tvFirst, tvTwo, tvThree,
            tvFour, tvFive, tvSix , tvSeven,
            tvFirstday, tvTwoday, tvThreeday,
            tvFourday, tvFiveday, tvSixday , tvSevenday;
    private SignViewListener signViewListener;
    /**
     * Pulse handle that stopRedbox stops and onDestory stops and clears; both check it for null
     * first.
     */
    private YoYo.YoYoString rope;

    public SignView(Context context) {
        this(context, null);
    }

    public SignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the ll_sign_* containers get listeners, so onClick sees container ids, never the
        // text views' ids.
        View view = View.inflate(context, R.layout.view_sign, this);
        view.findViewById(R.id.ll_sign_firstday).setOnClickListener(this);
        view.findViewById(R.id.ll_sign_twoday).setOnClickListener(this);
        view.findViewById(R.id.ll_sign_threeday).setOnClickListener(this);
        view.findViewById(R.id.ll_sign_fourday).setOnClickListener(this);
        view.findViewById(R.id.ll_sign_fiveday).setOnClickListener(this);
        view.findViewById(R.id.ll_sign_sixday).setOnClickListener(this);
        view.findViewById(R.id.ll_sign_sevenday).setOnClickListener(this);
        tvFirst = view.findViewById(R.id.tv_sign_first);
        tvTwo = view.findViewById(R.id.tv_sign_two);
        tvThree = view.findViewById(R.id.tv_sign_three);
        tvFour = view.findViewById(R.id.tv_sign_four);
        tvFive = view.findViewById(R.id.tv_sign_five);
        tvSix = view.findViewById(R.id.tv_sign_six);
        tvSeven = view.findViewById(R.id.tv_sign_seven);
        tvFirstday = view.findViewById(R.id.tv_sign_firstday);
        tvTwoday = view.findViewById(R.id.tv_sign_twoday);
        tvThreeday = view.findViewById(R.id.tv_sign_threeday);
        tvFourday = view.findViewById(R.id.tv_sign_fourday);
        tvFiveday = view.findViewById(R.id.tv_sign_fiveday);
        tvSixday = view.findViewById(R.id.tv_sign_sixday);
        tvSevenday = view.findViewById(R.id.tv_sign_sevenday);
    }

    public void initSignViewGoldLayout(ArrayList<Integer> dataList) {
        // A null list or one with fewer than seven entries falls back to the fixed amounts 18 to
        // 78 in steps of 10; nothing is shown from a short list.
        if(dataList==null || dataList.size()< 7) {
            setGoldLayout(tvFirst,18);
            setGoldLayout(tvTwo, 28);
            setGoldLayout(tvThree, 38);
            setGoldLayout(tvFour, 48);
            setGoldLayout(tvFive,58);
            setGoldLayout(tvSix, 68);
            setGoldLayout(tvSeven,78);
        }
        else {
            // Only the first seven entries are read and extras are ignored; each entry is unboxed
            // to int, so a null element throws NullPointerException.
            setGoldLayout(tvFirst,dataList.get(0));
            setGoldLayout(tvTwo,dataList.get(1));
            setGoldLayout(tvThree,dataList.get(2));
            setGoldLayout(tvFour,dataList.get(3));
            setGoldLayout(tvFive,dataList.get(4));
            setGoldLayout(tvSix,dataList.get(5));
            setGoldLayout(tvSeven,dataList.get(6));
        }
    }

    private void setGoldLayout(TextView tvGold,int gold){
        // Concatenating with an empty string yields the plain decimal form, so 38 becomes "38".
        tvGold.setText(gold+"");
    }

    /**
     * A null bean is ignored. Every day is styled with isCurdays false, so any day whose status is
     * 1 takes the non-current branch, which calls stopRedbox.
     */
    public void setSignViewLayout(SignViewBean signViewBean){
        if(signViewBean==null) {
            return;
        }
        int firstStatus=signViewBean.getFirstStatus();
        int twoStatus=signViewBean.getTwoStatus();
        int threeStatus=signViewBean.getThreeStatus();
        int fourStatus=signViewBean.getFourStatus();
        int fiveStatus=signViewBean.getFiveStatus();
        int sixStatus=signViewBean.getSixStatus();
        int sevenStatus=signViewBean.getSevenStatus();
        setContentLayoutAndBgColor(1,firstStatus,tvFirst,tvFirstday,false);
        setContentLayoutAndBgColor(2,twoStatus,tvTwo,tvTwoday,false);
        setContentLayoutAndBgColor(3,threeStatus,tvThree,tvThreeday,false);
        setContentLayoutAndBgColor(4,fourStatus,tvFour,tvFourday,false);
        setContentLayoutAndBgColor(5,fiveStatus,tvFive,tvFiveday,false);
        setContentLayoutAndBgColor(6,sixStatus,tvSix,tvSixday,false);
        setContentLayoutAndBgColor(7,sevenStatus,tvSeven,tvSevenday,false);
    }
    
    /**
     * Restyles just the day numbered curDays as the current day; numbers outside 1 to 7 change
     * nothing.
     */
    public void setCurDaysSignViewLayout(int curDays,int status){
        // Status 2 stops the pulse before the cell is restyled, in addition to whatever stopping
        // setContentLayoutAndBgColor does.
        if(status==2){
            stopRedbox();
        }
        if(curDays==1){
            setDaysLayout(curDays,status,tvFirstday);
            setContentLayoutAndBgColor(curDays,status,tvFirst,tvFirstday,true);
        }
        else if(curDays==2){
            setDaysLayout(curDays,status,tvTwoday);
            setContentLayoutAndBgColor(curDays,status,tvTwo,tvTwoday,true);
        }
        else if(curDays==3){
            setDaysLayout(curDays,status,tvThreeday);
            setContentLayoutAndBgColor(curDays,status,tvThree,tvThreeday,true);
        }
        else if(curDays==4){
            setDaysLayout(curDays,status,tvFourday);
            setContentLayoutAndBgColor(curDays,status,tvFour,tvFourday,true);
        }
        else if(curDays==5){
            setDaysLayout(curDays,status,tvFiveday);
            setContentLayoutAndBgColor(curDays,status,tvFive,tvFiveday,true);
        }
        else if(curDays==6){
            setDaysLayout(curDays,status,tvSixday);
            setContentLayoutAndBgColor(curDays,status,tvSix,tvSixday,true);
        }
        else if(curDays==7){
            setDaysLayout(curDays,status,tvSevenday);
            setContentLayoutAndBgColor(curDays,status,tvSeven,tvSevenday,true);
        }
    }

    /**
     * Acts only for status 0. For day 7 this is the only place its label gets text, because the
     * status 0 branch of setContentLayoutAndBgColor leaves the day 7 label text untouched.
     */
    private void setDaysLayout(int curDays,int status,TextView tvDays){
        if(status==0){
            tvDays.setTextColor(getResources().getColor(R.color.black));
            // For example, day 3 gives the label "3" followed by 天.
            String newDays=curDays+"天";
            tvDays.setText(newDays);
        }
    }

    public void showRedbox(View view){
    }

    /**
     * Stops the pulse but keeps the handle, unlike onDestory, which also clears it.
     */
    public void stopRedbox(){
        if(rope!= null){
            rope.stop();
        }
    }

    public void onDestory(){
        if(rope!=null){
            rope.stop();
            rope=null;
        }
    }


    /**
     * Styles one day's content cell and label from its status. Day 7 uses the gift images (closed
     * or open) instead of the finish and nofinish images used by days 1 to 6. isCurdays only
     * changes the status 1 result.
     */
    private void setContentLayoutAndBgColor(int curDays,int status,TextView tvContent,TextView tvDays,boolean isCurdays){
        Resources resources=getResources();
        switch (status){
            case 0:
                // Status 0: day 7 gets an empty closed gift; days 1 to 6 get the "N天" label, amber
                // text and the nofinish image. Both get a black label.
                if(curDays==7) {
                    tvContent.setText("");
                    tvContent.setBackground(resources.getDrawable(R.mipmap.ic_sign_newgift_close));
                }else{
                    tvDays.setText(curDays+"天");
                    tvContent.setTextColor(resources.getColor(R.color.color_EBB20D));
                    tvContent.setBackground(resources.getDrawable(R.mipmap.ic_sign_nofinish));
                }
                tvDays.setTextColor(resources.getColor(R.color.black));
                break;
            case 1:
                // Status 1 for the current day: the cell shows the finish image, grey empty text
                // and a black 已领 label, even for day 7.
                if(isCurdays) {
                    tvContent.setText("");
                    tvContent.setTextColor(resources.getColor(R.color.color_AAA));
                    tvContent.setBackground(resources.getDrawable(R.mipmap.ic_sign_finish));
                    tvDays.setTextColor(resources.getColor(R.color.black));
                    tvDays.setText("已领");
                    showRedbox(tvContent);
                }else{
                    // Status 1 when not current: stops the pulse and styles the cell exactly as
                    // status 2 does.
                    stopRedbox();
                    if(curDays==7){
                        tvContent.setBackground(resources.getDrawable(R.mipmap.ic_sign_newgift_open));
                    }else{
                        tvContent.setBackground(resources.getDrawable(R.mipmap.ic_sign_finish));
                    }
                    tvContent.setText("");
                    tvContent.setTextColor(resources.getColor(R.color.color_AAA));
                    tvDays.setTextColor(resources.getColor(R.color.color_AAA));
                    tvDays.setText("已领");
                }
                break;
            case 2:
                if(curDays==7){
                    tvContent.setBackground(resources.getDrawable(R.mipmap.ic_sign_newgift_open));
                }else{
                    tvContent.setBackground(resources.getDrawable(R.mipmap.ic_sign_finish));
                }
                tvContent.setText("");
                tvContent.setTextColor(resources.getColor(R.color.color_AAA));
                tvDays.setTextColor(resources.getColor(R.color.color_AAA));
                tvDays.setText("已领");
                break;
            // Any other status: day 7 gets an empty closed gift, while days 1 to 6 keep their text
            // and get the finish image; the label turns black and keeps its text.
            default:
                if(curDays==7){
                    tvContent.setText("");
                    tvContent.setBackground(resources.getDrawable(R.mipmap.ic_sign_newgift_close));
                }else{
                    tvContent.setBackground(resources.getDrawable(R.mipmap.ic_sign_finish));
                }
                tvDays.setTextColor(resources.getColor(R.color.black));
                break;
        }

    }


    @Override
    public void onClick(View v) {
        // When AntiShake.check reports true for this id, the tap is dropped.
        if (AntiShake.check(v.getId())) {
            return;
        }
        // The container ids map to days 1 to 7 in order; with no listener set, taps are ignored.
        if (signViewListener != null) {
            switch (v.getId()){
                case R.id.ll_sign_firstday:
                    signViewListener.clickDays(1);
                    break;
                case R.id.ll_sign_twoday:
                    signViewListener.clickDays(2);
                    break;
                case R.id.ll_sign_threeday:
                    signViewListener.clickDays(3);
                    break;
                case R.id.ll_sign_fourday:
                    signViewListener.clickDays(4);
                    break;
                case R.id.ll_sign_fiveday:
                    signViewListener.clickDays(5);
                    break;
                case R.id.ll_sign_sixday:
                    signViewListener.clickDays(6);
                    break;
                case R.id.ll_sign_sevenday:
                    signViewListener.clickDays(7);
                    break;
            }
        }
    }

    public void setSignViewListener(com.zalvebex.aiyuebao.ui.widgets.SignView.SignViewListener signViewListener) {
        this.signViewListener = signViewListener;
    }

    public interface SignViewListener{
        void clickDays(int drinkTimeType);
    }


}
