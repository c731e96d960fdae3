/*
 * Forwards both calls straight to NotificationHelper; @JvmStatic lets Java callers reach them on
 * the object without INSTANCE, and onFail is handed on unchanged.
 */
package com.didi.sdk.foundation.tools

import android.app.Activity

/**
 * Whether notifications are allowed, as the notification page shows it.
 */
object NotificationStatus {

    @JvmStatic
    fun isEnabled(): Boolean = NotificationHelper.isNotificationEnabled()

    @JvmStatic
    fun openSettings(activity: Activity, onFail: () -> Unit) = NotificationHelper.goToNotificationSettings(activity, onFail)
}
