/*
 * Serializable holder of two nullable string lists, each defaulting to null.
 */
package com.zalvebex.aiyuebao.mvp.model

import java.io.Serializable

data class CodeBean(
    val csjArr: MutableList<String>? = null,
    val ylhArr : MutableList<String>? = null
): Serializable
