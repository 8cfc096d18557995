/*
 * Detects when the app leaves and returns to the foreground by counting started-but-not-stopped
 * activities across the lifecycle callbacks. When the count goes from zero back up after at least
 * a minute away, it launches a splash-ad activity, switching between two ad screens on each
 * return. Separately, it runs a version-update check each time MainActivity resumes and disposes
 * that presenter when MainActivity is destroyed. The fields count, leaveTime and isYlhSplash are
 * shared between the start and stop callbacks, and nothing is tracked until init registers the
 * instance with the Application.
 */
package com.zalvebex.aiyuebao.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvebex.aiyuebao.manager.TrackManager;
import com.zalvebex.aiyuebao.mvp.presenters.VersionUpdatePresenter;
import com.zalvebex.aiyuebao.ui.activitys.SplashADActivity;
import com.zalvebex.aiyuebao.ui.activitys.SplashCsjADActivity;

import java.lang.ref.WeakReference;

/**
 * Registered as a single app-wide listener, so every activity in the process passes through these
 * callbacks.
 */
public class ForegroundOrBackground implements Application.ActivityLifecycleCallbacks {
    private static ForegroundOrBackground instance = null;

    //离开前台的时间记录
    private long leaveTime = 0L;
    /**
     * Number of activities currently started and not yet stopped; zero means nothing of the app is
     * visible.
     */
    public int count = 0;
    private static WeakReference<Activity> app_activity;
    private Intent ylhIntent;
    private Intent csjIntent;
    /**
     * Chooses which ad screen shows next; starting at false means the first ad shown is
     * SplashCsjADActivity.
     */
    private volatile boolean isYlhSplash = false;
    private VersionUpdatePresenter vup;
    private WeakReference<Activity> reference;

    /**
     * Only the first call creates and registers the instance; later calls ignore their argument
     * and return the same object.
     */
    public static ForegroundOrBackground init(Application application) {

        if (instance == null) {
            instance = new ForegroundOrBackground();
            application.registerActivityLifecycleCallbacks(instance);
        }

        return instance;
    }

    /**
     * Returns the activity most recently created, or null once it has been garbage collected.
     */
    public static Activity getApp_activity() {
        return app_activity.get();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity == null) {
            return;
        }

        // Matching on the simple class name means a MainActivity in any package triggers the
        // update check.
        if (!TextUtils.equals(activity.getClass().getSimpleName(), "MainActivity")) {
            return;
        }

        if(vup == null){
            vup = new VersionUpdatePresenter();
        }

        // The reference is refreshed whenever a different MainActivity resumes, so updateVersion
        // gets the current one.
        if(reference == null || reference.get() != activity){
            reference = new WeakReference<>(activity);
        }

        vup.updateVersion(reference.get());

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (activity == null) {
            return;
        }

        // Each newly created activity replaces the previous one; the weak reference does not keep
        // it alive.
        app_activity = new WeakReference<Activity>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {

        if (activity == null) {
            return;
        }

        // 当count=0时，表明是从后台回到前台
        String className = activity.getClass().getSimpleName();
        // These four screens still raise count, so stopping them later balances it, but they never
        // trigger an ad on return.
        if (TextUtils.equals(className, "SplashYlhActivity") || TextUtils.equals(className, "GuideActivity") || TextUtils.equals(className, "AwardActivity") || TextUtils.equals(className, "DrawcashActivity")) {
            count++;
            return;
        }

        // leaveTime starts at 0, so the first non-exempt activity at cold start already passes the
        // one-minute check; leaving at 100000 ms and returning at 150000 ms gives 50000 ms and no
        // ad.
        if (count == 0) {
            if (System.currentTimeMillis() - leaveTime >= 60 * 1000) {//距离离开前台的时间大于1分钟显示
                //交替启动两种开屏广告页
                if (isYlhSplash) {
                    // The flag is flipped before starting, so the next return picks the other ad
                    // screen.
                    isYlhSplash = false;
                    if (ylhIntent == null) {
                        ylhIntent = new Intent(activity, SplashADActivity.class);
                    }

                    activity.startActivity(ylhIntent);
                } else {
                    isYlhSplash = true;
                    if (csjIntent == null) {
                        csjIntent = new Intent(activity, SplashCsjADActivity.class);
                    }

                    activity.startActivity(csjIntent);
                }
            }
        }

        // Counted after the ad check so the zero test above sees the state before this activity
        // became visible.
        count++;

    }

    @Override
    public void onActivityStopped(Activity activity) {


        // 当count=0时(即所有页面都不可见)，表明程序进入后台
        count--;
        if (count == 0) {
            //==0 说明是前台状态退出到后台
            leaveTime = System.currentTimeMillis();

            String className = activity.getClass().getSimpleName();
            // If the last visible screen is one of the four, offline() is skipped, although
            // leaveTime has already been updated.
            if (TextUtils.equals(className, "SplashYlhActivity") || TextUtils.equals(className, "GuideActivity") || TextUtils.equals(className, "AwardActivity") || TextUtils.equals(className, "DrawcashActivity")) {
                return;
            }

            // Reached only when the app has just gone to background from a screen other than the
            // four exempt ones.
            TrackManager.getInstance().offline();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            // Errors while disposing are printed and swallowed so the destroy callback never
            // throws.
            if (TextUtils.equals(activity.getClass().getSimpleName(), "MainActivity")) {
                if (vup != null) {
                    vup.dispose();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
