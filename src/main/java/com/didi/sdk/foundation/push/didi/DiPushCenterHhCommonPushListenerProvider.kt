/*
 * Singleton function object supplying the Hh variant of the common push listener; invoke forwards
 * to the named factory.
 */
package com.didi.sdk.foundation.push.didi

import com.didi.sdk.foundation.push.didi.listener.HhCommonDiPushListenerInner

internal object DiPushCenterHhCommonPushListenerProvider : () -> HhCommonDiPushListenerInner {
    override fun invoke(): HhCommonDiPushListenerInner {
        return createCommonPushListenerHh()
    }

    fun createCommonPushListenerHh(): HhCommonDiPushListenerInner {
        // Builds a new instance on each call.
        return HhCommonDiPushListenerInner()
    }
}
