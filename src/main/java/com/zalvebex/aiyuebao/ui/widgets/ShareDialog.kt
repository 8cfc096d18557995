/*
 * Shows a bottom-anchored dialog that cannot be cancelled, with two swipeable share cards that
 * carry the same QR code built from the current user's ID. It shares the visible card's background
 * view as an image to WeChat or WeChat Moments through ShareSDK. The constructor inflates both
 * cards, wires the pager and binds the click handlers. Callers can then fill both cards through
 * setShareAvatar, setShareTitle, setShareContent and setShareTips. Each share path renders the
 * selected card to a bitmap, notifies the OK listener before handing off, and forwards the
 * platform's completion to the complete listener. It then dismisses the dialog one second later,
 * whether or not the WeChat client was found.
 */
package com.zalvebex.aiyuebao.ui.widgets

import android.app.Dialog
import android.content.Context
import android.text.Spanned
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.ui.adapter.SharePagerAdapter
import com.zalvebex.aiyuebao.ui.widgets.seekbar.BubbleUtils
import com.zalvebex.aiyuebao.utils.QRCodeUtil
import com.zalvebex.aiyuebao.utils.ToastUtil
import com.zalvebex.library.utils.GlideUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.TimerTask

class ShareDialog(context: Context) : Dialog(context, R.style.dialog)
{
    private val llDialogShareWx: LinearLayout
    private val llDialogShareQq: LinearLayout
    private val tvDialogShareNext: TextView
    private val tvDialogShareTips: TextView
    private var mOnShareOKListener: OnShareOKListener? = null
    private var mOnShareCompleteListener: OnShareCompleteListener? = null

    private val viewPager: ViewPager
    /**
     * Holds exactly two card views whose indices match the pager positions; every setter loops
     * over both so the two cards always show the same text and avatar.
     */
    private val mViews: ArrayList<View>
    private val pagerAdapter: SharePagerAdapter

    /**
     * Both platforms are resolved lazily, so the ShareSDK lookup happens on the first share click
     * rather than in the constructor.
     */
    private val wechat: Platform by lazy { ShareSDK.getPlatform(Wechat.NAME) }
    private val wechatMoments: Platform by lazy { ShareSDK.getPlatform(WechatMoments.NAME) }

    init {
        this.setContentView(R.layout.dialog_share)
        val window = this.window
        if (window != null) {
            val lp = window.attributes
            lp.gravity = Gravity.BOTTOM
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.windowAnimations = R.style.DialogAnimBottom
            window.attributes = lp
        }
        // The key listener returns true for KEYCODE_BACK, which consumes the back press; outside
        // taps are also ignored, so the dialog closes only via the next button or the delayed
        // dismiss after a share click.
        this.setCancelable(false)
        this.setCanceledOnTouchOutside(false)
        this.setOnKeyListener { dialog, keyCode, event -> keyCode == KeyEvent.KEYCODE_BACK }

        llDialogShareWx = findViewById(R.id.llDialogShareWx) as LinearLayout
        llDialogShareQq = findViewById(R.id.llDialogShareQq) as LinearLayout
        tvDialogShareNext = findViewById(R.id.tvDialogShareNext) as TextView
        tvDialogShareTips = findViewById(R.id.tvDialogShareTips) as TextView
        viewPager = findViewById(R.id.view_pager) as ViewPager
        // The gap between pages is 30 dp, converted to pixels.
        viewPager.pageMargin = BubbleUtils.dp2px(30)

        //生成二维码,分享的网页
        val userManager = UserManager.getInstance()
        // A single QR bitmap is built once and set on both cards; it encodes a fixed link with the
        // current user's ID appended as shareId.
        val bitmap = QRCodeUtil.createQRCode("https://api.share.example/app-api/wxShare/toShare?shareId=" + userManager.userID, 50)

        val mInflater = LayoutInflater.from(context)
        // Both cards inflate the same layout and differ only in the background drawable set below.
        val firstView = mInflater.inflate(R.layout.item_share_view, null)
        val secondView = mInflater.inflate(R.layout.item_share_view, null)
        firstView.findViewById<View>(R.id.item_iv_bg).setBackgroundResource(R.mipmap.bg_share_1)
        secondView.findViewById<View>(R.id.item_iv_bg).setBackgroundResource(R.mipmap.bg_share_2)
        val qrCodeFirst = firstView.findViewById(R.id.item_iv_qrcode) as ImageView
        val qrCodeSecond = secondView.findViewById(R.id.item_iv_qrcode) as ImageView
        qrCodeFirst.setImageBitmap(bitmap)
        qrCodeSecond.setImageBitmap(bitmap)
        mViews = ArrayList<View>()
        mViews.add(firstView)
        mViews.add(secondView)

        pagerAdapter = SharePagerAdapter(mViews)
        viewPager.adapter = pagerAdapter

        // The check boxes mirror the selected page: page 0 starts checked, and onPageSelected
        // keeps exactly one box checked afterwards.
        var firstCheckBox = firstView.findViewById(R.id.item_cb_check) as CheckBox
        var secondCheckBox = secondView.findViewById(R.id.item_cb_check) as CheckBox
        firstCheckBox.isChecked = true
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // Any position other than 0 selects the second card; with two pages this can only
                // be position 1.
                if (position == 0) {
                    firstCheckBox.isChecked = true
                    secondCheckBox.isChecked = false
                } else {
                    firstCheckBox.isChecked = false
                    secondCheckBox.isChecked = true;
                }
            }
        })

        // The Wx row shares to the Wechat platform, and the Qq row shares to WechatMoments through
        // shareWechatFavoite.
        llDialogShareWx.setOnClickListener { this.shareWechat() }
        llDialogShareQq.setOnClickListener { this.shareWechatFavoite() }
        tvDialogShareNext.setOnClickListener { this.dismiss() }
    }

    fun setOnShareOKListener(onShareOKListener: OnShareOKListener) {
        this.mOnShareOKListener = onShareOKListener
    }

    fun setOnShareCompleteListener(onShareCompleteListener: OnShareCompleteListener) {
        this.mOnShareCompleteListener = onShareCompleteListener
    }

    /**
     * Loads the same image into each card's avatar, passing ic_my for both drawable arguments.
     */
    fun setShareAvatar(imgSrc: String) {
        for (view in mViews) {
            val ivAvatar = view.findViewById(R.id.item_iv_avatar) as ImageView
            GlideUtils.loadImageViewLoding(context, imgSrc, ivAvatar, R.mipmap.ic_my, R.mipmap.ic_my)
        }
    }

    fun setShareTitle(title: String) {
        for (view in mViews) {
            val tvName = view.findViewById(R.id.item_tv_name) as TextView
            tvName.text = title
        }
    }

    fun setShareContent(content: String) {
        for (view in mViews) {
            val tvInfo = view.findViewById(R.id.item_tv_info) as TextView
            tvInfo.text = content
        }
    }

    /**
     * This overload accepts styled text, so any spans in the content are kept on both cards.
     */
    fun setShareContent(content: Spanned) {
        for (view in mViews) {
            val tvInfo = view.findViewById(R.id.item_tv_info) as TextView
            tvInfo.text = content
        }
    }

    /**
     * The row is hidden only when flag is true; passing false leaves its current visibility
     * unchanged, so this method cannot show the row again.
     */
    fun setShareWithNoWechatFavoiter(flag: Boolean) {
        if (flag) {
            llDialogShareWx.visibility = View.GONE
        }
    }

    /**
     * An empty string leaves the tips view as it was, which means it stays hidden unless an
     * earlier call showed it.
     */
    fun setShareTips(tips: String) {
        if (!TextUtils.isEmpty(tips)) {
            tvDialogShareTips.visibility = View.VISIBLE
            tvDialogShareTips.text = tips
        }
    }

    /**
     * Captures item_iv_bg of the current pager page as a bitmap and shares it as image data to the
     * Wechat platform.
     */
    private fun shareWechat() {
        val item = viewPager.getCurrentItem()
        val shareView = mViews.get(item).findViewById<View>(R.id.item_iv_bg)
        // The drawing cache must be enabled and built before getDrawingCache can return a bitmap
        // of what the card currently shows.
        shareView.isDrawingCacheEnabled = true
        shareView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        shareView.buildDrawingCache()
        val bitmap = shareView.getDrawingCache()

        val wechatSp = Platform.ShareParams()
        wechatSp.setShareType(Platform.SHARE_IMAGE)
        wechatSp.setImageData(bitmap)


        // If the WeChat client is not valid, only a toast is shown, but the delayed dismiss below
        // still runs.
        if (wechat.isClientValid()) {
            // The listener is reassigned on every click, replacing the previous one on the same
            // lazily created Platform. Only onComplete reports back to the caller; errors and
            // cancels are ignored.
            wechat.platformActionListener = object : PlatformActionListener {

                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) =
                        mOnShareCompleteListener?.onShareComplete() ?: Unit

                override fun onError(platform: Platform, i: Int, throwable: Throwable) {}
                override fun onCancel(platform: Platform, i: Int) {}
            }
            // onShareOk fires before share is called, so it marks a hand-off attempt rather than
            // success; success is reported through onShareComplete.
            mOnShareOKListener?.onShareOk()
            wechat.share(wechatSp)
        } else {
            ToastUtil.show(ZalvebexApplication.getContext(),"请先安装微信")
        }

        // 延迟一秒关闭弹窗
        val timer = Timer()
        // The task runs once after 1000 ms, dismisses the dialog, then cancels its own Timer so
        // the timer thread ends.
        timer.schedule(object : TimerTask() {
            override fun run() {
                this@ShareDialog.dismiss()
                timer.cancel()
            }
        }, 1000)
    }


    /**
     * Follows the same steps as shareWechat but sends the card image to the WechatMoments
     * platform.
     */
    private fun shareWechatFavoite() {
        val item = viewPager.getCurrentItem()
        val shareView = mViews.get(item).findViewById<View>(R.id.item_iv_bg)
        shareView.isDrawingCacheEnabled = true
        shareView.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        shareView.buildDrawingCache()
        val bitmap = shareView.getDrawingCache()

        val wechatSp = Platform.ShareParams()
        wechatSp.setShareType(Platform.SHARE_IMAGE)
        wechatSp.setImageData(bitmap)


        if (wechatMoments.isClientValid()) {
            wechatMoments.platformActionListener = object : PlatformActionListener {

                override fun onComplete(platform: Platform, i: Int, hashMap: HashMap<String, Any>) =
                        mOnShareCompleteListener?.onShareComplete() ?: Unit

                override fun onError(platform: Platform, i: Int, throwable: Throwable) {}
                override fun onCancel(platform: Platform, i: Int) {}
            }
            mOnShareOKListener?.onShareOk()
            wechatMoments.share(wechatSp)
        } else {
            ToastUtil.show(ZalvebexApplication.getContext(),"请先安装微信")
        }

        // 延迟一秒关闭弹窗
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                this@ShareDialog.dismiss()
                timer.cancel()
            }
        }, 1000)
    }

    /**
     * Invoked just before the image is handed to the platform, only when the client is valid.
     */
    interface OnShareOKListener {
        fun onShareOk()
    }

    /**
     * Invoked from the platform's onComplete callback after a share finishes.
     */
    interface OnShareCompleteListener {
        fun onShareComplete()
    }
}
