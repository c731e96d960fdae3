/*
 * Adapts the app's services to what the push layer reads: the debug flag and the sign-in state are
 * read fresh on every access. Sign-in and online-state changes arrive as in-process broadcasts.
 * Each add call wraps its listener in a BroadcastReceiver, registers it through BroadcastHelper
 * for a pair of actions, and stores it in receivers under the listener and the pair's first
 * action. The matching remove call passes that same first action to find the receiver and
 * unregister it.
 */
package com.didi.sdk.foundation.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import com.didi.sdk.business.api.ContextProviderService
import com.didi.sdk.business.api.DriverInfoServiceProvider
import com.didi.sdk.business.api.DriverServiceProvider
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.foundation.tools.BroadcastHelper

/**
 * What the push centre needs from the app: the driver's session and its sign-in and sign-out,
 * the online state, the city the messages are sent from, and the log.
 */
internal object PushConfig {

    /**
     * The first action of each pair is the key of its receiver, so sign-in and start-off are the
     * actions the remove calls pass.
     */
    private const val ACTION_LOGIN_SUCCESS = "didi.intent.action.login_success"
    private const val ACTION_LOGOUT_SUCCESS = "didi.intent.action.loginOut_success"
    private const val ACTION_START_OFF_SUCCESS = "action_start_off_success"
    private const val ACTION_CAR_STATUS_OFF = "action_car_status_off"

    /**
     * The receiver of each listener, by the first action it takes (one listener may take both the
     * sign-in and the online state).
     */
    private val receivers = HashMap<Pair<Any, String>, BroadcastReceiver>()

    /**
     * Kotlin's infix and binds tighter than !=, so this tests the FLAG_DEBUGGABLE bit, which a
     * debuggable build sets.
     */
    val isDebug: Boolean
        get() = ContextProviderService.getInstance().context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    val isLoggedIn: Boolean
        get() = DriverServiceProvider.getInstance().isLoggedIn

    /**
     * No city is known to the push layer yet (negative), so messages go out without one.
     */
    val cityId: Int = -1

    val country: String = ""

    fun addLoginStateListener(listener: DriverInfoServiceProvider.LoginStateChangedListener) {
        // The listener gets true for the sign-in action and false for the sign-out action; adding
        // the same listener again replaces its earlier receiver.
        register(listener, ACTION_LOGIN_SUCCESS, ACTION_LOGOUT_SUCCESS) { intent ->
            listener.onLoginStateChanged(intent.action == ACTION_LOGIN_SUCCESS)
        }
    }

    fun removeLoginStateListener(listener: DriverInfoServiceProvider.LoginStateChangedListener) {
        unregister(listener, ACTION_LOGIN_SUCCESS)
    }

    fun addStateListener(listener: OnlineStateServiceProvider.OnlineStateListener) {
        // The first argument is always false, and the extras are passed as the broadcast carries
        // them, possibly null.
        register(listener, ACTION_START_OFF_SUCCESS, ACTION_CAR_STATUS_OFF) { intent ->
            if (intent.action == ACTION_START_OFF_SUCCESS) {
                listener.onStartOff(false, intent.extras)
            } else {
                listener.onEndOff(false, intent.extras)
            }
        }
    }

    fun removeOnLinkStateCallback(listener: OnlineStateServiceProvider.OnlineStateListener) {
        unregister(listener, ACTION_START_OFF_SUCCESS)
    }

    private fun register(listener: Any, vararg actions: String, onIntent: (Intent) -> Unit) {
        // Dropping any receiver already kept for this listener and first action means a listener
        // added twice still gets each broadcast once; actions must hold at least one entry.
        unregister(listener, actions[0])
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent) = onIntent(intent)
        }
        receivers[Pair(listener, actions[0])] = receiver
        BroadcastHelper.register(receiver, *actions)
    }

    private fun unregister(listener: Any, firstAction: String) {
        // A listener that was never added, or was already removed, finds nothing here and nothing
        // is unregistered.
        receivers.remove(Pair(listener, firstAction))?.let { BroadcastHelper.unregister(it) }
    }

    fun reverseBytes(bytes: ByteArray): ByteArray = bytes.reversedArray()

    fun logI(tag: String, msg: String) {
        LogService.getInstance().info(tag, msg)
    }
}
