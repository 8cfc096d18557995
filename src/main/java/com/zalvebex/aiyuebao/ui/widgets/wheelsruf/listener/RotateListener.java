package com.zalvebex.aiyuebao.ui.widgets.wheelsruf.listener;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Events of the prize wheel: the go button was tapped, each animation frame, and the slice the
 * spin stopped on.
 */
public interface RotateListener {

    void rotateBefore(ImageView goImg);

    void rotating(ValueAnimator valueAnimator);

    void rotateEnd(int position, String des);
}
