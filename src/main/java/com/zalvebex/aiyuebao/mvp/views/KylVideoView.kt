/*
 * Declares no methods of its own, so implementers get only what BaseView declares.
 */
package com.zalvebex.aiyuebao.mvp.views

interface KylVideoView : BaseView {

}
