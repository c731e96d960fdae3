/*
 * Keeps a push service's foreground notification in step with the push link state and broadcasts
 * that state. show maps a state code to one of three private display methods. Each one first
 * rechecks DiPushCenter.isConnected() and redirects when the live state disagrees, so the live
 * link wins over the passed code. It then swaps in the provider's notification under the shared id
 * and sends an online or offline broadcast, even if the swap failed.
 */
package com.didi.sdk.foundation.push.didi.notification

import android.app.Service
import com.didi.sdk.business.api.EventTracker
import com.didi.sdk.foundation.push.PushConfig2
import com.didi.sdk.foundation.push.didi.DiPushCenter
import com.didi.sdk.foundation.tools.BroadcastHelper
import com.didi.sdk.foundation.tools.NotificationHelper

/**
 * manage the push status notification displayed in notification bar.
 * The class will maintain only one notification, which can be updated to change
 * the status icon or message, cancel, re-create after cancelled.
 */
class PushConnStateNotification {
    // Falls back to the built-in provider when none is registered
    private val _provider: PushNotificationProvider by lazy {
         com.didichuxing.foundation.service.ServiceRegistry.lookup(PushNotificationProvider::class.java).get() ?: DefaultNotificationProvider()
    }

    /**
     * Codes are 0 for connecting, 1 for connected and -1 for disconnected. Any other value is
     * handled as connecting, so show(5, s) shows connected if DiPushCenter already reports a link.
     */
    fun show(state: Int, pushConnService: Service) {
        when(state) {
            0 -> {
                showConnectingNotification(pushConnService)
            }
            1 -> {
                showConnectedNotification(pushConnService)
            }
            -1 -> {
                showDisconnectedNotification(pushConnService)
            }
            else -> {

                showConnectingNotification(pushConnService)
            }
        }
    }

    private fun showConnectedNotification(service: Service) {
        // The redirects between the display methods end after one hop when isConnected() gives the
        // same answer on both checks.
        if (!DiPushCenter.isConnected()) {
            showConnectingNotification(service)
            return
        }


        // A null notification from the provider leaves the current foreground notification in
        // place, but the broadcast below is still sent.
        _provider.getSilentNotification()?.let {
            try {
                // The old notification is removed before the replacement is posted under the same
                // id.
                service.stopForeground(true)
                service.startForeground(notificationId, it)
            } catch (e: Exception) {
                EventTracker.getInstance().trackException("PushConnStateNotification", e)
                PushConfig2.logi(TAG, "Failed to showConnectedNotification.${e.localizedMessage}")
            }
        }

        sendPushConnectedBroadcast()
    }

    private fun showDisconnectedNotification(service: Service) {
        if (DiPushCenter.isConnected()) {
            showConnectedNotification(service)
            return
        }

        _provider.getDefaultNotification()?.let {
            try {
                service.stopForeground(true)
                service.startForeground(notificationId, it)
            } catch (e: Exception) {
                EventTracker.getInstance().trackException("PushConnStateNotification", e)
                PushConfig2.logi(TAG, "Failed to showDisconnectedNotification.${e.localizedMessage}")
            }
        }

        sendPushDisconnectedBroadcast()
    }

    private fun showConnectingNotification(service: Service) {
        if (DiPushCenter.isConnected()) {
            showConnectedNotification(service)
            return
        }

        _provider.getCustomNotification()?.let {
            try {
                service.stopForeground(true)
                service.startForeground(notificationId, it)
            } catch (e: Exception) {
                EventTracker.getInstance().trackException("PushConnStateNotification", e)
                PushConfig2.logi(TAG, "Failed to showConnectingNotification.${e.localizedMessage}")
            }
        }

        // Listeners see the connecting state as offline.
        sendPushDisconnectedBroadcast()
    }

    private fun sendPushConnectedBroadcast() {
        // Only the online broadcast depends on this config flag; the offline one is always sent.
        if (PushConfig2.isLinkStateBroadcastEnabled())
            BroadcastHelper.sendBroadcast("action_link_state_online")
    }

    private fun sendPushDisconnectedBroadcast() {
        BroadcastHelper.sendBroadcast("action_link_state_offline")
    }

    companion object {
        private const val TAG = "PushNotification -> "

        /**
         * Derived from the class object's hashCode, so it is the same for every instance in a
         * process and matches what cancelAll cancels.
         */
        @JvmStatic
        val notificationId = PushConnStateNotification::class.java.hashCode()

        @JvmStatic fun cancelAll() {
            NotificationHelper.cancelNotification(notificationId)
        }
    }
}
