/*
 * Hosts one fragment in flWrapper, chosen by the integer "wrapper_type" extra, and sets the title
 * bar to match it. getBundleExtras stores the type. initViewsAndEvents then builds the page and
 * attaches the listeners, in that order. For type 2 a "玩法规则" subtitle is shown. Tapping it opens a
 * BonusDialog filled with rules read from the hosted FriendsFragment.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.fragment.FriendsFragment
import com.zalvebex.aiyuebao.ui.fragment.KuYinYueFragment
import com.zalvebex.aiyuebao.ui.fragment.RsNewsFragment
import com.zalvebex.aiyuebao.ui.fragment.WzFragment
import com.zalvebex.aiyuebao.ui.widgets.BonusDialog
import com.zalvebex.aiyuebao.ui.widgets.DialogListener
import com.zalvebex.aiyuebao.ui.widgets.seekbar.BubbleUtils
import kotlinx.android.synthetic.main.activity_wrapper.*

/**
 * 复用
 */
class WrapperActivity:BaseActivity(),View.OnClickListener {
    private var currentFragment: Fragment? = null
    // Defaults to 0 when the extra is missing. initPage handles only 0, 2, 3 and 4.
    private var wrapperType = 0
    private var bonusDialog: BonusDialog? = null

    override fun getContentViewLayoutID()= R.layout.activity_wrapper

    override fun isApplyKitKatTranslucency()=false

    override fun initViewsAndEvents() {
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        initPage()
        initListener()
    }

    override fun getBundleExtras(extras: Bundle?) {
        super.getBundleExtras(extras)
        if (extras != null){
            wrapperType =  extras.getInt("wrapper_type",0)
        }
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_left_icon->{
                finish()
            }
            R.id.tv_right_subtitle->{
                ruleDialog()
            }
        }
    }



    private fun initPage() {
        when(wrapperType){
            0->{
                // Type 0 hides the bar but keeps its space, and sets the bar's height to 30 dp.
                layoutWrapper.visibility = View.INVISIBLE
                val params = layoutWrapper.layoutParams
                params.height = BubbleUtils.dp2px(30)
                tv_title.text = "新闻"
                currentFragment = RsNewsFragment()
            }
            2->{
                tv_right_subtitle.visibility = View.VISIBLE
                tv_right_subtitle.text = "玩法规则"
                tv_right_subtitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_666))
                tv_right_subtitle.setOnClickListener(this)
                tv_title.text = "瓜分百万现金福利"
                // Type 2 is the only case that gives tv_right_subtitle a click listener.
                // ruleDialog relies on this when it casts to FriendsFragment.
                currentFragment = FriendsFragment(true)
            }
            3->{
                tv_title.text = "来电秀"
                currentFragment = KuYinYueFragment()
            }
            4->{
                // GONE removes the bar's space entirely, so the fragment fills the screen for type
                // 4.
                layoutWrapper.visibility = View.GONE
                currentFragment = WzFragment(true)
            }
        }
        // Any other type, for example 1, leaves no fragment set and throws here.
        if (currentFragment==null) throw KotlinNullPointerException()
        //初始化Fragment
        if (!currentFragment!!.isAdded) supportFragmentManager.beginTransaction().add(R.id.flWrapper, currentFragment!!).commitAllowingStateLoss()
    }
    private fun initListener(){
        iv_left_icon.setOnClickListener (this)
    }

    private fun ruleDialog() {
        if (currentFragment == null) return
        val friendsFragment = currentFragment as FriendsFragment
        val friendsHallMsgBean = friendsFragment.mFriendsHallMsgBean
        // No dialog opens until the fragment has rules loaded.
        if (friendsHallMsgBean?.rules == null) return
        // Each tap builds a new dialog and replaces the field. Its button dismisses the dialog
        // only while the activity is not finishing and the dialog is showing.
        bonusDialog = BonusDialog(this, object : DialogListener() {
            override fun onClick(v: View) {
                val id = v.id
                if (id == R.id.btn_submit) {
                    if (!this@WrapperActivity.isFinishing && bonusDialog != null) {
                        if (bonusDialog!!.isShowing) {
                            if (bonusDialog == null) throw KotlinNullPointerException()
                            bonusDialog!!.dismiss()
                        }
                    }
                }
            }
        })
        bonusDialog!!.setTitle("玩法规则")
        if (friendsHallMsgBean == null) throw KotlinNullPointerException()
        // The dialog's content is the rules text from the fragment's data.
        bonusDialog!!.setContent(friendsHallMsgBean.rules ?: throw KotlinNullPointerException())
        bonusDialog!!.setBtnStr("知道了")
        bonusDialog!!.show()
    }

}
