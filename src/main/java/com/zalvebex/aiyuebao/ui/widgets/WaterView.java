/*
 * Drives a water-drinking reward panel: three floating coin bubbles, an optional fourth coin, a
 * circular millilitre progress with its text, and a drink button with a countdown label above it.
 * The host fills it through the public setters, and taps come back through onClick as
 * WaterViewListener.clickWater calls carrying a slot number and a coin value. Bubble visibility is
 * the shared state: tapping bubbles 1 to 3 hides them, and getLastShowWaterTextview and
 * getShowWaterList read that visibility back. The countdown runs until it finishes or
 * closeWaterViewTime stops it, and destoryAnim stops the button's pulse.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvebex.aiyuebao.R;
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.CountDownTimerSupport;
import com.zalvebex.aiyuebao.ui.widgets.countdowntimer.OnCountDownTimerListener;
import com.zalvebex.aiyuebao.utils.TimeRender;
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask;
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil;
import com.zalvebex.library.utils.nodoubleclick.AntiShake;

import java.util.ArrayList;

public class WaterView extends FrameLayout implements View.OnClickListener {

    private TextView tvOneWater, tvTwoWater, tvThreeWater, tvFouroneWater;
    private LinearLayout llFouroneWater;
    private TextView tvDrinkhint, tvDrink, tvNext, tvWaterDrinktime;
    private RelativeLayout rlNext;
    private ObjectAnimator oneAnimator, twoAnimator, threeAnimator, fourAnimator;
    /**
     * Handle to the endless pulse started in initBtnAnim, kept so destoryAnim can stop it.
     */
    private YoYo.YoYoString nextAnim;
    /**
     * Hidden coin value of bubble 3, whose text only shows "?", so clicks and getShowWaterList
     * read this field instead of the text.
     */
    private int threeCoin;
    private CircleProgress cpWater;
    /**
     * Replaced on each setWaterViewTime call and cleared to null by closeWaterViewTime.
     */
    CountDownTimerSupport waterTimer = null;  //喝水模块倒计时
    /**
     * Tick length in milliseconds, also used to turn the seconds given to setWaterViewTime into
     * milliseconds.
     */
    long countDownInterval = 1000; //轮询间隔 1秒
    private WaterViewListener waterViewListener;

    public WaterView(Context context) {
        this(context, null);
    }

    public WaterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();
        initBtnAnim();
    }



    @Override
    public void onClick(View v) {
        // A click the AntiShake check rejects for this view id is dropped before the listener sees
        // it.
        if (AntiShake.check(v.getId())) return;
        if(waterViewListener != null) {
            switch (v.getId()) {
                //金币
                case R.id.tv_water_one:
                    waterViewListener.clickWater(1, tvOneWater.getText().toString());
                    cancelWaterAnim(tvOneWater);
                    break;
                case R.id.tv_water_two:
                    waterViewListener.clickWater(2,tvTwoWater.getText().toString());
                    cancelWaterAnim(tvTwoWater);
                    break;
                case R.id.tv_water_three:
                    // Bubble 3 reports its stored coin value, because its text is only "?".
                    waterViewListener.clickWater(3,""+threeCoin);
                    cancelWaterAnim(tvThreeWater);
                    break;
                case R.id.tv_water_four:
                    // Unlike bubbles 1 to 3, the fourth coin stays visible after a tap; the host
                    // hides it with setFourWaterViewGone.
                    waterViewListener.clickWater(4,""+tvFouroneWater.getText().toString());
                    break;
                //喝水
                case R.id.tv_water_next:
                    // Slot 0 with "-1" marks the drink button rather than a coin bubble.
                    waterViewListener.clickWater(0,"-1");
                    break;
                default:
                    break;
            }
        }
    }

    private void initView(Context context) {
        // Inflating with this as root attaches the layout to this FrameLayout, so every
        // findViewById below searches the inflated panel.
        View view = View.inflate(context, R.layout.view_water, this);
        tvOneWater = view.findViewById(R.id.tv_water_one);
        tvTwoWater = view.findViewById(R.id.tv_water_two);
        tvThreeWater = view.findViewById(R.id.tv_water_three);
        tvFouroneWater = view.findViewById(R.id.tv_water_four);
        llFouroneWater = view.findViewById(R.id.ll_water_four);
        tvDrinkhint = view.findViewById(R.id.tv_water_drinkhint);
        tvDrink = view.findViewById(R.id.tv_water_drink);
        tvNext = view.findViewById(R.id.tv_water_next);
        rlNext = view.findViewById(R.id.rl_water_next);
        tvWaterDrinktime = view.findViewById(R.id.tv_water_drinktime);
        cpWater = view.findViewById(R.id.cp_water);
    }

    private void initListener() {
        tvOneWater.setOnClickListener(this);
        tvTwoWater.setOnClickListener(this);
        tvThreeWater.setOnClickListener(this);
        tvFouroneWater.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    private void initBtnAnim() {
        // Waits about one second on an IO thread, then starts the pulse on the UI thread.
        RxjavaUtil.executeRxTask(new CommonRxTask<String>("") {

            @Override
            public void doInIOThread() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doInUIThread() {
                if (rlNext != null) {
                    // Pulse lasts 1200 ms per cycle and repeats forever until destoryAnim calls
                    // stop.
                    nextAnim = YoYo.with(Techniques.Pulse).duration(1200).interpolate(new AccelerateDecelerateInterpolator()).repeat(YoYo.INFINITE).playOn(rlNext);
                }
            }
        });
    }

    /**
     * 获取第一个已隐藏的金币位置，没有则返回 -1
     */
    public int getLastShowWaterTextview() {
        // Checks slots in order 1, 2, 3 and returns the first invisible one; for example, with
        // only bubble 2 hidden it returns 2. The fourth coin is never checked.
        if (tvOneWater!=null&&tvOneWater.getVisibility() == View.INVISIBLE) {
            return 1;
        }

        if (tvTwoWater!=null&&tvTwoWater.getVisibility() == View.INVISIBLE) {
            return 2;
        }

        if (tvThreeWater!=null&&tvThreeWater.getVisibility() == View.INVISIBLE) {
            return 3;
        }
        return -1;
    }

    /**
     * 设置对应的金币数量
     *
     * @param num
     * @param coin
     */
    public void setWaterTextviewLayout(int num, int coin) {
        // Any num other than 1, 2 or 3 changes nothing.
        switch (num){
            case 1:
                tvOneWater.setVisibility(VISIBLE);
                tvOneWater.setText(""+coin);
                tvOneWater.setBackground(getResources().getDrawable(R.mipmap.ic_water));
                break;
            case 2:
                tvTwoWater.setVisibility(VISIBLE);
                tvTwoWater.setText(""+coin);
                tvTwoWater.setBackground(getResources().getDrawable(R.mipmap.ic_water));
                break;
            case 3:
                tvThreeWater.setVisibility(VISIBLE);
                // The real value goes to threeCoin, so this bubble shows its amount only through
                // the click callback.
                tvThreeWater.setText("?");
                threeCoin = coin;
                tvThreeWater.setBackground(getResources().getDrawable(R.mipmap.ic_water));
                break;
        }
    }

    public void setWaterProgress(int value, int maxValue) {
        if (cpWater != null) {
            // Only the ring is clamped: value 2500 with maxValue 2000 draws a full ring while the
            // text still reads "2500/2000ml".
            if(value <= maxValue) {
                cpWater.setValue(value);
            }else {
                cpWater.setValue(maxValue);
            }
        }
        if (tvDrink!=null) {
            tvDrink.setText(value + "/" + maxValue + "ml");
        }
    }

    public void setWaterMaxProgress(int maxValue) {
        // Sets the ring maximum and resets the text to zero only when both views exist.
        if (cpWater != null&&tvDrink!=null) {
            cpWater.setMaxValue(maxValue);
            tvDrink.setText("0/" + maxValue + "ml");
        }
    }

    private ObjectAnimator startOne(View view, float distance, int duration) {
        // Bobs the view between three translationY keyframes built from its current Y; with Y 100
        // and distance 10 the path is 90, 110, 90 over one duration.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", new float[]{view.getY() - distance, view.getY() + distance, view.getY() - distance});
        mAnimator.setDuration((long) duration);
        mAnimator.setInterpolator(new LinearInterpolator());
        // RESTART with INFINITE repeats the same up-down-up cycle until the animator is cancelled.
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        mAnimator.start();
        return mAnimator;
    }

    public ArrayList<Integer> getShowWaterList(){
        ArrayList<Integer> list = new ArrayList<>();
        // Values are collected in slot order 1, 2, 3, and only for visible bubbles; bubbles 1 and
        // 2 are parsed from their text.
        if(tvOneWater!=null&&tvOneWater.getVisibility()==VISIBLE){
            list.add(Integer.valueOf(tvOneWater.getText().toString()));
        }
        if(tvTwoWater!=null&&tvTwoWater.getVisibility()==VISIBLE){
            list.add(Integer.valueOf(tvTwoWater.getText().toString()));
        }
        if(tvThreeWater!=null&&tvThreeWater.getVisibility()==VISIBLE){
            list.add(Integer.valueOf(threeCoin));
        }
        return list;
    }

    private void cancelWaterAnim(TextView tvWater) {
        if (tvWater != null) {
            // INVISIBLE rather than GONE keeps the bubble's space in the layout, and the invisible
            // state is what getLastShowWaterTextview looks for.
            tvWater.setVisibility(INVISIBLE);
        }
    }

    /**
     * Each animator is cancelled and then set to null, so a second call does nothing.
     */
    public void destoryAnim() {
        if (oneAnimator != null) {
            oneAnimator.cancel();
            oneAnimator = null;
        }
        if (twoAnimator != null) {
            twoAnimator.cancel();
            twoAnimator = null;
        }
        if (threeAnimator != null) {
            threeAnimator.cancel();
            threeAnimator = null;
        }
        if (fourAnimator != null) {
            fourAnimator.cancel();
            fourAnimator = null;
        }
        if (nextAnim != null) {
            nextAnim.stop();
            nextAnim = null;
        }
    }

    public void setWaterViewListener(WaterViewListener viewListener){
        this.waterViewListener = viewListener;
    }

    /**
     * Shows the container of the fourth coin and writes the amount on the coin itself.
     */
    public void setFourWaterViewVisible(int coin){
        if(tvFouroneWater!=null&&llFouroneWater!=null){
            llFouroneWater.setVisibility(VISIBLE);
            tvFouroneWater.setText(""+coin);
            tvFouroneWater.setBackground(getResources().getDrawable(R.mipmap.ic_water));
        }
    }

    public void setFourWaterViewGone(){
        if(llFouroneWater!=null){
            llFouroneWater.setVisibility(INVISIBLE);
        }
    }

    public boolean getBtnWaterViewStatus(){
        // True when the countdown label is missing or not visible; the label is visible only while
        // onTick is updating it.
        return tvWaterDrinktime!=null?tvWaterDrinktime.getVisibility()!=VISIBLE:true;
    }

    public interface WaterViewListener{
        /**
         * type is 0 for the drink button and 1 to 4 for coin slots; coin is the value as text.
         */
        void clickWater(int type,String coin);
    }

    /**
     * 功能：设置喝水时间
     * 参数：activity, waterTime(秒)
     */
    public void setWaterViewTime(final Activity activity, int waterTime) {
        // A time of zero or less leaves any running timer and the labels unchanged.
        if (waterTime > 0) {
            // Stops the old timer before replacing it, so two timers never write to the same
            // labels.
            if (waterTimer != null) {  //清除之前定义的定时器，重新赋值
                waterTimer.stop();
                waterTimer = null;
            }

            // Converts seconds to milliseconds: 90 seconds becomes 90000 ms, ticking every 1000
            // ms.
            waterTimer = new CountDownTimerSupport((int) (waterTime * countDownInterval), countDownInterval);
            waterTimer.setOnCountDownTimerListener(new OnCountDownTimerListener() {
                @Override
                public void onTick(long time) {
                    // Skips UI updates once the host activity is gone or finishing, since ticks
                    // can still arrive.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    //倒计时
                    if (tvWaterDrinktime != null) {
                        tvWaterDrinktime.setVisibility(VISIBLE);
                        // Each tick shows the remaining time formatted by TimeRender.ms2HMS and
                        // sets the button to its check-in text.
                        tvWaterDrinktime.setText(TimeRender.ms2HMS((int) time) + "后喝水领金币");
                    }

                    //按钮变化
                    if (tvNext != null) {
                        tvNext.setText("喝水打卡");
                    }
                }

                @Override
                public void onFinish() {
                    // On finish the countdown label is hidden, which makes getBtnWaterViewStatus
                    // return true, and the button switches to its claim-coins text.
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    if (tvWaterDrinktime != null) {
                        tvWaterDrinktime.setVisibility(INVISIBLE);
                    }

                    //按钮变化
                    if (tvNext != null) {
                        tvNext.setText("喝水领金币");
                    }
                }
            });
            waterTimer.start();
        }
    }

    /**
     * Stops the timer first so no later tick can make the label visible again.
     */
    public void setWaterViewTimeGone(){
        closeWaterViewTime();
        if(tvWaterDrinktime!=null){
            tvWaterDrinktime.setVisibility(INVISIBLE);
        }
    }

    /**
     * Enables the drink button and gives it its active background.
     */
    public void setTvDrinkBtnEnable(){
        if(tvNext!=null){
            tvNext.setEnabled(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_water_btn));
        }
    }

    /**
     * Disables the drink button, so it gets no clicks, and gives it the greyed background.
     */
    public void setTvDrinkBtnNone(){
        if(tvNext!=null){
            tvNext.setEnabled(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_tv_gold_none));
        }
    }

    public void setTvDrinkBtnText(String text){
        if(tvNext!=null){
            tvNext.setText(text);
        }
    }

    /**
     * 功能：关闭计时器
     */
    public void closeWaterViewTime() {
        // Safe to call when no timer exists; the null check skips the stop.
        if (waterTimer != null) {
            waterTimer.stop();
            waterTimer = null;
        }
    }

    /**
     * Hides bubbles 1 to 3 but leaves the fourth coin as it is.
     */
    public void setThreeBtnGone(){
        if(tvOneWater!=null){
            tvOneWater.setVisibility(INVISIBLE);
        }
        if(tvTwoWater!=null){
            tvTwoWater.setVisibility(INVISIBLE);
        }
        if(tvThreeWater!=null){
            tvThreeWater.setVisibility(INVISIBLE);
        }
    }
}
