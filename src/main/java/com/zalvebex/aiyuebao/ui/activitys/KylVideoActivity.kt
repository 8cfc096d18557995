/*
 * Shows a looping preview of a video passed in through the launch extras and, when the setting
 * button is tapped, gets it ready for use. After storage permissions are granted, it starts
 * downloading the video to a local file and loads a rewarded video ad at the same time. The
 * download callback sets a success flag, and the ad success callback checks that flag before
 * opening the apply screen with the local path. The download id, the path and the flag are shared
 * between these callbacks. onDestroy cancels any pending download and releases the ad manager.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.tbruyelle.rxpermissions.RxPermissions
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ad.video.VideoAdingManager
import com.zalvebex.aiyuebao.call.business.VideoDBHelper
import com.zalvebex.aiyuebao.call.detail.DetailApplyActivity
import com.zalvebex.aiyuebao.call.permission.PermissionActivity
import com.zalvebex.aiyuebao.call.permission.PermissionManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.VideoAdingBean
import com.zalvebex.aiyuebao.mvp.presenters.KylVideoPresenter
import com.zalvebex.aiyuebao.mvp.views.KylVideoView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.utils.MD5
import kotlinx.android.synthetic.main.activity_kyl_video.*

class KylVideoActivity : BaseActivity(), View.OnClickListener, KylVideoView {

    companion object {
        const val VIDEO_URL = "video_url"
        const val VIDEO_ID = "video_id"
    }

    private val kylVideoPresenter by lazy { KylVideoPresenter() }

    private val WEB_VEDIO_URL = "https://vring.kuyin123.com/friend/YOUR_PARTNER_ID?videoId="
    private lateinit var videoUrl: String
    private lateinit var videoId: String
    private lateinit var videoAdingManager: VideoAdingManager

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_kyl_video
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    // A key missing from the extras becomes an empty string, which initViewsAndEvents treats as a
    // load failure.
    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        extras?.let {
            videoUrl = extras.getString(VIDEO_URL, "")
            videoId = extras.getString(VIDEO_ID, "")
        }
    }

    // On an empty URL the activity finishes before videoAdingManager is assigned, so later code
    // must check whether it is initialized.
    override fun initViewsAndEvents() {
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("加载失败，请稍后重试.")
            finish()
        } else {
            videoAdingManager = VideoAdingManager.getInstance(this)
            initListener()
            loadVedio(videoUrl)
        }
    }

    // Playback starts and looping is enabled only in the prepared callback.
    private fun loadVedio(vedioUrl: String) {
        // Play in a loop once prepared
        cvvVedio.setOnPreparedListener { mp ->
            mp.start()
            mp.isLooping = true
        }
        cvvVedio?.setVideoPath(vedioUrl)
        cvvVedio?.start()
    }

    override fun onResume() {
        super.onResume()
        cvvVedio.resume()
    }

    override fun onPause() {
        super.onPause()
        cvvVedio.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (downloadId != -1) {
            PRDownloader.cancel(downloadId)
        }
        // The isInitialized check covers the early finish in initViewsAndEvents. The listener is
        // cleared before the manager is destroyed.
        if (::videoAdingManager.isInitialized) {
            videoAdingManager.setVideoAdingListener(null)
            videoAdingManager.onDestroy()
        }
        kylVideoPresenter.detachView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> {
                finish()
            }
            R.id.ivSetting -> {
                // Once a download has finished, further taps skip the permission request, the
                // download and the ad, and go straight to readyGo.
                if (downloadVedioSucFlag) {
                    readyGo()
                    return
                }
                RxPermissions(this)
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe { granted ->
                            if (granted) {
                                // The download and the ad load run in parallel. Whichever finishes
                                // last decides whether vedioAdingSuccess can move on.
                                downloadVedioToCacheFile()
                                awardVideo()
                            } else {
                                showMissingPermissionDialog("存储")
                            }
                        }
            }
            R.id.ivVedio -> {
                val bundle = Bundle()
                bundle.putString("web_title", "视频彩铃")
                // The video id is appended as the value of the URL's videoId query parameter.
                val webUrl = "$WEB_VEDIO_URL$videoId"
                bundle.putString("web_url", webUrl)
                readyGo(WebActivity::class.java, bundle)
            }
        }
    }

    // downloadVedioSucFlag is true only after the latest download completes. A downloadId of -1
    // means no download has been started.
    private var downloadVedioSucFlag = false
    private var vedioPathName: String = ""
    private var downloadId = -1

    private fun downloadVedioToCacheFile() {
        // The flag is reset first so that a success from an earlier file cannot be mistaken for
        // this one.
        downloadVedioSucFlag = false
        val vedioPath: String = try {
            // If the external files directory is null, the !! throws and the app-internal files
            // directory is used instead.
            getExternalFilesDir(null)!!.absolutePath + "/video/"
        } catch (e: Exception) {
            filesDir.absolutePath + "/video/"
        }
        val vedioName =
                MD5.GetMD5Code(System.currentTimeMillis().toString() + UserManager.getInstance().userID + videoUrl) + ".mp4"
        vedioPathName = vedioPath + vedioName

        val downloadUrl = videoUrl

        if (downloadId != -1) {
            PRDownloader.cancel(downloadId)
        }
        downloadId = PRDownloader.download(downloadUrl, vedioPath, vedioName)
                .build()
                .start(object : OnDownloadListener {
                    override fun onDownloadComplete() {
                        // Callbacks act only if this download is still the latest one. For
                        // example, a first tap stores path A and a second tap stores path B, so a
                        // late completion for A finds vedioPathName equal to B and is ignored.
                        if (vedioPathName == vedioPath + vedioName) {
                            downloadVedioSucFlag = true
                        }
                    }

                    override fun onError(error: com.downloader.Error) {
                        if (vedioPathName == vedioPath + vedioName) {
                            showToast("视频下载失败，请稍后重试")
                        }
                    }
                })

    }


    private fun initListener() {
        ivBack.setOnClickListener(this)
        ivSetting.setOnClickListener(this)
        ivVedio.setOnClickListener(this)
    }

    private var loadVideoFailCount = 0
    private fun awardVideo() {
        // When the manager reports that today's videos are finished, no ad is loaded, but the
        // download started by the caller continues.
        if (videoAdingManager.videoFinishFlag) {
            showToast("今日视频已看完，请明天再来吧")
            return
        } else {
            // The failure counter is reset for each new attempt so that retries from an earlier
            // tap are not counted.
            loadVideoFailCount = 0

            showLoading("加载中...")
            val bean = VideoAdingBean()
            bean.carrierType = "KUYINYUE_VEDIO"
            loadVideo(videoAdingManager, bean, true)
        }
    }

    private fun loadVideo(videoAdingManager: VideoAdingManager, bean: VideoAdingBean, isFirstLoad: Boolean) {
        // Each call replaces the previous listener, so only one set of callbacks is active.
        videoAdingManager.setVideoAdingListener(object : VideoAdingManager.VideoAdingListener {
            override fun videoAdingListenerFail(adType: String) {
                loadVideoFailCount += 1
                // There is at most one retry. The first failure makes the count 1 and retries
                // through loadFailAding, and the second makes it 2 and stops with a toast. The
                // error callback never retries.
                if (loadVideoFailCount >= 2) {
                    hideLoading()
                    showToast("加载失败，请稍后重试!")
                } else {
                    loadVideo(videoAdingManager, bean, false)
                }
            }

            override fun videoAdingListenerSuccess(adType: String) {
                hideLoading()
                vedioAdingSuccess(adType)
            }

            override fun videoAdingListenerError(adType: String) {
                showToast("加载超时，请休息一下")
                hideLoading()
            }
        })

        if (isFirstLoad) {
            videoAdingManager.loadAding(this, bean)
        } else {
            videoAdingManager.loadFailAding(this, bean)
        }
    }

    private fun vedioAdingSuccess(adType: String) {
        // If the ad finishes before the download, the user only sees a toast and must tap again,
        // which then goes through the shortcut in onClick.
        if (downloadVedioSucFlag && !TextUtils.isEmpty(vedioPathName)) {
            readyGo()
        } else {
            showToast("视频处理中，请稍候")
        }

    }

    private fun readyGo() {
        // The chosen path is stored and passed on only when the essential permissions are present.
        // Otherwise the permission screen opens and nothing is saved.
        if (PermissionManager.getInstance().checkEssential(this)) {// 有需要的权限
            // 视频列表当前选中的项
            VideoDBHelper.getInstance().setSelectVideo(this, "unknown", vedioPathName)

            DetailApplyActivity.startSelf(this, vedioPathName, true)
        } else {// 没有所需的权限
            PermissionActivity.startSelf(this)
        }
    }
}
