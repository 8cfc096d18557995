/*
 * Serializable record of eight required non-null strings, so that KylTabBean's list of these can
 * also be serialized.
 */
package com.zalvebex.aiyuebao.mvp.model

import java.io.Serializable

data class RootArr(
    val desc: String,
    val detimg: String,
    val id: String,
    val intro: String,
    val name: String,
    val simg: String,
    val targetid: String,
    val type: String
): Serializable
