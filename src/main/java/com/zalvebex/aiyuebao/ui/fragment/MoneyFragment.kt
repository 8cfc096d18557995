/*
 * Holds a two-tab strip over one container and swaps child fragments in it, hiding the current one
 * and adding or showing the chosen one. AppConfig.showAdFlag decides the layout. When the flag is
 * set, tab 0 shows a MainFragment and tab 1 an XmlyFragment; otherwise both tabs show the
 * XmlyFragment. currentFragment tracks what is on screen and curPosition tracks the last selected
 * tab. Visibility callbacks reach the MainFragment only while tab 0 is selected.
 */
package com.zalvebex.aiyuebao.ui.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.androidkun.xtablayout.XTabLayout
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_main_money.*

class MoneyFragment : BaseFragment(), XTabLayout.OnTabSelectedListener {
    override fun getContentViewLayoutID()= R.layout.fragment_main_money
    override fun initViewsAndEvents() {
        initView()
    }

    // Index of the last tab chosen through onTabSelected. It starts at 0 because the first tab's
    // fragment is the one initView puts in the container.
    private var curPosition = 0

    // Forwards the hide or show to the video page only when that page exists in this layout
    // (showAdFlag) and is the selected tab. A background video tab therefore does not start
    // playing when this fragment is shown.
    override fun onHiddenChanged(hidden: Boolean) {
        if(AppConfig.showAdFlag) {
            if (curPosition == 0) {
                mainFragment?.onHiddenChanged(hidden)
            }
        }
        super.onHiddenChanged(hidden)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Unlike onHiddenChanged, this does not test showAdFlag. When the flag is off,
        // mainFragment stays null unless selectVedio created it, and then the ?. call does
        // nothing.
        if(curPosition == 0){
            mainFragment?.setUserVisibleHint(isVisibleToUser)
        }
    }

    // The child fragment now shown in fragment_container; addOrShowFragment hides it before
    // showing another.
    private var currentFragment: Fragment? = null
    private fun initView() {
        if(AppConfig.showAdFlag) {
            if (mainFragment == null){
                mainFragment = MainFragment()
            }
            // The isAdded test keeps a repeated call from adding the same instance twice. The
            // fragment is added without a tag, so later switches reach it through isAdded rather
            // than findFragmentByTag.
            if (!mainFragment!!.isAdded) {
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, mainFragment!!)
                    .commitAllowingStateLoss()
                currentFragment = mainFragment
            }
            // Both branches add exactly two tabs. The listener is attached only after the tabs
            // exist, so adding them here does not go through onTabSelected; the starting fragment
            // is the one added directly above.
            xtFragmentMoney.setxTabDisplayNum(2)
            var vedioTab = xtFragmentMoney.newTab()
            vedioTab.setText("视频")
            var xsTab= xtFragmentMoney.newTab()
            xsTab.setText("听书")
            xtFragmentMoney.addTab(vedioTab)
            xtFragmentMoney.addTab(xsTab)
            xtFragmentMoney.addOnTabSelectedListener(this)
        }else {
            if (xmlyGameFragment == null){
                xmlyGameFragment = XmlyFragment()
            }
            if (!xmlyGameFragment!!.isAdded) {
                childFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, xmlyGameFragment!!)
                    .commitAllowingStateLoss()
                currentFragment = xmlyGameFragment
            }
            xtFragmentMoney.setxTabDisplayNum(2)
            var xsTab= xtFragmentMoney.newTab()
            xsTab.setText("听书")
            var gameTab= xtFragmentMoney.newTab()
            gameTab.setText("游戏")
            xtFragmentMoney.addTab(xsTab)
            xtFragmentMoney.addTab(gameTab)
            xtFragmentMoney.addOnTabSelectedListener(this)
        }
    }

    // Created lazily and kept for the life of this fragment, so switching tabs reuses the same
    // instances.
    private var mainFragment: Fragment? = null
    private var xmlyGameFragment: Fragment? = null

    // Needs currentFragment to be set, which initView does, because this always hides the current
    // fragment. Picking the fragment already on screen returns early. Otherwise the target is
    // added with its tag on first use, or shown if already present. commitAllowingStateLoss lets
    // this run after state is saved, but such a change may not survive a restore.
    private fun addOrShowFragment(fm: FragmentManager, fragment: Fragment, tag: String) {
        if (currentFragment == fragment) {
            return
        }
        val ft = fm.beginTransaction()
        if (!fragment.isAdded && fm.findFragmentByTag(tag) == null) {
            ft.hide(currentFragment!!).add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss()
        }else {
            ft.hide(currentFragment!!).show(fragment).commitAllowingStateLoss()
        }
        currentFragment = fragment
    }

    // Selects tab 0 and switches straight to the video page, creating it if this layout had not
    // done so.
    fun selectVedio(){
        xtFragmentMoney.getTabAt(0)?.select()
        if (mainFragment == null){
            mainFragment = MainFragment()
        }
        addOrShowFragment(childFragmentManager, mainFragment!!, FRAGMENT_TAG_VIDEO)
    }

    fun selectBook(){

    }

    // Selects tab 1 and switches to the XmlyFragment, creating it if needed.
    fun selectXmly(){
        xtFragmentMoney.getTabAt(1)?.select()
        if (xmlyGameFragment == null){
            xmlyGameFragment = XmlyFragment()
        }
        addOrShowFragment(childFragmentManager, xmlyGameFragment!!, FRAGMENT_TAG_XMLY)
    }

    override fun onTabReselected(tab: XTabLayout.Tab) {

    }

    override fun onTabUnselected(tab: XTabLayout.Tab) {

    }

    // Example: with showAdFlag set, tapping tab 1 hides the MainFragment, shows the XmlyFragment
    // and sets curPosition to 1. After that, visibility callbacks no longer reach the video. With
    // the flag off, positions 0 and 1 both show the XmlyFragment.
    override fun onTabSelected(tab: XTabLayout.Tab) {
        when(tab.position){
            0->{
                if(AppConfig.showAdFlag){
                    if (mainFragment == null){
                        mainFragment = MainFragment()
                    }
                    addOrShowFragment(childFragmentManager, mainFragment!!, FRAGMENT_TAG_VIDEO)

                }else {
                    if (xmlyGameFragment == null){
                        xmlyGameFragment = XmlyFragment()
                    }
                    addOrShowFragment(childFragmentManager, xmlyGameFragment!!, FRAGMENT_TAG_XMLY)
                }
            }
            1-> {
                if (xmlyGameFragment == null){
                    xmlyGameFragment = XmlyFragment()
                }
                addOrShowFragment(childFragmentManager, xmlyGameFragment!!, FRAGMENT_TAG_XMLY)
            }
        }
        curPosition = tab.position
    }

    // Tags passed to addOrShowFragment, which attaches them to newly added fragments and also
    // looks fragments up by them.
    companion object {
        const val FRAGMENT_TAG_GAME = "FRAGMENT_TAG_GAME" // 游戏
        const val FRAGMENT_TAG_KYL = "FRAGMENT_TAG_KYL"
        const val FRAGMENT_TAG_XMLY = "FRAGMENT_TAG_XMLY" // 喜马拉雅
        const val FRAGMENT_TAG_BOOKSTORE = "FRAGMENT_TAG_BOOKSTORE"
        const val FRAGMENT_TAG_NEWS = "FRAGMENT_TAG_NEWS"
        const val FRAGMENT_TAG_VIDEO = "FRAGMENT_TAG_VIDEO" // 视频
    }

}
