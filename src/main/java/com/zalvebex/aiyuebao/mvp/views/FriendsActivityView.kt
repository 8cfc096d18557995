/*
 * Two callbacks take the same FriendHallMsgBean type, so direct-friend and indirect-friend results
 * reach an implementer through separate methods.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.FriendHallMsgBean

interface FriendsActivityView : BaseView {


    /**
     * 获取直接好友信息
     */
    fun onDirectFriendsSuc(data: FriendHallMsgBean)

    /**
     * 获取间接好友信息
     */
    fun onIndirectFriendsSuc(data: FriendHallMsgBean)
}
