/*
 * A custom FrameLayout that inflates view_step, floats four water bubble layouts with endlessly
 * repeating vertical animators, shows step progress in a non-interactive BubbleSeekBar plus a text
 * label, and pulses the next button after a one-second delay. Clicks on the bubbles or the next
 * button pass through onClick, which filters them with AntiShake.check and forwards a position and
 * text to StepViewListener. A clicked bubble is then hidden. Host code reveals bubbles with
 * setWaterTextviewLayout and drives progress with setWaterMaxProgress and setWaterProgress. The
 * bubble animators and the pulse repeat until destoryAnim cancels them.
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
import com.zalvebex.aiyuebao.ui.widgets.seekbar.BubbleSeekBar;
import com.zalvebex.aiyuebao.utils.rxutil.CommonRxTask;
import com.zalvebex.aiyuebao.utils.rxutil.RxjavaUtil;
import com.zalvebex.library.utils.nodoubleclick.AntiShake;

public class StepView extends FrameLayout implements View.OnClickListener {
    private TextView tvOneWater;
    private TextView tvTwoWater;
    private TextView tvThreeWater;
    private TextView tvFouroneWater;
    private LinearLayout llOneWater;
    private LinearLayout llTwoWater;
    private LinearLayout llThreeWater;
    private LinearLayout llFourWater;

    private TextView tvStep;
    private TextView tvNext;
    private RelativeLayout rlNext;
    /**
     * Animators created by startOne are kept so destoryAnim can cancel them. Each is set to null
     * after cancelling, so a second call skips it.
     */
    private ObjectAnimator oneAnimator;
    private ObjectAnimator twoAnimator;
    private ObjectAnimator threeAnimator;
    private ObjectAnimator fourAnimator;
    private BubbleSeekBar bsStep;//显示的进度条

    private StepViewListener stepViewListener;
    private int threeCoin;
    /**
     * Handle for the next-button pulse. It stays null until initBtnAnim's UI callback runs, about
     * one second after construction.
     */
    private YoYo.YoYoString pulseAnim;

    public StepView(Context context) {
        this(context, null);
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first, because initListener attaches to the views it finds and initBtnAnim
     * pulses rlNext, which it also finds.
     */
    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initListener();
        initBtnAnim();
    }

    @Override
    public void onClick(View v) {
        // When AntiShake.check returns true for this view id, the click is dropped before any
        // listener call or hiding.
        if (AntiShake.check(v.getId())) {
            return;
        }
        // With no listener set, clicks do nothing at all. Bubbles then stay visible, because
        // hiding happens only inside this block.
        if (stepViewListener != null) {
            switch (v.getId()) {
                case R.id.tv_water_one:
                    // Positions 1 to 4 match the bubble, and content is the bubble's current label
                    // text. After reporting, the wrapping layout is made INVISIBLE.
                    stepViewListener.clickWater(1, tvOneWater.getText().toString());
                    cancelWaterAnim(llOneWater);
                    break;
                case R.id.tv_water_two:
                    stepViewListener.clickWater(2, tvTwoWater.getText().toString());
                    cancelWaterAnim(llTwoWater);
                    break;
                case R.id.tv_water_three:
                    stepViewListener.clickWater(3, tvThreeWater.getText().toString());
                    cancelWaterAnim(llThreeWater);
                    break;
                case R.id.tv_water_four:
                    stepViewListener.clickWater(4, tvFouroneWater.getText().toString());
                    cancelWaterAnim(llFourWater);
                    break;
                case R.id.tv_water_next:
                    // Position 0 with content "-1" marks the next button, distinct from bubble
                    // positions 1 to 4.
                    stepViewListener.clickWater(0, "-1");
                    break;
            }
        }
    }

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.view_step, this);
        tvOneWater = view.findViewById(R.id.tv_water_one);
        tvTwoWater = view.findViewById(R.id.tv_water_two);
        tvThreeWater = view.findViewById(R.id.tv_water_three);
        tvFouroneWater = view.findViewById(R.id.tv_water_four);
        llOneWater = view.findViewById(R.id.ll_water_one);
        llTwoWater = view.findViewById(R.id.ll_water_two);
        llThreeWater = view.findViewById(R.id.ll_water_three);
        llFourWater = view.findViewById(R.id.ll_water_four);
        // The animators start during construction, before the first layout pass, so getY() is read
        // at that point. For example, if getY() is 0, bubble one swings from -18.7 to +18.7 and
        // back over 2400 ms. Different offsets and durations keep the four bubbles out of step
        // with each other.
        oneAnimator = startOne(llOneWater, 18.7f, 2400);
        twoAnimator = startOne(llTwoWater, 17.7f, 2200);
        threeAnimator = startOne(llThreeWater, 19f, 2300);
        fourAnimator = startOne(llFourWater, 17f, 2500);
        tvStep = view.findViewById(R.id.tv_step);
        tvNext = view.findViewById(R.id.tv_water_next);
        bsStep = view.findViewById(R.id.bs_step);
        rlNext = view.findViewById(R.id.rl_water_next);
        // The seek bar is made unclickable, disabled and unselected, so it only displays progress.
        bsStep.setClickable(false);
        bsStep.setEnabled(false);
        bsStep.setSelected(false);
    }

    private void initListener() {
        tvOneWater.setOnClickListener(this);
        tvTwoWater.setOnClickListener(this);
        tvThreeWater.setOnClickListener(this);
        tvFouroneWater.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    private void initBtnAnim() {
        // The task sleeps one second on the IO thread, then starts the pulse in doInUIThread.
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
                    // repeat(-1) keeps the pulse running until destoryAnim stops it.
                    pulseAnim = YoYo.with(Techniques.Pulse).duration(1200).interpolate(new AccelerateDecelerateInterpolator()).repeat(-1).playOn(rlNext);
                }
            }
        });
    }

    /**
     * Only water values 1 to 4 are handled, and any other value does nothing. This makes the
     * layout visible again, undoing the hiding done in onClick, and resets the bubble background
     * to ic_water. Label text is not changed.
     */
    public void setWaterTextviewLayout(int water, int coin) {
        switch (water) {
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
        }
    }

    /**
     * Only the bar is clamped, while the label shows the raw value. For example, progress 12000
     * with max 10000 puts the bar at 10000 and the label at "12000". Negative progress is passed
     * through unclamped.
     */
    public void setWaterProgress(int progress, int maxProgress) {
        if (bsStep != null) {
            if (progress <= maxProgress) {
                bsStep.setProgress(progress);
            } else {
                bsStep.setProgress(maxProgress);
            }
        }
        if (tvStep != null) {
            tvStep.setText("" + progress);
        }
    }

    /**
     * setWaterProgress clamps against its own maxProgress argument, not against the value set
     * here.
     */
    public void setWaterMaxProgress(int maxProgress) {
        if (bsStep != null) {
            //设置最大值
            bsStep.setmMax(maxProgress);
        }
    }

    /**
     * The keyframes go up, down and back up with linear timing. Because the first and last
     * keyframes match, each RESTART begins where the previous cycle ended. A repeat count of -1
     * repeats forever.
     */
    private ObjectAnimator startOne(View view, float offset, int time) {
        ObjectAnimator mAnimator = ObjectAnimator.ofFloat(view, "translationY",
                new float[]{view.getY() - offset, view.getY() + offset, view.getY() - offset});
        mAnimator.setDuration(time);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(-1);
        mAnimator.start();
        return mAnimator;
    }

    /**
     * INVISIBLE keeps the layout's space reserved and its animator running. setWaterTextviewLayout
     * shows it again.
     */
    private void cancelWaterAnim(LinearLayout llView) {
        if (llView != null) {
            llView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each reference is nulled after stopping, so repeated calls find nothing left to cancel.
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
        if (pulseAnim != null) {
            pulseAnim.stop(true);
            pulseAnim = null;
        }
    }

    public void setStepViewListener(StepViewListener stepViewListener) {
        this.stepViewListener = stepViewListener;
    }

    /**
     * The enabled state and the background change together, and setTvDrinkBtnNone reverses both.
     */
    public void setTvDrinkBtnEnable() {
        if (tvNext != null) {
            tvNext.setEnabled(true);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_water_btn));
        }
    }

    public void setTvDrinkBtnNone() {
        if (tvNext != null) {
            tvNext.setEnabled(false);
            tvNext.setBackground(getResources().getDrawable(R.drawable.shape_tv_gold_none));
        }
    }

    public void setTvDrinkBtnText(String content) {
        if (tvNext != null) {
            tvNext.setText(content);
        }
    }

    /**
     * All four bubble layouts are hidden, using INVISIBLE so the layout keeps their space.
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
    }

    /**
     * The callback receives position 0 with "-1" for the next button, or 1 to 4 with the tapped
     * bubble's text.
     */
    public interface StepViewListener {
        void clickWater(int position, String content);
    }
}
