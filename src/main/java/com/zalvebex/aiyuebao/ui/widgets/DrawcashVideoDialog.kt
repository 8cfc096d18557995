/*
 * Shows a withdrawal prompt whose next button acts on its own label: when the label reads 去提现 it
 * calls the registered OnClickListener and closes; otherwise it requests a rewarded video from
 * VideoAdingManager with carrier type DRAWCASH. A failed load is retried once through
 * loadFailAding, and a second failure or an error shows a timeout toast. onDestory detaches the ad
 * listener, destroys the manager and clears the activity reference, after which awardVideo and
 * loadVideo return early.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.mvp.model.VideoAdingBean
import com.zalvebex.aiyuebao.utils.ToastUtil
import com.zalvebex.library.utils.nodoubleclick.AntiShake

class DrawcashVideoDialog(activity: Activity) : Dialog(activity, R.style.dialog),
    View.OnClickListener {

    private var tvContent: TextView
    private var tvNext: TextView
    private var onClickListener: OnClickListener? = null
    private var videoAdingManager: VideoAdingManager? = null
    /**
     * Used for ad loads and toasts; set to null by onDestory, which makes awardVideo and loadVideo
     * do nothing.
     */
    private var activity: Activity? = null

    init {
        setContentView(R.layout.dialog_drawcash)

        val window = window!!
        val lp = window.attributes
        lp.gravity = Gravity.CENTER
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.windowAnimations = R.style.DialogAnimBottom
        window.attributes = lp

        videoAdingManager = VideoAdingManager.getInstance(activity)

        findViewById<View>(R.id.btn_dialog_drawcash_back).setOnClickListener(this)
        tvContent = findViewById(R.id.btn_dialog_drawcash_content)
        tvNext = findViewById(R.id.btn_dialog_drawcash_next)
        tvNext.setOnClickListener(this)

        this.activity = activity
    }

    fun onDestory() {
        if (videoAdingManager != null) {
            // The listener is cleared before the manager is destroyed; the anonymous listener set
            // in loadVideo references this dialog, its activity and the request bean.
            videoAdingManager!!.setVideoAdingListener(null)
        }
        videoAdingManager?.onDestroy()
        activity = null
    }

    override fun onClick(v: View) {
        if (AntiShake.check(v.id)) return

        when (v.id) {
            R.id.btn_dialog_drawcash_back -> dismiss()
            // The visible label decides the behaviour, so setBtnText controls it: exactly 去提现
            // triggers the listener and then dismiss, and any other text starts a video load.
            R.id.btn_dialog_drawcash_next -> if (TextUtils.equals(tvNext.text.toString(), "去提现")) {
                if (onClickListener != null) {
                    onClickListener!!.onClick()
                }
                dismiss()
            } else {
                awardVideo()
            }
        }
    }

    fun setContent(content: String) {
        tvContent.text = content
    }

    fun setBtnText(text: String) {
        tvNext.text = text
    }

    private fun awardVideo() {
        if (activity == null) {
            return
        }

        // Resetting here gives each button press a fresh budget of one retry.
        loadVideoFailCount = 0
        ToastUtil.show(activity, "加载中...")

        val bean = VideoAdingBean()
        bean.carrierType = "DRAWCASH"

        if (videoAdingManager != null) {
            loadVideo(videoAdingManager, bean, true)
        }
    }

    /**
     * Counts failed loads within one awardVideo run; awardVideo resets it to 0.
     */
    private var loadVideoFailCount = 0
    private fun loadVideo(videoAdingManager: VideoAdingManager?, bean: VideoAdingBean, isFirstLoad: Boolean) {
        if (activity == null) return

        if (videoAdingManager != null) {
            // Each call replaces the manager's listener with a new one bound to the same bean.
            videoAdingManager.setVideoAdingListener(object : VideoAdingManager.VideoAdingListener {
                override fun videoAdingListenerSuccess(adType: String) {
                    // Tracking is recorded only when the manager also reports isVideoAdDownload on
                    // success.
                    if (videoAdingManager.isVideoAdDownload) {
                        TrackManager.getInstance().drawcashVideo()
                    }
                }

                override fun videoAdingListenerError(adType: String) {
                    ToastUtil.show(
                        activity, "加载超时，请休息一下"
                    )
                }

                override fun videoAdingListenerFail(adType: String) {
                    loadVideoFailCount++

                    if (loadVideoFailCount >= 2) {
                        ToastUtil.show(
                            activity, "加载超时，请休息一下"
                        )
                    } else {
                        loadVideo(videoAdingManager, bean, false)
                    }
                }
            })

            // isFirstLoad picks loadAding for the button's request and loadFailAding for the
            // retry.
            if (isFirstLoad) {
                videoAdingManager.loadAding(activity, bean)
            } else {
                videoAdingManager.loadFailAding(activity, bean)
            }
        }
    }

    fun setOnClickListener(onClickListener: OnClickListener?) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick()
    }
}
