/*
 * Function object that, when invoked, loads CommonDiPushListener services and passes them to an
 * HhCommonDiPushListenerInner owner.
 */
package com.didi.sdk.foundation.push.didi.listener

import com.didi.sdk.business.api.push.CommonDiPushListener
import com.didichuxing.foundation.spi.ServiceLoader

internal class HhCommonDiPushListenerInnerLoader(private val owner: HhCommonDiPushListenerInner) : () -> Unit {
    override fun invoke() {
        loadListeners()
    }

    // Hands every registered CommonDiPushListener service to the owner.
    fun loadListeners() {
        // Queries the same service type as CommonDiPushListenerInnerLoader; only the owner type
        // differs.
        val serviceList = ServiceLoader.load(
            CommonDiPushListener::class.java
        )
        owner.addListeners(serviceList)
    }
}
