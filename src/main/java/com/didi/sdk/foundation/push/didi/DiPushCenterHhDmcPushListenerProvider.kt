/*
 * Singleton function object supplying the Hh variant of the DMC push listener, through either
 * invoke or the factory method.
 */
package com.didi.sdk.foundation.push.didi

import com.didi.sdk.foundation.push.didi.listener.HhDmcDiPushListenerInner

internal object DiPushCenterHhDmcPushListenerProvider : () -> HhDmcDiPushListenerInner {
    override fun invoke(): HhDmcDiPushListenerInner {
        return createDmcPushListenerHh()
    }

    fun createDmcPushListenerHh(): HhDmcDiPushListenerInner {
        // Never reused: constructed on each call.
        return HhDmcDiPushListenerInner()
    }
}
