/*
 * Tracks the vendor push channel as a flag and passes notification taps on. start marks the
 * channel connected only while init's context is held. release stops the channel and drops the
 * context, so a later start leaves it disconnected until init runs again.
 */
package com.didi.sdk.foundation.push.thirdparty

import android.content.Context
import android.content.Intent
import com.didichuxing.foundation.registry.ServiceLoader

/**
 * The third-party (vendor) push channel: whether it is started, and a tap on one of its
 * notifications, which goes to every ThirdPartyPushListener.
 */
internal object ThirdPartyPushManager {

    private const val EXTRA_MSG = "push_msg"

    private var context: Context? = null

    /**
     * Volatile, so a start or stop on one thread is seen by isConnected on another.
     */
    @Volatile
    private var connected = false

    fun init(context: Context) {
        this.context = context
    }

    fun release() {
        stop()
        context = null
    }

    fun start() {
        connected = context != null
    }

    fun stop() {
        connected = false
    }

    fun isConnected(): Boolean = connected

    fun handleIntent(intent: Intent) {
        // An intent without the push_msg extra does nothing.
        intent.getStringExtra(EXTRA_MSG)?.let { handleThirdPartyJump(it) }
    }

    fun handleThirdPartyJump(msgJsonStr: String) {
        // Every listener the registry loads gets the same text; when none is loaded, the tap does
        // nothing.
        ServiceLoader.load(ThirdPartyPushListener::class.java).forEach { it.onClick(msgJsonStr) }
    }
}
