/*
 * One callback with no arguments, called when submitting feedback succeeds.
 */
package com.zalvebex.aiyuebao.mvp.views

interface FeedbackView:BaseView {

    /**
     * 反馈成功
     */
    fun feedbackSuc()

}
