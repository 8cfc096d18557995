/*
 * Callbacks for the friends hall: four of the five pass a FriendHallMsgBean, for hall info, the
 * direct-friend and overall contribution rankings, and today's contribution earnings. Cash-out
 * success carries no data.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.FriendHallMsgBean

interface FriendsView : BaseView {


    /**
     * 获取亲朋好友信息
     */
    fun getFriendsHallMsgSuc(data: FriendHallMsgBean)

    /**
     * 提现成功
     */
    fun getContributionOutToCashSuc()

    /**
     * 直接好友贡献榜
     */
    fun getContributionLeadersSuc(data: FriendHallMsgBean)

    /**
     * 好友贡献大榜
     */
    fun getContributionBigLeadersSuc(data: FriendHallMsgBean)

    /**
     * 好友贡献收益记录
     */
    fun getFriendsGiveTodayListSuc(data: FriendHallMsgBean)
}
