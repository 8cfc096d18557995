/*
 * About screen that shows the app name and version, a back arrow, and links to the privacy policy
 * and the service agreement. initViewsAndEvents fills in the title bar and version text. It then
 * attaches a long-press handler to the icon that shows channel details in a toast. Last, it makes
 * this activity the click listener for the three tappable views. onClick routes taps by view id:
 * each link opens WebActivity with a web_title and web_url bundle, and the back arrow finishes the
 * activity.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bytedance.hume.readapk.HumeSDK
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ZalvebexApplication
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.common.Constant
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.utils.ToastUtil
import com.zalvebex.library.utils.CommonUtils
import com.zalvebex.library.utils.ConstantUtil
import kotlinx.android.synthetic.main.activity_aboutus.*
import kotlinx.android.synthetic.main.layout_title.*

class AboutusActivity : BaseActivity(), View.OnClickListener {
    // This layout supplies the views used below through synthetic properties, such as
    // tvAboutasVersion and iv_left_icon.
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_aboutus
    }

    // Returning false turns off the KitKat translucency option that the base class checks.
    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun initViewsAndEvents() {
        // The label is built by joining strings: the app_name resource, then " v", then the
        // version name read for the current context.
        tvAboutasVersion.text = getString(R.string.app_name) + " v" + ConstantUtil.getVersionName(context)
        tv_title.text = "关于我们"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        // 长按图标显示渠道信息
        ivAboutasIcon.setOnLongClickListener(object : View.OnLongClickListener {
            override fun onLongClick(v: View?): Boolean {
                // The long toast shows three lines: the CHANNEL_NAME meta-data value,
                // AppConfig.user_channel_ad, and the channel that HumeSDK reports for this
                // context.
                ToastUtil.showLong(
                    ZalvebexApplication.getContext(),
                    "自有渠道："
                        + CommonUtils.getAppMetaData(
                        ZalvebexApplication.getContext(),
                        "CHANNEL_NAME"

                    ) + "\n" +
                        " 广告代码位：" + AppConfig.user_channel_ad +
                        "\n" +
                        " 头条渠道：" + HumeSDK.getChannel(context)
                )
                // Returning true marks the long press as consumed.
                return true
            }
        })
        // Without this call none of the three views respond to taps, because onClick is reached
        // only through the listeners set there.
        initListener()
    }

    override fun onClick(v: View?) {
        // Because v is nullable, a null view matches no branch and the tap is ignored.
        when (v?.id) {
            R.id.tvAboutasPolicy -> {
                val bundle = Bundle()
                bundle.putString("web_title", getString(R.string.privacy_name))
                bundle.putString("web_url", Constant.PRIVACY_URL)
                // The two link branches differ only in the title string and the URL constant
                // placed in the bundle.
                readyGo(WebActivity::class.java, bundle)
            }
            R.id.tvAboutasService -> {
                val bundle = Bundle()
                bundle.putString("web_title", getString(R.string.register_name))
                bundle.putString("web_url", Constant.REGISTER_URL)
                readyGo(WebActivity::class.java, bundle)
            }
            // The back arrow only finishes this activity, which returns to whatever screen
            // launched it.
            R.id.iv_left_icon -> finish()
        }
    }

    // Registers this activity for the same three ids that onClick handles, so a new tappable view
    // needs both a listener here and a branch there.
    private fun initListener() {
        iv_left_icon.setOnClickListener(this)
        tvAboutasService.setOnClickListener(this)
        tvAboutasPolicy.setOnClickListener(this)
    }
}
