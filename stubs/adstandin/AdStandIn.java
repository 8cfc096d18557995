/*
 * Stand-in helper shared by the ad SDK stand-ins in stubs/ (Pangle, GDT, Kuaishou, Baidu, JD, iQiyi,
 * Tz coral, Wannuosili). No ad service is contacted and no art is fetched: an ad is a solid coloured
 * view with the word "广告", and every SDK callback is posted on the main thread, in order.
 */
package adstandin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public final class AdStandIn {
    /** Error code and message the stand-ins answer with when a load names no code id. */
    public static final int NO_CODE_ID = 40001;
    public static final String NO_CODE_ID_MSG = "empty code id";
    /** How long a placeholder video or splash "plays" before it ends by itself. */
    public static final long PLAY_MS = 3000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    public static boolean noId(String codeId) {
        return codeId == null || codeId.trim().isEmpty();
    }

    /** Posts each step on the main thread, in the given order. */
    public static void post(Runnable... steps) {
        for (Runnable r : steps) {
            MAIN.post(r);
        }
    }

    public static void later(long delayMs, Runnable r) {
        MAIN.postDelayed(r, delayMs);
    }

    /** The placeholder ad: a solid amber view with the word "广告". */
    public static TextView view(Context context) {
        TextView v = new TextView(context);
        v.setText("广告");
        v.setTextSize(20);
        v.setTextColor(Color.BLACK);
        v.setBackgroundColor(0xFFFFC107);
        v.setGravity(Gravity.CENTER);
        v.setMinimumHeight(150);
        return v;
    }

    /** Runs {@code shown} (posted) once {@code v} is attached to a window. */
    public static void whenShown(final View v, final Runnable shown) {
        if (v.isAttachedToWindow()) {
            post(shown);
            return;
        }
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                v.removeOnAttachStateChangeListener(this);
                post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * Splash-style view: once it is attached, {@code shown} runs and, {@link #PLAY_MS} later,
     * {@code over}.
     */
    public static TextView splash(Context context, final Runnable shown, final Runnable over) {
        TextView v = view(context);
        whenShown(v, () -> {
            shown.run();
            later(PLAY_MS, over);
        });
        return v;
    }

    /**
     * Full-screen placeholder (video, interstitial): a dialog holding the placeholder view.
     * {@code shown} runs once it is up; after {@link #PLAY_MS}, or a tap, the dialog closes and
     * {@code closed} runs. Without a live Activity the two steps are only posted (and null is
     * returned).
     */
    public static Dialog fullScreen(Activity activity, Runnable shown, final Runnable closed) {
        if (activity == null || activity.isFinishing()) {
            post(shown, closed);
            return null;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        View v = view(activity);
        v.setOnClickListener(x -> dialog.dismiss());
        dialog.setContentView(v);
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        post(shown);
        later(PLAY_MS, () -> {
            if (dialog.isShowing()) dialog.dismiss();
        });
        return dialog;
    }
}
