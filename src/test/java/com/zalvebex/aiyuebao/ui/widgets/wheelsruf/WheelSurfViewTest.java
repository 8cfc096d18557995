/*
 * Builds an eight-slice WheelSurfView and checks both halves of a draw. A tap on the centre button
 * only calls rotateBefore, which leaves the spin to the caller. startRotate with a slot number
 * turns the wheel and reports the slice it stops on to rotateEnd. The listener stores each call in
 * fields for the assertions.
 */
package com.zalvebex.aiyuebao.ui.widgets.wheelsruf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Looper;
import android.widget.ImageView;

import com.zalvebex.aiyuebao.ui.widgets.wheelsruf.listener.RotateListener;
import com.zalvebex.aiyuebao.ui.widgets.wheelsruf.view.WheelSurfView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WheelSurfViewTest {

    private ImageView tapped;
    private String endedOn;
    /**
     * A value of -1 means rotateEnd has not run yet.
     */
    private int endedPos = -1;

    @Test
    public void goTapAsksForADrawAndTheSpinStopsOnTheChosenSlice() {
        WheelSurfView wheel = new WheelSurfView(RuntimeEnvironment.getApplication(), null);
        String[] deses = {"s0", "s1", "s2", "s3", "s4", "s5", "s6", "s7"};
        wheel.setConfig(new WheelSurfView.Builder()
                .setmColors(new Integer[]{Color.RED, Color.YELLOW})
                .setmDeses(deses)
                .setmType(1)
                .setmMinTimes(5)
                .setmTypeNum(deses.length)
                .setmTextColor(Color.WHITE)
                .build());
        wheel.setRotateListener(new RotateListener() {
            @Override
            public void rotateBefore(ImageView goImg) {
                tapped = goImg;
            }

            @Override
            public void rotating(ValueAnimator valueAnimator) {
            }

            @Override
            public void rotateEnd(int position, String des) {
                endedPos = position;
                endedOn = des;
            }
        });

        // Child 1 is the go button, laid over the wheel at child 0 in the order the view adds
        // them.
        ImageView go = (ImageView) wheel.getChildAt(1);
        go.performClick();
        assertEquals(go, tapped);
        // The tap alone does not spin the wheel, so rotateEnd has not reported.
        assertNull(endedOn);

        // TurnTableFragment passes size - index + 1: server index 3 of 8 gives 6, the third slice.
        wheel.startRotate(8 - 3 + 1);
        // Ten seconds of looper time lets the rotation animation run to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Slot 6 comes back as position 2 with the description s2, index 2 of deses.
        assertEquals(2, endedPos);
        assertEquals("s2", endedOn);
        float rotation = wheel.getChildAt(0).getRotation();
        // Five full turns from setmMinTimes(5) plus 6 slices of 360/8 = 45 degrees: 1800 + 270 =
        // 2070 degrees.
        assertEquals(5 * 360f + 6 * 45f, rotation, 0.01f);
    }
}
