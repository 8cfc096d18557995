/*
 * Shows direct and indirect friends as two pages under tabs, with pull-to-refresh. initRecy builds
 * two RecyclerViews, each with an adapter over a list this activity owns, and hands them to a
 * pager adapter. The presenter returns results through onDirectFriendsSuc or onIndirectFriendsSuc.
 * Each one refills its list in place, notifies its adapter and ends any running refresh. Direct
 * friends load at start. Indirect friends load when their page is first selected while empty. A
 * refresh reloads only the page in view, and only when a user ID is stored.
 */
package com.zalvebex.aiyuebao.ui.activitys

import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalvebex.aiyuebao.R
import com.zalvebex.aiyuebao.manager.UserManager
import com.zalvebex.aiyuebao.mvp.model.FriendHallMsgBean
import com.zalvebex.aiyuebao.mvp.presenters.FriendsActivityPresenter
import com.zalvebex.aiyuebao.mvp.views.FriendsActivityView
import com.zalvebex.aiyuebao.ui.activitys.base.BaseActivity
import com.zalvebex.aiyuebao.ui.adapter.FriendsInvitedAdapter
import com.zalvebex.aiyuebao.ui.adapter.FriendsPagerAdapter
import kotlinx.android.synthetic.main.activity_friends.*

class FriendsActivity : BaseActivity(), View.OnClickListener, FriendsActivityView, OnRefreshListener {

    private val friendsActivityPresenter by lazy {  FriendsActivityPresenter() }

    private var viewPagerAdapter: FriendsPagerAdapter? = null
    private val recyList = mutableListOf<RecyclerView>()
    private var directAdapter: FriendsInvitedAdapter? = null
    private var indirectAdapter: FriendsInvitedAdapter? = null

    // 直接亲友数据
    private var directData = ArrayList<FriendHallMsgBean.ListBean>()
    // 间接亲友数据
    private var indirectData = ArrayList<FriendHallMsgBean.ListBean>()

    override fun onDestroy() {
        super.onDestroy()
        // Detaching after super.onDestroy means the presenter gives up its view when the screen
        // goes away.
        friendsActivityPresenter.detachView()
    }

    override fun getContentViewLayoutID(): Int {
        return R.layout.activity_friends
    }

    // attachView must come before getDirectFriends so the direct-friends result has a view to
    // reach.
    override fun initViewsAndEvents() {
        tv_title.text = "亲友团详情"
        iv_left_icon.visibility = View.VISIBLE
        iv_left_icon.setImageResource(R.mipmap.ic_arrow_back)
        friendsActivityPresenter.attachView(this)
        initListener()
        initRecy()
        friendsActivityPresenter.getDirectFriends()
    }

    private fun initRecy() {
        // Both pages inflate the same layout with no parent, and the cast requires that layout's
        // root to be a RecyclerView.
        val recyFriends = View.inflate(this.mContext, R.layout.item_friends_recy, null) as RecyclerView
        val recyWorld = View.inflate(this.mContext, R.layout.item_friends_recy, null) as RecyclerView
        recyFriends.addItemDecoration(DividerItemDecoration(this.mContext, LinearLayoutManager.VERTICAL))
        recyWorld.addItemDecoration(DividerItemDecoration(this.mContext, LinearLayoutManager.VERTICAL))

        directAdapter = FriendsInvitedAdapter(this.mContext,directData)
        indirectAdapter = FriendsInvitedAdapter(mContext, indirectData)
        recyFriends.adapter = directAdapter
        recyWorld.adapter = indirectAdapter
        // Index 0 is direct and index 1 is indirect, matching titleList. onPageSelected and
        // onRefresh both rely on this order.
        recyList.add(recyFriends)
        recyList.add(recyWorld)
        val titleList = arrayListOf("直接亲友","间接亲友")
        viewPagerAdapter = FriendsPagerAdapter(titleList,recyList)
        view_pager_friends.adapter = viewPagerAdapter
        view_pager_friends.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // The first swipe to page 1 fetches indirect friends because that list is empty. Later
            // visits skip the fetch unless the list is still empty, for example after an empty
            // result.
            override fun onPageSelected(position: Int) {
                if(position==0){
                    if(directData.size<=0){
                        friendsActivityPresenter.getDirectFriends()
                    }
                }else{
                    if(indirectData.size<=0){
                        friendsActivityPresenter.getIndirectFriends()
                    }
                }
            }
        })
        // Links the tab strip to the pager so tab selection and swiping stay in step.
        tab_friends.setupWithViewPager(view_pager_friends)
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_left_icon -> {
                finish()
            }
        }
    }

    override fun isApplyKitKatTranslucency(): Boolean {
        return false
    }

    private fun initListener() {
        iv_left_icon.setOnClickListener(this)
        srl_my.setOnRefreshListener(this)
    }


    //获取直接亲友的内容成功
    override fun onDirectFriendsSuc(data: FriendHallMsgBean) {
        // The refresh ends as a success even when this load came from startup or a page change,
        // not from a pull.
        srl_my.finishRefresh(true)
        directData.clear()
        directData.addAll(data.list)
        directAdapter?.notifyDataSetChanged()
    }

    //获取间接亲友的内容成功
    override fun onIndirectFriendsSuc(data: FriendHallMsgBean) {
        srl_my.finishRefresh(true)
        indirectData.clear()
        indirectData.addAll(data.list)
        indirectAdapter?.notifyDataSetChanged()
    }


    // The request follows view_pager_friends.currentItem, so it reloads only the list in view.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val userID = UserManager.getInstance().getUserID()
        if (userID.isNotEmpty()) {
            if(view_pager_friends.currentItem==0){
                friendsActivityPresenter.getDirectFriends()
            }else{
                friendsActivityPresenter.getIndirectFriends()
            }
        }else{
            // With no user ID, the pull ends at once as a failure and no request is sent.
            srl_my.finishRefresh(false)
        }
    }
}
