/*
 * Singleton function object supplying the common push listener; invoking it and calling the
 * factory method behave identically.
 */
package com.didi.sdk.foundation.push.didi

import com.didi.sdk.foundation.push.didi.listener.CommonDiPushListenerInner

internal object DiPushCenterCommonPushListenerProvider : () -> CommonDiPushListenerInner {
    override fun invoke(): CommonDiPushListenerInner {
        return createCommonPushListener()
    }

    fun createCommonPushListener(): CommonDiPushListenerInner {
        // Builds a fresh instance on each call.
        return CommonDiPushListenerInner()
    }
}
