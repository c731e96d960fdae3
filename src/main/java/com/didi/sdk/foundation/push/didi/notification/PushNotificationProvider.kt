/*
 * Declares the push connection's three status notifications as a registry service interface; each
 * getter may return null.
 */
package com.didi.sdk.foundation.push.didi.notification

import android.app.Notification
import com.didichuxing.foundation.registry.annotation.ServiceInterface

/**
 * The status notifications of the push connection: connected (silent), disconnected (default)
 * and connecting (custom). A flavour may bind its own.
 */
@ServiceInterface
interface PushNotificationProvider {
    fun getSilentNotification(): Notification?

    fun getDefaultNotification(): Notification?

    fun getCustomNotification(): Notification?
}
