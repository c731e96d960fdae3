/*
 * Keeps the DiPush connection's status on screen. Each show call in the companion starts this
 * service with the state as an extra, and onStartCommand hands that state to
 * PushConnStateNotification. connect first shows the connecting state, then asks TPushManager to
 * connect and tells DiPushCenter that the push has started. disconnect stops the service and
 * cancels the notifications but leaves the connection open, while stop closes the TPushManager
 * connection without touching the notification.
 */
package com.didi.sdk.foundation.push.didi.connection

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.foundation.push.didi.DiPushCenter
import com.didi.sdk.foundation.push.didi.notification.PushConnStateNotification
import com.didi.sdk.tpush.manager.TPushManager

/**
 * The foreground service of the DiPush connection: it holds the status notification of the
 * connection (connecting 0, connected 1, disconnected -1). Its companion opens and closes the
 * connection.
 */
class PushConnService : Service() {

    private val notification = PushConnStateNotification()

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A missing intent or a missing extra both fall back to 0, the connecting state.
        notification.show(intent?.getIntExtra(EXTRA_STATE, 0) ?: 0, this)
        // The service is not recreated after its process is killed; the next show call starts it
        // again.
        return START_NOT_STICKY
    }

    companion object {
        private const val EXTRA_STATE = "state"

        fun connect(isOffline: Boolean) {
            showConnectingNotification()
            TPushManager.getInstance().connect()
            DiPushCenter.notifyOnStartDiPush(isOffline)
        }

        /**
         * Takes the status notification away with the service.
         */
        fun disconnect() {
            val context = ContextProviderService.getInstance().context
            context.stopService(Intent(context, PushConnService::class.java))
            PushConnStateNotification.cancelAll()
        }

        fun stop() {
            TPushManager.getInstance().disconnect()
        }

        fun showConnectedNotification() {
            show(1)
        }

        fun showConnectingNotification() {
            show(0)
        }

        fun showDisconnectedNotification() {
            show(-1)
        }

        /**
         * Starting the service while it runs only delivers another onStartCommand with the new
         * state.
         */
        private fun show(state: Int) {
            val context = ContextProviderService.getInstance().context
            context.startService(Intent(context, PushConnService::class.java).putExtra(EXTRA_STATE, state))
        }
    }
}
