/*
 * Builds the push connection's three status notifications, all alike except for their text. Silent
 * uses the connected text, default uses the disconnected text and custom uses the connecting text.
 * Each is built on the push_state channel, with the app's icon and name, as an ongoing
 * notification.
 */
package com.didi.sdk.foundation.push.didi.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.didi.sdk.business.api.ContextProviderService
import com.peltelin.driver.R

/**
 * The app's status notifications of the push connection, on a quiet channel of their own.
 */
internal class DefaultNotificationProvider : PushNotificationProvider {

    override fun getSilentNotification(): Notification? = build(R.string.push_state_connected)

    override fun getDefaultNotification(): Notification? = build(R.string.push_state_disconnected)

    override fun getCustomNotification(): Notification? = build(R.string.push_state_connecting)

    private fun build(text: Int): Notification {
        val context = ContextProviderService.getInstance().context
        // Channels exist only from Android 8. Creating the channel again on each build is
        // harmless, and IMPORTANCE_LOW shows these notifications without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.getString(R.string.push_state_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        // setOngoing keeps the driver from swiping the status away. The channel id must match the
        // one created above, or Android 8 and later won't post the notification.
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(context.applicationInfo.icon)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(text))
            .setOngoing(true)
            .build()
    }

    companion object {
        private const val CHANNEL_ID = "push_state"
    }
}
