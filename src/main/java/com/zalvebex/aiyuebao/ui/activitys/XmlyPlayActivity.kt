/*
 * Shows one album's tracks from the Ximalaya open SDK in a paged list and plays them through the
 * shared XmPlayerManager. Playback is gated by mUnlockList, which holds 1-based track numbers as
 * strings. The presenter fills that list, and item clicks that pass AppConfig.xmlyAdFlag add to
 * it. Setup runs in order: views and listeners first, then player init, then the unlock info and
 * the first page once the player service connects. xmlyData is the same list object given to the
 * adapter and to playList. xmlyPage is shared by loadData, getDataSuc and getDataFail. Listening
 * time is summed from player callbacks and reported in seconds when the screen finishes.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.SeekBar

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.ad.express.TTPreLoadExpressXmlyManager
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.manager.TrackManager
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.presenters.XmlyPlayPresenter
import com.zalvebex.aiyuebao.mvp.views.XmlyPlayView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.adapter.XmlyPlayAdapter
import com.zalvebex.aiyuebao.utils.LogUtil
import com.zalvebex.aiyuebao.utils.ToolUtil
import com.zalvebex.aiyuebao.utils.Utils
import com.zalvebex.library.utils.GlideUtils
import com.zalvebex.library.utils.nodoubleclick.AntiShake
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack
import com.ximalaya.ting.android.opensdk.model.PlayableModel
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule
import com.ximalaya.ting.android.opensdk.model.track.Track
import com.ximalaya.ting.android.opensdk.model.track.TrackList
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException
import com.ximalaya.ting.android.opensdk.util.NetworkType

import kotlinx.android.synthetic.main.activity_xmly_play.*

import java.util.HashMap

/**
 * 喜马拉雅
 */
class XmlyPlayActivity : BaseActivity(), View.OnClickListener,
    XmlyPlayAdapter.OnItemClickListener, OnRefreshListener, OnLoadMoreListener, XmlyPlayView {
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_xmly_play
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    /**
     * Both ids come from the launch extras; a missing key yields 0 from Bundle.getLong, and
     * loadData would then request album 0.
     */
    override fun getBundleExtras(extras: Bundle) {
        mAlbumId = extras.getLong(ALBUM_ID)
        mCategoryId = extras.getLong(CATEGORY_ID)
    }

    internal lateinit var mPlayerManager: XmPlayerManager
    /**
     * Cleared while the user drags the seek bar, so that onPlayProgress does not move the thumb
     * under the finger.
     */
    private var mUpdateProgress = true
    private val xmlyPlayPresenter by lazy { XmlyPlayPresenter() }
    private val userManager: UserManager by lazy { UserManager.getInstance() }
    /**
     * Nothing is requested here. Loading stays visible until the player service connects, because
     * playList and the play mode need a connected player.
     */
    override fun initViewsAndEvents() {
        tv_title.text = "专辑列表"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        xmlyPlayPresenter.attachView(this)
        initRecyView()
        initListener()
        showLoading("加载中...")
        mPlayerManager = XmPlayerManager.getInstance(this)

        // 初始化通知栏
        val mNotification = XmNotificationCreater.getInstanse(this).initNotification(
            ZalvebexApplication.getContext(),
            XmlyPlayActivity::class.java
        )
        mPlayerManager.init(System.currentTimeMillis().toInt(), mNotification)
        //添加监听
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener)
        mPlayerManager.addAdsStatusListener(mAdsListener)
        // The listener removes itself on the first connection, so the unlock query and page load
        // run once and not on every later reconnect.
        mPlayerManager.addOnConnectedListerner(object : XmPlayerManager.IConnectListener {
            override fun onConnected() {
                hideLoading()
                mPlayerManager.removeOnConnectedListerner(this)
                //设置列表单曲循环播放
                mPlayerManager.playMode = XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP
                loadUnlockMsg()
                loadData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        TTPreLoadExpressXmlyManager.getInstance().loadTtFrameLayout()
    }

    /**
     * The result arrives asynchronously in getXmlyUnlockMsgSuc, which replaces mUnlockList and
     * redraws every row.
     */
    private fun loadUnlockMsg() {
        xmlyPlayPresenter.getXmlyUnlockMsg(userManager.userID, mCategoryId.toString(), mAlbumId.toString())
    }

    /**
     * Both are milliseconds: mStartListenTime marks the last onPlayStart, and mListenTime sums
     * finished stretches.
     */
    private var mStartListenTime: Long = 0
    private var mListenTime: Long = 0

    private var mAlbumId: Long = 0
    private var mCategoryId: Long = 0
    /**
     * Requests page xmlyPage with PAGE_SIZE tracks of mAlbumId. A null or empty result is treated
     * like an error, so getDataFail also ends a load-more that simply ran past the last page.
     */
    private fun loadData() {
        val vo = HashMap<String, String>()
        vo["album_id"] = mAlbumId.toString()
        vo["page"] = xmlyPage.toString()
        vo["count"] = (PAGE_SIZE).toString()
        CommonRequest.getTracks(vo, object : IDataCallBack<TrackList?> {
            override fun onSuccess(trackList: TrackList?) {
                // Drops late responses that arrive after the activity is gone, so no views of a
                // destroyed screen are touched.
                if (Utils.isDestroy(this@XmlyPlayActivity)) {
                    return
                }
                if (trackList == null || trackList.tracks == null || trackList.tracks.size == 0) {
                    getDataFail()
                    return
                }
                // Views are touched only inside runOnUiThread, so this block works whichever
                // thread delivers the callback.
                runOnUiThread {
                    // Only the first page sets the header from the first track (title, zero
                    // position with its duration) and from the album (title, middle cover); later
                    // pages leave it as is.
                    if (xmlyPage == 1) {
                        message.text = trackList.tracks[0].trackTitle
                        time.text = "[00.00/" + ToolUtil.formatTime(trackList.tracks[0].duration) + "]"
                        tv_title.text = trackList.albumTitle
                        GlideUtils.loadImageView(this@XmlyPlayActivity, trackList.coverUrlMiddle, sound_cover)
                    }
                    control_bar.visibility = View.VISIBLE
                    getDataSuc(trackList.tracks)
                }
            }

            override fun onError(i: Int, s: String) {
                LogUtil.e(s)
                getDataFail()
            }
        })


    }

    private val mPlayerStatusListener: IXmPlayerStatusListener = object :
        IXmPlayerStatusListener {
        override fun onSoundPlayComplete() {
            // Adds the time since the last onPlayStart. For example, start at 10,000 ms and pause
            // at 70,000 ms adds 60,000 to mListenTime.
            mListenTime += System.currentTimeMillis() - mStartListenTime
            play_or_pause.setImageResource(R.mipmap.widget_play_normal)
        }

        override fun onSoundPrepared() {
            seek_bar.isEnabled = true
            buffering_progress.visibility = View.GONE
        }

        override fun onBufferProgress(position: Int) {
            seek_bar.secondaryProgress = position
        }

        override fun onBufferingStart() {
            seek_bar.isEnabled = false
            buffering_progress.visibility = View.VISIBLE
        }

        override fun onBufferingStop() {
            seek_bar.isEnabled = true
            buffering_progress.visibility = View.GONE
        }

        override fun onPlayStart() {
            mStartListenTime = System.currentTimeMillis()
            play_or_pause.setImageResource(R.mipmap.widget_pause_normal)
        }

        override fun onPlayPause() {
            mListenTime += System.currentTimeMillis() - mStartListenTime
            play_or_pause.setImageResource(R.mipmap.widget_play_normal)
        }

        override fun onPlayStop() {
            mListenTime += System.currentTimeMillis() - mStartListenTime
            play_or_pause.setImageResource(R.mipmap.widget_play_normal)
        }

        // The title and cover depend on the runtime type of the current sound. If there is no
        // current sound, only the prev/next enabled state is refreshed.
        override fun onSoundSwitch(lastModel: PlayableModel?, model: PlayableModel?) {
            val currSound = mPlayerManager.currSound
            currSound?.run {
                var title: String? = null
                var coverUrl: String? = null
                if (currSound is Track) {
                    title = currSound.trackTitle
                    coverUrl = currSound.coverUrlLarge
                } else if (currSound is Schedule) {
                    title = currSound.relatedProgram.programName
                    coverUrl = currSound.relatedProgram.backPicUrl
                } else if (currSound is Radio) {
                    title = currSound.radioName
                    coverUrl = currSound.coverUrlLarge
                }
                message.text = title
                GlideUtils.loadImageView(this@XmlyPlayActivity, coverUrl, sound_cover)
            }
            updateButtonStatus()
        }

        // Sets the title again on each tick, and to an empty string when there is no current sound
        // or its type is none of the three.
        override fun onPlayProgress(curPosition: Int, duration: Int) {
            var title = ""
            val model: PlayableModel? = mPlayerManager.currSound
            model?.run {
                if (model is Track) {
                    title = model.trackTitle
                } else if (model is Schedule) {
                    title = model.relatedProgram.programName
                } else if (model is Radio) {
                    title = model.radioName
                }
            }
            message.text = title
            time.text = "[" + ToolUtil.formatTime(curPosition) + "/" + ToolUtil.formatTime(duration) + "]"
            // Progress is a 0–100 share: 30,000 of 120,000 ms gives 3,000,000 / 120,000 = 25. A
            // zero duration is skipped to avoid dividing by zero.
            if (mUpdateProgress && duration != 0) {
                seek_bar.progress = ((curPosition * 100).toFloat() / duration).toInt()
            }
        }

        override fun onError(exception: XmPlayerException): Boolean {
            play_or_pause.setImageResource(R.mipmap.widget_play_normal)
            // The toast is shown only when the device is offline; other player errors only reset
            // the play icon.
            if (!NetworkType.isConnectTONetWork(mContext)) {
                showToast("网络出小差儿了~")
            }
            return false
        }

        // Enables each arrow from the player's own list, separately from the unlock checks done in
        // onClick.
        private fun updateButtonStatus() {
            pre_sound.isEnabled = mPlayerManager.hasPreSound()
            next_sound.isEnabled = mPlayerManager.hasNextSound()
        }
    }

    private val mAdsListener: IXmAdsStatusListener = object : IXmAdsStatusListener {
        override fun onStartGetAdsInfo() {
            // Playback controls stay disabled while ad info is fetched. They are re-enabled when
            // the ad starts, completes or fails.
            play_or_pause.isEnabled = false
            seek_bar.isEnabled = false
        }

        override fun onGetAdsInfo(advertis: AdvertisList) {}
        override fun onAdsStartBuffering() {}
        override fun onAdsStopBuffering() {}
        override fun onStartPlayAds(ad: Advertis, position: Int) {
            play_or_pause.isEnabled = true
            play_or_pause.setImageResource(R.mipmap.widget_pause_normal)
        }

        // After an ad, the cover is reset to the current track's middle cover; other sound types
        // keep whatever image is shown.
        override fun onCompletePlayAds() {
            play_or_pause.isEnabled = true
            seek_bar.isEnabled = true
            val model: PlayableModel? = mPlayerManager.currSound
            if (model != null && model is Track) {
                GlideUtils.loadImageView(this@XmlyPlayActivity, model.coverUrlMiddle, sound_cover)
            }
        }

        override fun onError(what: Int, extra: Int) {
            play_or_pause.isEnabled = true
            seek_bar.isEnabled = true
        }
    }

    /**
     * Pull-to-refresh always reloads from page 1, and getDataSuc then replaces the list.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        xmlyPage = 1
        loadData()
    }

    /**
     * The page is advanced before the request; getDataFail steps it back so that a retry asks for
     * the same page.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        xmlyPage++
        loadData()
    }

    /**
     * Ends both refresh and load-more as failed, whichever was running. Page 1 stays at 1, and
     * page 3 goes back to 2.
     */
    fun getDataFail() {
        srl_xmly.finishRefresh(false)
        srl_xmly.finishLoadMore(false)
        if (xmlyPage == 1) {
            xmlyPage = 1
        } else {
            xmlyPage--
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun getDataSuc(list: List<Track>) {
        if (this::xmlyPlayAdapter.isInitialized) {
            // 首页数据替换旧列表
            if (xmlyPage == 1) {
                xmlyData.clear()
            }
            xmlyData.addAll(list)
            if (xmlyPage == 1) {
                srl_xmly.finishRefresh(true)
                xmlyPlayAdapter.notifyDataSetChanged()
            } else {
                // A page shorter than PAGE_SIZE is taken as the last one and disables further
                // load-more; a full page keeps it open.
                if (list.size < PAGE_SIZE) {
                    srl_xmly.finishLoadMoreWithNoMoreData()
                } else {
                    srl_xmly.finishLoadMore()
                }
                // The range starts where the new items begin. With 20 rows and 20 new ones, size
                // is 40, so 20 items are inserted at index 20.
                xmlyPlayAdapter.notifyItemRangeInserted(xmlyData.size - list.size, list.size)
            }
        }
    }

    lateinit var xmlyPlayAdapter: XmlyPlayAdapter
    private val xmlyData = mutableListOf<Track>()
    /**
     * 0-based index in xmlyData of the track last started from this screen, moved by the prev/next
     * buttons.
     */
    private var mCurrentPosition: Int = 0
    /**
     * Holds 1-based track numbers as strings, matching the values sent in pushXmlyUnlockMsg; the
     * adapter reads the same list.
     */
    private val mUnlockList = mutableListOf<String>()
    private fun initRecyView() {
        val linearLayoutManager = LinearLayoutManager(context)
        xmlyPageVip.layoutManager = linearLayoutManager
        xmlyPageVip.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        xmlyPlayAdapter = XmlyPlayAdapter(xmlyData, mUnlockList)
        xmlyPageVip.adapter = xmlyPlayAdapter
        xmlyPlayAdapter.setOnItemClickListener(this)
    }

    private var xmlyPage = 1

    private val PAGE_SIZE = 20

    override fun onClick(v: View?) {
        // Repeated clicks that AntiShake reports for the same view id are ignored.
        if (AntiShake.check(v?.id)) { //判断是否多次点击
            return
        }
        when (v?.id) {
            R.id.iv_left_icon -> {
                finish()
            }
            // The previous track's 1-based number equals mCurrentPosition. For example, at index 3
            // the previous item is index 2, which is number "3".
            R.id.pre_sound -> {
                for (s in mUnlockList) {
                    if (s == (mCurrentPosition).toString()) {
                        mPlayerManager.playPre()
                        mCurrentPosition--
                        return
                    }
                }
                showToast("第${mCurrentPosition}条尚未解锁，点击即可解锁")
            }
            // The next track's 1-based number is mCurrentPosition + 2: at index 3 the next is
            // index 4, number "5".
            R.id.next_sound -> {
                for (s in mUnlockList) {
                    if (s == (mCurrentPosition + 2).toString()) {
                        mPlayerManager.playNext()
                        mCurrentPosition++
                        return
                    }
                }
                showToast("第${mCurrentPosition + 2}条尚未解锁，点击即可解锁")
            }
            // With an empty player list, the first press loads all of xmlyData from index 0. Later
            // presses only toggle pause and play.
            R.id.play_or_pause -> {
                if (mPlayerManager.playListSize == 0) {
                    mCurrentPosition = 0
                    mPlayerManager.playList(xmlyData, 0)
                } else if (mPlayerManager.isPlaying) {
                    mPlayerManager.pause()
                } else {
                    mPlayerManager.play()
                }
            }
        }
    }

    /**
     * The isInitialized check avoids an UninitializedPropertyAccessException if the screen is
     * destroyed before initViewsAndEvents set the manager. Both SDK singletons are then released.
     */
    override fun onDestroy() {
        if (this::mPlayerManager.isInitialized) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener)
        }
        XmPlayerManager.release()
        CommonRequest.release()
        super.onDestroy()
    }

    private fun initListener() {
        srl_xmly.setOnRefreshListener(this)
        srl_xmly.setOnLoadMoreListener(this)
        iv_left_icon.setOnClickListener(this)
        play_or_pause.setOnClickListener(this)
        next_sound.setOnClickListener(this)
        pre_sound.setOnClickListener(this)
        seek_bar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }

            // The thumb is frozen from touch-down until release, when the seek is issued and
            // updates resume.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                mUpdateProgress = false
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // The seek target is progress divided by max, for example 25 / 100 = 0.25 of the
                // track.
                mPlayerManager.seekToByPercent(seekBar.progress.toFloat() / seekBar.max)
                mUpdateProgress = true
            }
        })

    }

    /**
     * A stretch still running is counted before reporting. The total is sent as whole seconds, so
     * 95,400 ms is reported as 95, and nothing is sent when it is zero.
     */
    override fun finish() {
        if (mPlayerManager.isPlaying && mStartListenTime != 0L) {
            mListenTime += System.currentTimeMillis() - mStartListenTime
        }
        if (mListenTime != 0L) {
            TrackManager.getInstance().addXmlyTime((mListenTime / 1000).toInt())
        }
        super.finish()
    }

    /**
     * An unlocked row (number position + 1) plays the whole list from that index. Otherwise, when
     * AppConfig.xmlyAdFlag is set, the award screen opens, the unlock is pushed, and the row is
     * marked unlocked locally at once.
     */
    override fun onItemClick(position: Int) {
        for (s in mUnlockList) {
            if (s == (position + 1).toString()) {
                mCurrentPosition = position
                mPlayerManager.playList(xmlyData, position)
                return
            }
        }
        if (AppConfig.xmlyAdFlag) {
            readyGo(XmlyAwardActivity::class.java)
            xmlyPlayPresenter.pushXmlyUnlockMsg(
                userManager.userID,
                mCategoryId.toString(),
                mAlbumId.toString(),
                (position + 1).toString()
            )
            mUnlockList.add((position + 1).toString())
            xmlyPlayAdapter.notifyItemChanged(position)
        } else {
            showToast("解锁失败，请重试")
            // On failure the express ad is loaded again, as in onResume, so that the next attempt
            // can use it.
            TTPreLoadExpressXmlyManager.getInstance().loadTtFrameLayout()
        }
    }

    companion object {
        const val ALBUM_ID = "album_id"
        const val CATEGORY_ID = "category_id"
    }

    /**
     * The server list fully replaces local unlocks, including ones added in onItemClick, and every
     * row is redrawn.
     */
    override fun getXmlyUnlockMsgSuc(list: List<String>) {
        mUnlockList.clear()
        mUnlockList.addAll(list)
        xmlyPlayAdapter.notifyDataSetChanged()
    }

    override fun pushXmlyUnlockMsgSuc() {

    }
}
