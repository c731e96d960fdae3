/*
 * Function object that loads DmcDiPushListener services and registers them with its owner when
 * invoked.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.business.api.push.DmcDiPushListener
import com.didichuxing.foundation.spi.ServiceLoader

internal class DmcDiPushListenerInnerLoader(private val owner: DmcDiPushListenerInner) : () -> Unit {
    override fun invoke() {
        loadListeners()
    }

    // Hands every registered DmcDiPushListener service to the owner.
    fun loadListeners() {
        // The lookup repeats on every invocation; this class keeps no result between calls.
        val serviceList = ServiceLoader.load(
            DmcDiPushListener::class.java
        )
        owner.addListeners(serviceList)
    }
}
