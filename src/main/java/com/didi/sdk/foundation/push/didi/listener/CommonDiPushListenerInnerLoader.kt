/*
 * Function object that loads CommonDiPushListener services and registers them with its owner when
 * invoked.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.business.api.push.CommonDiPushListener
import com.didichuxing.foundation.spi.ServiceLoader

internal class CommonDiPushListenerInnerLoader(private val owner: CommonDiPushListenerInner) : () -> Unit {
    override fun invoke() {
        loadListeners()
    }

    // Hands every registered CommonDiPushListener service to the owner.
    fun loadListeners() {
        // The lookup runs again on every invocation; this class keeps no result between calls.
        val serviceList = ServiceLoader.load(
            CommonDiPushListener::class.java
        )
        owner.addListeners(serviceList)
    }
}
