package com.didi.sdk.foundation.push.didi.connection

import com.didi.sdk.foundation.push.didi.DiPushCenter
import com.didi.sdk.tpush.manager.TPushManager

/**
 * Opens and closes the DiPush connection and tells the app its state.
 */
internal object PushConnService {

    fun connect(isOffline: Boolean) {
        TPushManager.getInstance().connect()
        DiPushCenter.notifyOnStartDiPush(isOffline)
    }

    fun disconnect() {
        TPushManager.getInstance().disconnect()
    }

    fun stop() {
        disconnect()
    }

    fun showConnectedNotification() {
        PushConnStateListener.notifyState(TPushManager.getInstance().isConnected)
    }

    fun showConnectingNotification() {
        PushConnStateListener.notifyState(false)
    }
}
