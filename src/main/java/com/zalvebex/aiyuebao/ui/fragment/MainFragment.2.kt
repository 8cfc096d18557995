/*
 * Hosts the video feed as a child fragment and resumes its playback whenever this fragment becomes
 * visible, either through the pager's visibility hint or by being shown after a hide.
 * initViewsAndEvents must run first, because the play calls cast vedioPlayFragment to
 * MainVideoRecycleFragment and the host activity to MainActivity.
 */
package com.zalvebex.aiyuebao.ui.fragment

import android.view.View
import androidx.fragment.app.Fragment

import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.common.AppConfig
import com.zalvebex.aiyuebao.ui.fragment.base.BaseFragment

private val TAG = MainFragment::class.java.simpleName

class MainFragment : BaseFragment() {
    override fun getContentViewLayoutID() = R.layout.fragment_main
    override fun initViewsAndEvents() {
        // Until this runs, the field holds a plain Fragment, so the visibility callbacks that cast
        // it depend on this having run.
        vedioPlayFragment = MainVideoRecycleFragment()
        childFragmentManager.beginTransaction().add(R.id.videoPlayer, vedioPlayFragment).commit()
    }

    fun reload(){
        if(vedioPlayFragment != null && vedioPlayFragment is MainVideoRecycleFragment){
            (vedioPlayFragment as MainVideoRecycleFragment).reload()
        }
    }

    /**
     * Shows or removes the video view. view is null before the child's view exists, and then
     * nothing changes. Showing the view also resets AppConfig.showAdFlagChange to false.
     */
    fun showAd(showAdFlag:Boolean){
        if(isAdded){
            if(showAdFlag){
                vedioPlayFragment.view?.visibility = View.VISIBLE
                AppConfig.showAdFlagChange = false
            }else{
                vedioPlayFragment.view?.visibility = View.GONE
            }
        }
    }

    var vedioPlayFragment = Fragment()
    /**
     * On becoming visible, this turns off canScroll on the host activity's mainViewPager and
     * resumes the video. Becoming invisible does nothing here.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isAdded) {
                if (isVisibleToUser) {
                    (activity as MainActivity).mainViewPager.canScroll = false
                    (vedioPlayFragment as MainVideoRecycleFragment).mainVideoViewPager.play()
                }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if(isAdded) {
                if (!hidden ) {
                    (activity as MainActivity).mainViewPager.canScroll = false
                    (vedioPlayFragment as MainVideoRecycleFragment).mainVideoViewPager.play()
                }
        }
    }
}
