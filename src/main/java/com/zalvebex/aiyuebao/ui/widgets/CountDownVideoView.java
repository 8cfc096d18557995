/*
 * Combines a CountDownView countdown and a red-packet ImageView, inflated from one layout, and
 * passes the countdown's finish callback on to an optional CountDownVideoListener. The countdown
 * methods hand off to the inner view and keep an isPlaying flag beside it. The red packet's
 * endless shake animation is held in rope, which startAnim, stopAnim, stopRedbox and onDestroy act
 * on. startAnim only restarts an animation that showRedbox created earlier, so showRedbox must be
 * called first.
 */
package com.zalvebex.aiyuebao.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.zalvebex.aiyuebao.R;

/**
 * 带红包图标的倒计时控件
 */

public class CountDownVideoView extends LinearLayout {

    /**
     * 倒计时view
     */
    private CountDownView cdCountVedioView;

    /**
     * 红包图标view
     */
    private ImageView ivCountVedioRedbox;

    /**
     * 是否正在倒计时
     */
    private boolean isPlaying = false;

    /**
     * 动画库view
     */
    private YoYo.YoYoString rope;
    /**
     * Optional: while it is null, the end of the countdown is ignored.
     */
    private CountDownVideoListener countDownVideoListener;

    public CountDownVideoView(Context context) {
        this(context, null);
    }

    public CountDownVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before initListener, because the listener is attached to the
        // CountDownView that initView looks up.
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        // Inflated with this as the root, so the layout's views become children of this
        // LinearLayout.
        View view = View.inflate(context, R.layout.view_countdown_vedio, this);
        ivCountVedioRedbox = (ImageView) view.findViewById(R.id.iv_count_redbox);
        cdCountVedioView = (CountDownView) view.findViewById(R.id.cd_count_vedio);
    }

    private void initListener() {
        // The null check runs when the countdown finishes, so a listener set after construction is
        // still notified.
        cdCountVedioView.setOnLoadingFinishListener(() -> {
            if (countDownVideoListener!=null){
                countDownVideoListener.finish();
            }
        });
    }

    /**
     * 开始倒计时
     */
    public void start() {
        cdCountVedioView.start();
        isPlaying = true;
    }

    /**
     * 暂停
     */
    public void pause() {
        cdCountVedioView.pause();
    }

    /**
     * 继续
     */
    public void resume() {
        cdCountVedioView.resume();
    }

    /**
     * 重置
     */
    public void reset() {
        cdCountVedioView.reset();
        // Like start, this leaves isPlaying true after the reset; only stop and stopStatus set it
        // to false.
        isPlaying = true;
    }

    /**
     * 停止
     */
    public void stop() {
        stopStatus();
        // Resetting and then pausing leaves the inner countdown at its starting point without it
        // running.
        cdCountVedioView.reset();
        cdCountVedioView.pause();
    }

    /**
     * 停止状态
     */
    public void stopStatus() {
        isPlaying = false;
    }

    /**
     * 播放状态
     */
    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * 设置倒计时时间
     *
     * @param time
     */
    public void setTime(int time) {
        this.cdCountVedioView.setTime(time);
    }

    /**
     * 设置红包图片
     *
     * @param img
     */
    public void setRedpkgImg(int img) {
        ivCountVedioRedbox.setImageResource(img);
    }

    /**
     * 设置倒计时结束监听器
     *
     * @param countDownVideoListener
     */
    public void setCountDownVideoListener(CountDownVideoListener countDownVideoListener) {
        this.countDownVideoListener = countDownVideoListener;
    }

    /**
     * 显示倒计时中间红包的抖动动画
     */
    public void showRedbox() {
        if (ivCountVedioRedbox != null) {
            rope = null;
            // Each call builds a new 600 ms Tada animation that repeats without end and replaces
            // the reference in rope.
            rope = YoYo.with(Techniques.Tada).duration(600).repeat(YoYo.INFINITE)
                    .playOn(ivCountVedioRedbox);
        }
    }

    /**
     * 开启动画
     */
    public void startAnim(){
        // Does nothing before the first showRedbox or after onDestroy, because rope is null then.
        if (rope != null && !rope.isRunning()) {
            showRedbox();
        }
    }

    /**
     * 关闭动画
     */
    public void stopAnim(){
        if (rope != null && rope.isRunning()) {
            rope.stop();
        }
    }

    /**
     * 停止抖动动画
     */
    public void stopRedbox() {
        if (ivCountVedioRedbox != null && rope != null) {
            rope.stop();
        }
    }

    /**
     * 销毁动画
     */
    public void onDestroy() {
        if (rope != null) {
            rope.stop();
            // Clearing rope also makes startAnim do nothing until showRedbox runs again.
            rope = null;
        }

    }

    public interface CountDownVideoListener{
        void finish();
    }

}
