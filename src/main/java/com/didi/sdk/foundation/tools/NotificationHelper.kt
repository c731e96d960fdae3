/*
 * Works with the app's notifications through NotificationManagerCompat. build makes a notification
 * on the driver_order channel, and a tap on it starts the config's activity intent. notify creates
 * that channel on Android 8 and later before posting, so a built notification goes out through
 * notify. Nothing is posted while the driver has notifications turned off.
 */
package com.didi.sdk.foundation.tools

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.didi.sdk.business.api.AppConfigProvider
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
        // ACTION_APP_NOTIFICATION_SETTINGS and EXTRA_APP_PACKAGE exist only from Android 8; older
        // systems get the details page, named by a package: URI.
        val intent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.packageName))
        }
        // startActivity throws when no activity handles the intent; that exception, like any
        // other, ends in onFail.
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

    /**
     * A notification of the app: its text, whether a tap takes it down, its icon (0: the app's),
     * its priority and the intent a tap sends.
     */
    class NotificationConfig(
        val text: String,
        val autoCancel: Boolean,
        val iconRes: Int,
        val priority: Int,
        val intent: Intent
    )

    @JvmStatic
    fun build(config: NotificationConfig): Notification {
        val context = ContextProviderService.getInstance().context
        /**
         * A pending intent must state its mutability from Android 12, and FLAG_IMMUTABLE is
         * accepted on every version.
         */
        val pending = PendingIntent.getActivity(context, 0, config.intent, PendingIntent.FLAG_IMMUTABLE)
        /**
         * The priority applies before Android 8; from Android 8 on, the channel's importance
         * decides instead.
         */
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(if (config.iconRes != 0) config.iconRes else context.applicationInfo.icon)
            .setContentTitle(AppConfigProvider.getInstance().appName)
            .setContentText(config.text)
            .setAutoCancel(config.autoCancel)
            .setPriority(config.priority)
            .setContentIntent(pending)
            .build()
    }

    @JvmStatic
    fun notify(id: Int, notification: Notification) {
        val context = ContextProviderService.getInstance().context
        val manager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists leaves its importance as it was, so
            // IMPORTANCE_HIGH applies only when the channel is first made.
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, AppConfigProvider.getInstance().appName, NotificationManager.IMPORTANCE_HIGH))
        }
        if (manager.areNotificationsEnabled()) {
            manager.notify(id, notification)
        }
    }

    private const val CHANNEL_ID = "driver_order"
}
