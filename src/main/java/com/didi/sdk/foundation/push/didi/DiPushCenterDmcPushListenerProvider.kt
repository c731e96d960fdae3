/*
 * Singleton function object supplying the DMC push listener; invoke simply forwards to the named
 * factory method.
 */
package com.didi.sdk.foundation.push.didi

import com.didi.sdk.foundation.push.didi.listener.DmcDiPushListenerInner

internal object DiPushCenterDmcPushListenerProvider : () -> DmcDiPushListenerInner {
    override fun invoke(): DmcDiPushListenerInner {
        return createDmcPushListener()
    }

    /**
     * Each call returns a new, uncached instance.
     */
    fun createDmcPushListener(): DmcDiPushListenerInner {
        return DmcDiPushListenerInner()
    }
}
