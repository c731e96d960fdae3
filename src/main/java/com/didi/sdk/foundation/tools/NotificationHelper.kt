package com.didi.sdk.foundation.tools

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.didi.sdk.business.api.ContextProviderService

/**
 * The app's notifications in the notification bar: whether it may post them, the system page
 * where the driver allows them, and taking one down.
 */
object NotificationHelper {

    @JvmStatic
    fun isNotificationEnabled(): Boolean =
        NotificationManagerCompat.from(ContextProviderService.getInstance().context).areNotificationsEnabled()

    /**
     * Opens the app's notification settings (its details page before Android 8); [onFail] runs
     * when no such page opens.
     */
    @JvmStatic
    fun goToNotificationSettings(activity: Activity, onFail: () -> Unit) {
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        }
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            onFail()
        }
    }

    @JvmStatic
    fun cancelNotification(id: Int) {
        NotificationManagerCompat.from(ContextProviderService.getInstance().context).cancel(id)
    }
}
