/*
 * Preloads a template ad into a FrameLayout on a dedicated HandlerThread, so callers can pick up a
 * ready view later with getTtFrameLayout. loadTtFrameLayout posts the position id as a message,
 * and the worker handler calls loadTtFrameLayoutInThread. That method creates a fresh frame, asks
 * TTNativeExpressManager to fill it and stores whatever frame the manager's listener delivers.
 * getTtFrameLayout returns null while a load runs or after a failure. onDestroy tears down the
 * manager and the thread, and the next load rebuilds both through init.
 */
package com.zalvebex.aiyuebao.ad.express;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.widget.FrameLayout;

import com.zalvebex.aiyuebao.ZalvebexApplication;
import com.zalvebex.aiyuebao.manager.TTNativeExpressManager;

/**
 * 在后台线程中预加载一个模板广告
 */
public class TTPreLoadCarrierExpressManager {
    private static TTPreLoadCarrierExpressManager _inst;
    private TTNativeExpressManager ttNativeExpressManager;
    /**
     * volatile because the worker thread and the manager's listener write it while callers on
     * other threads read it.
     */
    private volatile FrameLayout ttFrameLayout;

    private HandlerThread mHandlerThread;
    private Handler mWorkHandler;
    /**
     * Message code that marks a preload request, checked in handleMessage.
     */
    private int mTTPreLoadWhat = 52704308;

    @SuppressLint("HandlerLeak")
    private TTPreLoadCarrierExpressManager() {
        init();
    }

    public static TTPreLoadCarrierExpressManager getInstance() {
        if (_inst == null) {
            _inst = new TTPreLoadCarrierExpressManager();
        }
        return _inst;
    }

    private void init() {
        ttNativeExpressManager = new TTNativeExpressManager();
        ttNativeExpressManager.initTTAd(false);

        mHandlerThread = new HandlerThread("TTPreLoadHandlerThread");
        mHandlerThread.start();
        mWorkHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only preload messages are handled, and their obj must be the position id String.
                if (msg.what == mTTPreLoadWhat) {
                    loadTtFrameLayoutInThread((String) msg.obj);
                }
            }
        };
    }

    public void onDestroy() {
        if(ttNativeExpressManager!=null) {
            ttNativeExpressManager.onTTAdDestroy();
            ttNativeExpressManager=null;
        }

        if(mHandlerThread!=null){
            mHandlerThread.quit();
            mHandlerThread=null;
        }
        // Pending preload messages are removed so none reach the now-null manager.
        if(mWorkHandler!=null){
            mWorkHandler.removeCallbacksAndMessages(null);
            mWorkHandler=null;
        }
    }

    public FrameLayout getTtFrameLayout() {
        return ttFrameLayout;
    }

    private void loadTtFrameLayoutInThread(String posId){
        Context myTreasureHuntActivity= ZalvebexApplication.getContext();

        // Cleared first so readers see null, not the previous ad, while the new load is in
        // progress.
        ttFrameLayout=null;

        try {
            ttFrameLayout = new FrameLayout(myTreasureHuntActivity);

            ttNativeExpressManager.getNativeExpressInit(posId,
                    ttFrameLayout, 340, 0);
            // The listener replaces the stored frame with the delivered one, or with null when the
            // manager reports no ad.
            ttNativeExpressManager.setTTNativeExpressManagerListener(frameLayout ->{
                if (frameLayout == null) {
                    ttFrameLayout = null;
                } else {
                    try {
                        ttFrameLayout = frameLayout;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ttFrameLayout = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadTtFrameLayout(String posId) {
        // After onDestroy both fields are null, so init builds a new manager and starts a new
        // thread before posting.
        if (mWorkHandler == null || ttNativeExpressManager == null) {
            init();
        }
        if(null!=mWorkHandler) {
            Message message = Message.obtain();
            message.what = mTTPreLoadWhat;
            message.obj = posId;
            mWorkHandler.sendMessage(message);
        }
    }
}
