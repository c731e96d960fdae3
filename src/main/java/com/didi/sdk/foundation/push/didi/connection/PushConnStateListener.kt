package com.didi.sdk.foundation.push.didi.connection

import android.content.Context
import com.didi.sdk.foundation.push.PushConstants
import com.didi.sdk.foundation.tools.BroadcastHelper
import com.didi.sdk.tpush.IConnectionRspListener

/**
 * Tells the app, by a local broadcast, each time the push connection goes online or offline.
 */
internal class PushConnStateListener(private val context: Context) : IConnectionRspListener {

    interface Callback {
        fun onError(code: Int)
    }

    override fun onConnection(connected: Boolean) {
        notifyState(connected)
    }

    companion object {
        fun notifyState(connected: Boolean) {
            BroadcastHelper.sendBroadcast(
                if (connected) PushConstants.ACTION_PUSH_CONNECTED else PushConstants.ACTION_LINK_STATE_OFFLINE
            )
        }
    }
}
