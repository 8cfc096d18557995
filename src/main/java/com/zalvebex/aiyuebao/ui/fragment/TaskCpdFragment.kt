package com.zalvebex.aiyuebao.ui.fragment

/**
 * File-level log tag taken from the class's simple name.
 */
private val TAG=TaskCpdFragment::class.java.simpleName
