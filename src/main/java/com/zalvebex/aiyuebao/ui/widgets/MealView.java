/*
 * Shows five floating tappable items and a pulsing button. Each item reports its slot number and
 * its current text to a listener. Construction inflates view_meal into this FrameLayout and caches
 * its views. It starts one endless vertical bob per item container and, after a one-second delay,
 * an endless pulse on the button's container. Clicks from the five item texts and the button go
 * through AntiShake and then to MealViewListener. Callers show and hide items and enable or
 * disable the button through the public setters. They must call destoryAnim to stop the endless
 * animations.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask;
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil;
import com.zalvebex.library.utils.nodoubleclick.AntiShake;

public class MealView extends FrameLayout implements View.OnClickListener {
    /**
     * The five item texts are the click targets, and each one's text is what clickWater receives
     * as gold; tvNext is the button that reports slot 0.
     */
    private TextView tvOneWater, tvTwoWater, tvThreeWater, tvFouroneWater, tvFiveoneWater, tvNext;
    /**
     * Containers that carry the bobbing animation and are shown or hidden per slot, indexed 1 to 5
     * in the same order as the texts.
     */
    private LinearLayout llOneWater, llTwoWater, llThreeWater, llFourWater,llFiveWater;
    private RelativeLayout rlNext;
    /**
     * Kept only so destoryAnim can cancel them; startOne returns them already running.
     */
    private ObjectAnimator oneAnimator;
    private ObjectAnimator twoAnimator;
    private ObjectAnimator threeAnimator;
    private ObjectAnimator fourAnimator;
    private ObjectAnimator fiveAnimator;
    private YoYo.YoYoString nextAnim;
    private MealViewListener mealViewListener;

    public MealViewListener getMealViewListener() {
        return mealViewListener;
    }

    public void setMealViewListener(MealViewListener mealViewListener) {
        this.mealViewListener = mealViewListener;
    }

    public interface MealViewListener {
        /**
         * waterNum is 1 to 5 for the items and 0 for the button, and gold is then always "-1".
         */
        void clickWater(int waterNum,String gold);
    }

    public MealView(Context context) {
        this(context, null);
    }

    public MealView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initView assigns every field that initListener and initBtnAnim read, so it
     * must run first.
     */
    public MealView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();
        initBtnAnim();
    }

    @Override
    public void onClick(View v) {
        // When AntiShake.check reports true for this id, the tap is dropped before the listener is
        // consulted.
        if (AntiShake.check(v.getId())) {
            return;
        }
        // With no listener set, every tap is silently ignored.
        if (mealViewListener != null) {
            switch (v.getId()){
                case R.id.tv_water_one:
                    // The displayed text is passed unparsed, so whatever the caller put into the
                    // view reaches the listener verbatim.
                    mealViewListener.clickWater(1,tvOneWater.getText().toString());
                    break;

                case R.id.tv_water_two:
                    mealViewListener.clickWater(2,tvTwoWater.getText().toString());
                    break;

                case R.id.tv_water_three:
                    mealViewListener.clickWater(3,tvThreeWater.getText().toString());
                    break;

                case R.id.tv_water_four:
                    mealViewListener.clickWater(4,tvFouroneWater.getText().toString());
                    break;

                case R.id.tv_water_five:
                    mealViewListener.clickWater(5,tvFiveoneWater.getText().toString());
                    break;

                case R.id.tv_water_next:
                    mealViewListener.clickWater(0,"-1");
                    break;
            }
        }
    }

    /**
     * Maps slots 1 to 5 to their container and hides it; any other number does nothing, and the
     * slot's bob animator keeps running.
     */
    public void setCancelAnim(int waterNum){
        switch (waterNum){
            case 1:
                cancelWaterAnim(llOneWater);
                break;
            case 2:
                cancelWaterAnim(llTwoWater);
                break;
            case 3:
                cancelWaterAnim(llThreeWater);
                break;
            case 4:
                cancelWaterAnim(llFourWater);
                break;
            case 5:
                cancelWaterAnim(llFiveWater);
                break;
        }
    }

    private void initView(Context context) {
        // Passing this as root attaches the layout's children directly under this FrameLayout.
        View view = View.inflate(context, R.layout.view_meal, this);
        tvOneWater = view.findViewById(R.id.tv_water_one);
        tvTwoWater = view.findViewById(R.id.tv_water_two);
        tvThreeWater = view.findViewById(R.id.tv_water_three);
        tvFouroneWater = view.findViewById(R.id.tv_water_four);
        tvFiveoneWater = view.findViewById(R.id.tv_water_five);
        llOneWater = view.findViewById(R.id.ll_water_one);
        llTwoWater = view.findViewById(R.id.ll_water_two);
        llThreeWater = view.findViewById(R.id.ll_water_three);
        llFourWater = view.findViewById(R.id.ll_water_four);
        llFiveWater = view.findViewById(R.id.ll_water_five);
        // Each slot gets its own amplitude and period so the items drift out of step; slot 1 moves
        // 18.7 pixels either side over 2400 ms, slot 2 moves 17.7 over 2200 ms.
        oneAnimator = startOne(llOneWater, 18.7f, 2400);
        twoAnimator = startOne(llTwoWater, 17.7f, 2200);
        threeAnimator = startOne(llThreeWater, 19.0f, 2300);
        fourAnimator = startOne(llFourWater, 17f, 2500);
        fiveAnimator = startOne(llFiveWater, 17f, 2500);
        tvNext = view.findViewById(R.id.tv_water_next);
        rlNext = view.findViewById(R.id.rl_water_next);
    }

    private void initListener() {
        tvOneWater.setOnClickListener(this);
        tvTwoWater.setOnClickListener(this);
        tvThreeWater.setOnClickListener(this);
        tvFouroneWater.setOnClickListener(this);
        tvFiveoneWater.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    private void initBtnAnim() {
        // Delays the pulse: doInIOThread sleeps one second, then doInUIThread starts the pulse.
        RxjavaUtil.executeRxTask(new CommonRxTask<String>("") {

            @Override
            public void doInIOThread() {
                try {
                    // An interruption is caught and printed, so it never escapes doInIOThread.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void doInUIThread() {
                if (rlNext != null) {
                    // The pulse repeats forever; its handle is kept so destoryAnim can stop it.
                    nextAnim = YoYo.with(Techniques.Pulse)
                            .duration(1200).interpolate(new AccelerateDecelerateInterpolator())
                            .repeat(YoYo.INFINITE).playOn(rlNext);
                }
            }

        });

    }


    /**
     * Only reveals a slot and sets its ic_water background; values outside 1 to 5 change nothing,
     * and nothing here hides a slot.
     */
    public void setWaterTextviewLayout(int drinkTimeType, int isShowGold) {
        switch (drinkTimeType){
            case 1:
                llOneWater.setVisibility(View.VISIBLE);
                tvOneWater.setBackground(getResources().getDrawable(R.mipmap.ic_water));
                break;
            case 2:
                llTwoWater.setVisibility(View.VISIBLE);
                tvTwoWater.setBackground(getResources().getDrawable(R.mipmap.ic_water));
                break;
            case 3:
                llThreeWater.setVisibility(View.VISIBLE);
                tvThreeWater.setBackground(getResources().getDrawable(R.mipmap.ic_water));
                break;
            case 4:
                llFourWater.setVisibility(View.VISIBLE);
                tvFouroneWater.setBackground(getResources().getDrawable(R.mipmap.ic_water));
                break;
            case 5:
                llFiveWater.setVisibility(View.VISIBLE);
                tvFiveoneWater.setBackground(getResources().getDrawable(R.mipmap.ic_water));
                break;
        }
    }

    private ObjectAnimator startOne(View view, float leng, int time) {
        // The keyframes run from -leng to +leng and back to -leng around the Y read at call time;
        // with getY() at 0 and leng 18.7, the path is -18.7, 18.7, -18.7.
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY", view.getY() - leng, view.getY() + leng, view.getY() - leng);

        mAnimator.setDuration(time);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Because the first and last keyframes match, each RESTART continues from the same
        // position with no visible jump.
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.start();
        return mAnimator;
    }

    /**
     * Uses INVISIBLE rather than GONE, so the container keeps its layout space and neighbours do
     * not shift.
     */
    private void cancelWaterAnim(LinearLayout llView){
        if (llView != null) {
            llView.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Each handle is cancelled and then nulled, so a second call is a no-op; no shown code
     * restarts the animations afterwards.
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
        if (fiveAnimator != null) {
            fiveAnimator.cancel();
            fiveAnimator = null;
        }
        if (nextAnim != null) {
            nextAnim.stop();
            nextAnim = null;
        }
    }
    /**
     * Re-enables the button so its taps reach onClick again, and restores the active background.
     */
    public void setTvDrinkBtnEnable() {
        if (tvNext != null) {
            tvNext.setEnabled(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_water_btn));
        }
    }

    public void setTvDrinkBtnNone() {
        if (tvNext != null) {
            // A disabled view does not deliver clicks, so slot 0 is not reported until
            // setTvDrinkBtnEnable runs.
            tvNext.setEnabled(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_tv_gold_none));
        }
    }

    public void setTvDrinkBtnText(String text) {
        if (tvNext != null) {
            tvNext.setText(text);
        }
    }

    /**
     * Hides all five containers with INVISIBLE, keeping their space, and leaves their animators
     * running.
     */
    public void setThreeBtnGone() {
        if (llOneWater != null) {
            llOneWater.setVisibility(View.INVISIBLE);
        }
        if (llTwoWater != null) {
            llTwoWater.setVisibility(View.INVISIBLE);
        }
        if (llThreeWater != null) {
            llThreeWater.setVisibility(View.INVISIBLE);
        }
        if (llFourWater != null) {
            llFourWater.setVisibility(View.INVISIBLE);
        }
        if (llFiveWater != null) {
            llFiveWater.setVisibility(View.INVISIBLE);
        }

    }

}
