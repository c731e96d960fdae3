/*
 * Turns the push connection's reports into the status notification: true shows the connected state
 * (1) and false shows the disconnected state (-1). Each goes through PushConnService, which starts
 * its service with that state.
 */
package com.didi.sdk.foundation.push.didi.connection

import android.content.Context
import com.didi.sdk.tpush.IConnectionRspListener

/**
 * Shows the connection's state in its status notification each time it goes online or offline.
 */
internal class PushConnStateListener(private val context: Context) : IConnectionRspListener {

    interface Callback {
        fun onError(code: Int)
    }

    override fun onConnection(connected: Boolean) {
        if (connected) {
            PushConnService.showConnectedNotification()
        } else {
            PushConnService.showDisconnectedNotification()
        }
    }
}
