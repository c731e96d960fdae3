/*
 * Function object that, when invoked, loads DmcDiPushListener services and passes them to an
 * HhDmcDiPushListenerInner owner.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.business.api.push.DmcDiPushListener
import com.didichuxing.foundation.spi.ServiceLoader

internal class HhDmcDiPushListenerInnerLoader(private val owner: HhDmcDiPushListenerInner) : () -> Unit {
    override fun invoke() {
        loadListeners()
    }

    // Hands every registered DmcDiPushListener service to the owner.
    fun loadListeners() {
        // Queries the same service type as DmcDiPushListenerInnerLoader; only the owner type
        // differs.
        val serviceList = ServiceLoader.load(
            DmcDiPushListener::class.java
        )
        owner.addListeners(serviceList)
    }
}
