/*
 * Hosts the download-and-try task page: a pager with one tab, or two when
 * AppConfig.useAppCpdModelShow is set, linked to an XTabLayout. Creating the page clears the app
 * cache. The system back key and the toolbar back icon both go through backDialog, which asks for
 * confirmation because leaving resets the current task state. The dialog instance is kept in a
 * field so its own click listener can dismiss it.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.androidkun.xtablayout.XTabLayout
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.adapter.MessageFragAdapter
import com.zalvebex.aiyuebao.ui.fragment.TaskCpdFragment
import com.zalvebex.aiyuebao.ui.fragment.TaskCpdHistoryFragment
import com.zalvebex.aiyuebao.ui.widgets.CustomDialogAsApple
import com.zalvebex.aiyuebao.ui.widgets.DialogListener
import com.zalvebex.aiyuebao.ui.widgets.MyViewPager
import com.zalvebex.aiyuebao.utils.CacheUtil

/**
 * @Description:任务页
 */
class TaskCpdActivity : BaseActivity(), View.OnClickListener {
    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_task_cpd
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    override fun initViewsAndEvents() {
        findViewById<TextView>(R.id.tv_title).text = "下载试玩任务"
        findViewById<ImageView>(R.id.iv_left_icon).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_left_icon).setImageResource(R.mipmap.ic_arrow_back)
        // Runs on every creation of this page, before the tabs are built.
        CacheUtil.clearAllCache(context)
        initViewAndData()
        initListener()
    }

    /**
     * Holds the confirmation dialog most recently built by backDialog; each call replaces it, and
     * onDestroy drops the reference.
     */
    private var cdaa: CustomDialogAsApple? = null
    override fun onDestroy() {
        super.onDestroy()
        cdaa = null
    }

    override fun onBackPressed() {
        // Back does not finish the page directly; it only shows the confirmation dialog.
        this.backDialog()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left_icon -> {
                this.backDialog()
            }
        }

    }


    private fun initListener() {
        findViewById<ImageView>(R.id.iv_left_icon).setOnClickListener(this)
    }

    private fun initViewAndData() {
        val titles: MutableList<String> = mutableListOf()
        val fragments: MutableList<Fragment> = mutableListOf()
        titles.add("每日精选")
        fragments.add(TaskCpdFragment())
        // The history tab is added only when this flag is set; otherwise the tab strip is hidden
        // and the pager holds a single page.
        if (AppConfig.useAppCpdModelShow) {
            titles.add("获取更多金币")
            fragments.add(TaskCpdHistoryFragment())
            findViewById<XTabLayout>(R.id.xtTaskCpd).visibility = View.VISIBLE
        } else {
            findViewById<XTabLayout>(R.id.xtTaskCpd).visibility = View.GONE
        }
        findViewById<XTabLayout>(R.id.xtTaskCpd).overScrollMode = View.OVER_SCROLL_NEVER
        val msgFragAdapter = MessageFragAdapter(
            supportFragmentManager, fragments, titles
        )
        findViewById<MyViewPager>(R.id.vpTaskCpd).adapter = msgFragAdapter
        // Tab display count follows the page count, 1 or 2 depending on the flag above.
        findViewById<XTabLayout>(R.id.xtTaskCpd).setxTabDisplayNum(titles.size)
        findViewById<XTabLayout>(R.id.xtTaskCpd).setupWithViewPager(findViewById<MyViewPager>(R.id.vpTaskCpd))
    }

    fun selectTwoFragment() {
        // Page index 1 is the history tab, which exists only if AppConfig.useAppCpdModelShow was
        // true when the pager was built.
        findViewById<MyViewPager>(R.id.vpTaskCpd).setCurrentItem(1, true)
    }


    private fun backDialog() {
        // Any dialog button first dismisses the dialog; only the right ("确定") button then finishes
        // the page, so the left button just closes the dialog.
        cdaa = CustomDialogAsApple(this, object : DialogListener() {
            override fun onClick(dialog: View) {
                cdaa?.let {
                    if (it.isShowing) {
                        it.dismiss()
                    }
                }
                when (dialog.id) {
                    R.id.dialog_btn_right -> {
                        //点击确定
                        this@TaskCpdActivity.finish()
                    }
                }
            }
        })
        cdaa!!.setTitle("提示")
        cdaa!!.setContent("退出当前页面将会重置当前任务状态")
        cdaa!!.setLeft("取消")
        cdaa!!.setRight("确定")
        cdaa!!.show()
    }
}
