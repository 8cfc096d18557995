/*
 * Exposes a fragment's xmlyPageAdapter property as a Kotlin mutable property reference. The get
 * and set methods read and write the property on the bound fragment, while the name, owner and
 * signature describe that property for reflection.
 */
package com.zalvebex.aiyuebao.ui.fragment

import com.zalvebex.aiyuebao.ui.adapter.XmlyPageAdapter
import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

/**
 * The fragment passed in becomes the receiver that get and set cast back to and act on.
 */
internal class XmlyPageAdapterReference(fragment: XmlyPageFragment) : MutablePropertyReference0(fragment) {
    override fun get(): Any? {
        return (receiver as XmlyPageFragment).xmlyPageAdapter
    }

    /**
     * The value is cast to XmlyPageAdapter, so null or any other type throws instead of being
     * stored.
     */
    override fun set(value: Any?) {
        (receiver as XmlyPageFragment).xmlyPageAdapter = value as XmlyPageAdapter
    }

    override val name: String
        get() = "xmlyPageAdapter"


    override fun getOwner(): KDeclarationContainer {
        return Reflection.getOrCreateKotlinClass(XmlyPageFragment::class.java)
    }

    override fun getSignature(): String {
        return "getXmlyPageAdapter()Lcom/zalvebex/aiyuebao/ui/adapter/XmlyPageAdapter;"
    }
}
