/*
 * Success and failure callbacks for loading this page's data; on success the data arrives as a
 * KylBean.
 */
package com.zalvebex.aiyuebao.mvp.views

import com.zalvebex.aiyuebao.mvp.model.KylBean

interface KuYinYuePageView : BaseView {
    /**
     * 获取酷音乐页面信息
     */
    fun getXfPageMsgSuc(data: KylBean)
    /**
     * 获取酷音乐页面信息失败
     */
    fun getXfPageMsgFail()
}
