/*
 * Supplies the PushNotificationProvider, using the one registered in ServiceRegistry and falling
 * back to the default implementation otherwise.
 */
package com.didi.sdk.foundation.push.didi.notification

import com.didichuxing.foundation.service.ServiceRegistry

/**
 * 优先使用注册的 PushNotificationProvider，没有时使用默认实现
 */
internal class PushConnStateProviderLambda(private val owner: PushConnStateNotification) : () -> PushNotificationProvider {
    override fun invoke(): PushNotificationProvider {
        // When the lookup yields null, a new default instance is built on every call.
        return ServiceRegistry.getService<PushNotificationProvider>(PushNotificationProvider::class.java).orNull()
            ?: DefaultPushNotificationProvider()
    }
}
