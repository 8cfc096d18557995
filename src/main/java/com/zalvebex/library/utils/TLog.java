package com.zalvebex.library.utils;

import com.zalvebex.aiyuebao.utils.LogUtil;

/**
 * Tagged logging; the app's LogUtil does the work.
 */
public class TLog {

    public static void d(String tag, String msg) {
        LogUtil.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        LogUtil.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogUtil.e(tag, msg);
    }
}
