package com.zalvebex.aiyuebao.call.preference;

import android.net.Uri;

public class PreferenceUtil {

    /**
     * The base content URI below is built from this authority.
     */
    public static final String AUTHORITY = "com.zalvebex.aiyuebao";

    // 数据存储地址
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);

}
