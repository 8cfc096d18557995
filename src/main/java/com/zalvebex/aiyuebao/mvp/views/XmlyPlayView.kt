/*
 * Callbacks for unlocking: one confirms that unlock data was pushed, the other returns a list of
 * strings.
 */
package com.zalvebex.aiyuebao.mvp.views

interface XmlyPlayView : BaseView {
    fun pushXmlyUnlockMsgSuc()
    fun getXmlyUnlockMsgSuc(list: List<String>)
}
