/*
 * Shows short messages, mostly as a centred toast built from the toast_view layout, with one
 * static Toast reused across calls. show(Context, String) first hands the text to the ToastUtils
 * library and builds its own toast only if that throws; the other show methods go straight to
 * showToast. showToast starts a thread whose only job is to post to the main-looper handler,
 * where, under mSynObj, the shared toast is created once or has its text replaced, then gets its
 * duration and gravity and is shown. Resource-id overloads resolve the string first.
 */
package com.zalvebex.aiyuebao.utils;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hjq.toast.ToastUtils;
import com.zalvebex.aiyuebao.R;

/**
 * Description: Toast统一封装<br>
 */
public class ToastUtil {

    /**
     * Bound to the main looper, so toast work runs on the UI thread whatever thread calls in.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on first use and kept for the life of the process; later messages replace its text
     * rather than stacking new toasts.
     */
    private static Toast mToast = null;
    private static final Object mSynObj = new Object();

    public static void show(Context context, String msg) {
        try {
            ToastUtils.show(msg);
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
        }

    }

    public static void showLong(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG, Gravity.CENTER);
    }

    /**
     * 只有boolean为true才进行显示
     */
    public static void show(Context context, String msg, boolean isShowToast) {
        if (isShowToast) {
            showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
        }
    }

    public static void show(Context context, int msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showCenter(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void showCenter(Context context, int msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
    }

    public static void dismiss() {
        // Parses the SDK level string and cancels only on levels below 14; on newer levels this
        // does nothing.
        if (mToast != null && Integer.valueOf(Build.VERSION.SDK) < 14) {
            mToast.cancel();
        }
    }

    private static void showToast(final Context context, int msg, final int len, final int gravity) {
        // Resolved on the calling thread with the caller's context; an unknown id throws there,
        // before any thread starts.
        String resMsg = context.getResources().getString(msg);
        showToast(context, resMsg, len, gravity);
    }

    private static void showToast(final Context context, final String msg, final int len, final int gravity) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        synchronized (mSynObj) {
                            try {
                                if (mToast != null) {
                                    // The old toast is cancelled before reuse only on SDK levels
                                    // below 12.
                                    if (Integer.valueOf(Build.VERSION.SDK) < 12) {
                                        mToast.cancel();
                                    }
                                    View view = mToast.getView();
                                    // The text is swapped only when the view is a TextView; any
                                    // other view keeps showing its old text.
                                    if (view != null && view instanceof TextView) {
                                        TextView toastView = (TextView) view;
                                        toastView.setText(msg);
                                    }
                                } else {
                                    // The application context from the first call is kept by the
                                    // toast for all later messages.
                                    Context appContext = context.getApplicationContext();
                                    mToast = new Toast(appContext);
                                    TextView toastView = (TextView) LayoutInflater.from(appContext).inflate(R.layout
                                            .toast_view, null);
                                    toastView.setText(msg);
                                    mToast.setView(toastView);
                                }
                                mToast.setDuration(len);
                                // Places the toast with an 80-pixel vertical offset from the given
                                // gravity.
                                mToast.setGravity(gravity, 0, 80);
                                mToast.show();
                            } catch (Exception e) {

                            }
                        }
                    }
                });
            }
        }).start();
    }
}
