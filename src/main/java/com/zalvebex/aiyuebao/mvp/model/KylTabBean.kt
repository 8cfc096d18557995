/*
 * Serializable holder of a string, an Int and a RootArr list, all required.
 */
package com.zalvebex.aiyuebao.mvp.model

import java.io.Serializable

data class KylTabBean(
    val payUrl: String,
    val rootArr: List<RootArr>,
    val showAdCount: Int
): Serializable
