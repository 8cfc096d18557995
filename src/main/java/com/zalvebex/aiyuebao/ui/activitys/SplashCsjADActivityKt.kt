/*
 * Declares a file-level tag string from SplashCsjADActivity's simple class name.
 */
package com.zalvebex.aiyuebao.ui.activitys

private val TAG : String = SplashCsjADActivity::class.java.simpleName
