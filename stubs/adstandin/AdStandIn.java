/*
 * Stand-in helper shared by the ad SDK stand-ins in stubs/ (Pangle, GDT, Kuaishou, Baidu, JD, iQiyi,
 * Tz coral, Wannuosili). No ad service is contacted and no art is fetched: an ad is a solid coloured
 * view with the word "广告", and every SDK callback is posted on the main thread, in order. Every
 * placement is served, whatever its id (the app's ids are blank); a load fails through the
 * network's error callback only where the device has no active network.
 */
package adstandin;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.function.Consumer;

public final class AdStandIn {
    /** Error code and message the stand-ins answer a load with where the device has no active network. */
    public static final int NO_NETWORK = -2;
    public static final String NO_NETWORK_MSG = "network unavailable";
    /** How long a placeholder video or splash "plays" before it ends by itself. */
    public static final long PLAY_MS = 3000;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdStandIn() {
    }

    /** True where the app's device has no active network (ConnectivityManager), as an SDK checks before a load. */
    public static boolean offline() {
        Context app = ActivityThread.currentApplication();
        if (app == null) return false;
        NetworkInfo info = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info == null || !info.isConnected();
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

    /** {@link #fullScreen(Activity, Runnable, Runnable, Consumer, Runnable)} with a {@code played} step that ends at once. */
    public static Dialog fullScreen(Activity activity, Runnable shown, Runnable clicked, Runnable played, Runnable closed) {
        return fullScreen(activity, shown, clicked, done -> {
            played.run();
            done.run();
        }, closed);
    }

    /**
     * Full-screen placeholder (video, interstitial): a dialog holding the placeholder view and a close
     * control ("关闭"). {@code shown} runs once it is up; a tap on the ad runs {@code clicked} (the ad's
     * click, it goes on playing). After {@link #PLAY_MS} {@code played} runs, and once it calls the
     * runnable it is given, the dialog closes; a tap on the close control closes it before that, unplayed.
     * Either way {@code closed} runs last. Without a live Activity the steps are only posted (and null is
     * returned).
     */
    public static Dialog fullScreen(Activity activity, Runnable shown, Runnable clicked, Consumer<Runnable> played,
                                    final Runnable closed) {
        if (activity == null || activity.isFinishing()) {
            post(shown, () -> played.accept(closed));
            return null;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout frame = new FrameLayout(activity);
        View v = view(activity);
        v.setOnClickListener(x -> clicked.run());
        frame.addView(v);
        TextView close = new TextView(activity);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(0xFF424242);
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(x -> dialog.dismiss());
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        dialog.setContentView(frame);
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
        post(shown);
        later(PLAY_MS, () -> {
            if (dialog.isShowing()) played.accept(() -> {
                if (dialog.isShowing()) dialog.dismiss();
            });
        });
        return dialog;
    }
}
