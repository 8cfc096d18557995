/*
 * Stacks a Panel that draws the slices under a centred go button that draws the fixed pointer.
 * Tapping the button calls rotateBefore unless a spin is running; startRotate is the only place a
 * spin begins. It animates the Panel's rotation with a decelerating ValueAnimator, passes every
 * frame to rotating and, at the end, reports the slice under the pointer with its text. The Panel
 * reads the Builder on every draw, so setConfig swaps it and redraws.
 */
package com.zalvebex.aiyuebao.ui.widgets.wheelsruf.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalvebex.aiyuebao.ui.widgets.seekbar.BubbleUtils;
import com.zalvebex.aiyuebao.ui.widgets.wheelsruf.listener.RotateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Prize wheel. Slice i (0-based, clockwise) is centred at i * 360 / n degrees from the pointer at
 * the top. The go button in the middle reports rotateBefore; startRotate(pos) turns the wheel
 * clockwise by mMinTimes full turns plus pos slices, so slice (n - pos) mod n stops under the
 * pointer and is reported through rotateEnd.
 */
public class WheelSurfView extends FrameLayout {

    /**
     * Only this child rotates; the go button and its pointer stay still.
     */
    private final Panel panel;
    private final ImageView goImg;
    private Builder config = new Builder();
    private RotateListener rotateListener;
    /**
     * True from startRotate until the animation ends. It blocks both taps and overlapping spins.
     */
    private boolean rotating;

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        panel = new Panel(context);
        addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        goImg = new ImageView(context);
        goImg.setImageDrawable(new GoDrawable());
        addView(goImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        goImg.setOnClickListener(v -> {
            if (rotateListener != null && !rotating) {
                rotateListener.rotateBefore(goImg);
            }
        });
    }

    /**
     * Turns the i-th of n icons by i * 360 / n degrees, so each faces outwards on its slice.
     */
    public static List<Bitmap> rotateBitmaps(List<Bitmap> source) {
        // With 4 icons the angles are 0, 90, 180 and 270 degrees, matching the slice centres. A
        // turn that is not a multiple of 90 grows the bitmap to its bounding box, and Panel
        // centres each icon by its own size, so the centre point stays put.
        List<Bitmap> result = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            Matrix matrix = new Matrix();
            matrix.postRotate(360f * i / source.size());
            Bitmap b = source.get(i);
            result.add(Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true));
        }
        return result;
    }

    public void setConfig(Builder config) {
        this.config = config;
        panel.invalidate();
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void startRotate(int pos) {
        final int n = config.mTypeNum;
        if (n <= 0 || rotating) {
            return;
        }
        rotating = true;
        // Starting from the rotation modulo 360 keeps angles small across spins; the cut is
        // invisible since equal angles look the same. After a spin ending at 1170, the next starts
        // from 90.
        float start = panel.getRotation() % 360f;
        // The end is counted from 0, not from start, so the final angle mod 360 is always pos
        // slices. For example, n 8, mMinTimes 3 and pos 2 give 1080 + 90 = 1170. The loop only
        // adds turns when mMinTimes is too small, e.g. 0 turns, pos 0 and start 90 give 360.
        float end = config.mMinTimes * 360f + pos * 360f / n;
        while (end <= start) {
            end += 360f;
        }
        // Turning clockwise by pos slices brings slice n - pos under the pointer. The double
        // modulo keeps the index in 0..n-1 for any pos: with n 8, pos 2 gives 6, pos 0 gives 0 and
        // pos -3 gives 3.
        final int slice = ((n - pos) % n + n) % n;
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        // Spin time grows with the turns: 3 minimum turns give 2400 ms.
        animator.setDuration((config.mMinTimes + 1) * 600L);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(a -> {
            // setRotation pivots on the Panel's centre unless a pivot is set, and that centre is
            // the wheel centre because Panel fills this layout.
            panel.setRotation((float) a.getAnimatedValue());
            if (rotateListener != null) {
                rotateListener.rotating(a);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared before rotateEnd so the listener can start the next spin from inside it.
                rotating = false;
                if (rotateListener != null) {
                    // The text falls back to empty when there are fewer texts than slices.
                    String des = config.mDeses != null && slice < config.mDeses.length ? config.mDeses[slice] : "";
                    rotateListener.rotateEnd(slice, des);
                }
            }
        });
        animator.start();
    }

    /** The wheel's look: slice colours, texts, icons, count, full turns per spin and text colour. */
    public static class Builder {
        /**
         * Colours repeat when there are fewer than slices; null or empty draws every slice light
         * grey.
         */
        private Integer[] mColors;
        private String[] mDeses;
        private List<Bitmap> mIcons;
        /** Only type 1, slices drawn by the view, exists. */
        private int mType = 1;
        /**
         * Full turns added to every spin; this also sets its duration.
         */
        private int mMinTimes = 3;
        /**
         * Slice count; 0 or less draws nothing and makes startRotate return at once.
         */
        private int mTypeNum;
        private int mTextColor = Color.WHITE;

        public Builder setmColors(Integer[] mColors) {
            this.mColors = mColors;
            return this;
        }

        public Builder setmDeses(String[] mDeses) {
            this.mDeses = mDeses;
            return this;
        }

        public Builder setmIcons(List<Bitmap> mIcons) {
            this.mIcons = mIcons;
            return this;
        }

        public Builder setmType(int mType) {
            this.mType = mType;
            return this;
        }

        public Builder setmMinTimes(int mMinTimes) {
            this.mMinTimes = mMinTimes;
            return this;
        }

        public Builder setmTypeNum(int mTypeNum) {
            this.mTypeNum = mTypeNum;
            return this;
        }

        public Builder setmTextColor(int mTextColor) {
            this.mTextColor = mTextColor;
            return this;
        }

        /**
         * Returns the same instance. A Builder passed to setConfig and changed later therefore
         * changes the wheel at its next redraw.
         */
        public Builder build() {
            return this;
        }
    }

    /**
     * Holds no state of its own and draws everything from config on each onDraw.
     */
    private class Panel extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF oval = new RectF();

        Panel(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int n = config.mTypeNum;
            if (n <= 0) {
                return;
            }
            float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
            // Slice i spans i*a plus or minus a/2, clockwise from 12 o'clock, which is Canvas
            // angle -90. For example, n 6 gives 60-degree slices, and slice 1 runs from 30 to 90
            // degrees past the top.
            float a = 360f / n;
            oval.set(cx - r, cy - r, cx + r, cy + r);
            // Text size is one ninth of the radius.
            paint.setTextSize(r / 9);
            for (int i = 0; i < n; i++) {
                paint.setColor(config.mColors != null && config.mColors.length > 0 ? config.mColors[i % config.mColors.length] : Color.LTGRAY);
                canvas.drawArc(oval, -90 + i * a - a / 2, a, true, paint);
                if (config.mIcons != null && i < config.mIcons.size()) {
                    Bitmap icon = config.mIcons.get(i);
                    double rad = Math.toRadians(i * a);
                    // Icons sit halfway out on the slice's centre line. Sine gives x and minus
                    // cosine gives y because angles run clockwise from the top.
                    float x = cx + (float) (Math.sin(rad) * r * 0.5), y = cy - (float) (Math.cos(rad) * r * 0.5);
                    canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
                }
                if (config.mDeses != null && i < config.mDeses.length) {
                    canvas.save();
                    // Rotating the canvas about the centre by the slice angle lets the text be
                    // drawn at the top, 0.75 r from the centre, and land on its slice.
                    canvas.rotate(i * a, cx, cy);
                    paint.setColor(config.mTextColor);
                    canvas.drawText(config.mDeses[i], cx, cy - r * 0.75f, paint);
                    canvas.restore();
                }
            }
        }
    }

    /** Red go button with the pointer on top and the word "GO". */
    private static class GoDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path pointer = new Path();
        private final int size = BubbleUtils.dp2px(72);

        @Override
        public void draw(Canvas canvas) {
            // The 72 dp square holds a circle of radius 0.32 of its size. A triangle runs from the
            // top edge down into that circle, so its tip marks the slice at 12 o'clock.
            float c = size / 2f, r = size * 0.32f;
            pointer.reset();
            pointer.moveTo(c, 0);
            pointer.lineTo(c - r / 2, c - r + r / 4);
            pointer.lineTo(c + r / 2, c - r + r / 4);
            pointer.close();
            paint.setColor(Color.parseColor("#E72C2B"));
            canvas.drawPath(pointer, paint);
            canvas.drawCircle(c, c, r, paint);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(r * 0.7f);
            canvas.drawText("GO", c, c + r * 0.25f, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        /**
         * Alpha is ignored; draw keeps its fixed colours.
         */
        @Override
        public void setAlpha(int alpha) {
        }

        /**
         * Colour filters are ignored too.
         */
        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            // Reported as translucent because everything outside the pointer and circle stays
            // transparent.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
