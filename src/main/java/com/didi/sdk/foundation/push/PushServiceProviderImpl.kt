/*
 * Exposes one push-service interface to the rest of the app by forwarding every call to two
 * singletons: DiPushCenter for the in-house long connection and ThirdPartyPushManager for
 * third-party push. Both must be set up through init before starting and are torn down together by
 * release. The combined start and stop calls act on both channels in a fixed order, with the
 * in-house channel first. Combined start requests closer together than one second are dropped.
 * Listener registration, notifications and message sending concern only the in-house channel,
 * while intent handling and push-id lookup concern only the third-party one.
 */
package com.didi.sdk.foundation.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.didi.sdk.business.api.LogService
import com.didi.sdk.business.api.push.CommonDiPushListener
import com.didi.sdk.business.api.push.DmcDiPushListener
import com.didi.sdk.business.api.push.OnStartPushListener
import com.didi.sdk.business.api.push.PushServiceProvider
import com.didi.sdk.dpush.AbsPushRcvDataListener
import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.push.didi.DiPushCenter
import com.didi.sdk.foundation.push.thirdparty.ThirdPartyPushManager
import com.didi.sdk.tpush.protobuf.BinaryMsg
import com.didi.sdk.push.PushWraperConfig
import com.didi.sdk.tpush.IConnectionRspListener
import com.didichuxing.foundation.spi.annotation.Register
import com.squareup.wire.Message
import java.math.BigInteger

@Register(PushServiceProvider::class)
class PushServiceProviderImpl : PushServiceProvider {
    /**
     * Elapsed-realtime milliseconds of the last accepted startPush call; 0 means none has been
     * accepted yet, so the first call always passes the throttle.
     */
    private var latestStartPushTime: Long = 0L

    override fun init(context: Context) {
        // Passes the application context rather than the caller's, so the long-lived managers hold
        // no reference to a short-lived component such as an Activity.
        DiPushCenter.init(context.applicationContext)
        ThirdPartyPushManager.init(context.applicationContext)
    }

    override fun release() {
        DiPushCenter.release()
        ThirdPartyPushManager.release()
    }

    override fun startPush() {
        startPush(false)
    }

    override fun startPush(isOffline: Boolean) {
        // Elapsed realtime is monotonic, so changes to the wall clock cannot open or close the
        // throttle window.
        val current = SystemClock.elapsedRealtime()
        // Ignore calls that follow the previous start within one second
        if (latestStartPushTime != 0L && (current - latestStartPushTime < 1000)) {
            LogService.getInstance().info("Cancel startPush! (The interval of startPush is too short)")
            return
        }
        // Only accepted calls move the window; for example, after a start at 5000 ms a call at
        // 5800 is dropped (800 < 1000) and one at 6000 is accepted, measured from 5000 rather than
        // 5800.
        latestStartPushTime = current
        startDiPush(isOffline)
        startThirdPartyPush()
    }

    override fun stopPush() {
        stopDiPush()
        stopThirdPartyPush()
    }

    override fun isPushConnected(): Boolean {
        // Kotlin's infix `and` does not short-circuit, so both managers are queried; the result is
        // true only when both channels report connected.
        return DiPushCenter.isConnected() and ThirdPartyPushManager.isConnected()
    }

    override fun startDiPush() {
        startDiPush(false)
    }

    override fun startDiPush(isOffline: Boolean) {
        // Starts the connection only when it is not already up, so repeated calls do not restart a
        // live connection; isOffline is passed through unchanged.
        if (!DiPushCenter.isConnected()) {
            DiPushCenter.start(isOffline)
        }
    }

    override fun stopDiPush() {
        // Calls stop only while connected, so calling stop on a channel that is already down does
        // nothing.
        if (DiPushCenter.isConnected()) {
            DiPushCenter.stop()
        }
    }

    override fun isDiPushConnected(): Boolean {
        return DiPushCenter.isConnected()
    }

    override fun showDiPushConnectedNotification() {
        DiPushCenter.showPushConnectedNotification()
    }

    override fun showDiPushConnectingNotification() {
        DiPushCenter.showPushConnectingNotification()
    }

    override fun clearAllDiPushNotification() {
        DiPushCenter.clearAllPushNotification()
    }

    override fun registerDiPushListener(listener: AbsPushRcvDataListener?) {
        DiPushCenter.registerPushListener(listener)
    }

    override fun unregisterDiPushListener(listener: AbsPushRcvDataListener?) {
        DiPushCenter.unregisterPushListener(listener)
    }

    override fun registerCommonDiPushListener(listener: CommonDiPushListener?) {
        DiPushCenter.registerCommonPushListener(listener)
    }

    override fun unregisterCommonDiPushListener(listener: CommonDiPushListener?) {
        DiPushCenter.unregisterCommonPushListener(listener)
    }

    override fun registerDiPushConnectStateListener(listener: IConnectionRspListener?) {
        DiPushCenter.registerConnectStateListener(listener)
    }

    override fun unregisterDiPushConnectStateListener(listener: IConnectionRspListener?) {
        DiPushCenter.unregisterConnectStateListener(listener)
    }

    override fun registerDiPushOnStartListener(listener: OnStartPushListener?) {
        DiPushCenter.registerOnStartPushListener(listener)
    }

    override fun unregisterDiPushOnStartListener(listener: OnStartPushListener?) {
        DiPushCenter.unregisterOnStartPushListener(listener)
    }

    override fun registerDmcDiPushListener(listener: DmcDiPushListener<*>?) {
        DiPushCenter.registerDmcPushListener(listener)
    }

    override fun unregisterDmcDiPushListener(listener: DmcDiPushListener<*>?) {
        DiPushCenter.unregisterDmcPushListener(listener)
    }

    override fun registerDiPushOnlineReceiver(receiver: BroadcastReceiver?) {
        DiPushCenter.registerPushOnlineReceiver(receiver)
    }

    override fun registerDiPushOfflineReceiver(receiver: BroadcastReceiver?) {
        DiPushCenter.registerPushOfflineReceiver(receiver)
    }

    override fun sendMessage(msgType: MsgType, msg: Message): BigInteger {
        return DiPushCenter.sendMessage(msgType, msg)
    }

    override fun sendMessage(msgType: Int, msg: Message): BigInteger {
        return DiPushCenter.sendMessage(msgType, msg)
    }

    override fun sendMessage(msgType: Int, msg: BinaryMsg): BigInteger {
        // The cast sends the call to DiPushCenter's Message overload, so BinaryMsg shares the same
        // send path as the other message types.
        return DiPushCenter.sendMessage(msgType, msg as Message)
    }

    /**
     * Only the raw-bytes overload has a nullable argument and a nullable return, both passed
     * straight through from DiPushCenter.
     */
    override fun sendMessage(msgType: Int, bytes: ByteArray?): BigInteger? {
        return DiPushCenter.sendMessage(msgType, bytes)
    }

    override fun startThirdPartyPush() {
        // Same guard as the in-house channel: start only when not already connected.
        if (!ThirdPartyPushManager.isConnected())
            ThirdPartyPushManager.start()
    }

    override fun stopThirdPartyPush() {
        if (ThirdPartyPushManager.isConnected()) {
            ThirdPartyPushManager.stop()
        }
    }

    override fun isThirdPartyPushConnected(): Boolean {
        return ThirdPartyPushManager.isConnected()
    }

    override fun handleThirdPartyJump(intent: Intent) {
        // Intent-based jumps and JSON-string jumps go to two different ThirdPartyPushManager entry
        // points.
        ThirdPartyPushManager.handleIntent(intent)
    }

    override fun handleThirdPartyJump(msgJsonStr: String) {
        ThirdPartyPushManager.handleThirdPartyJump(msgJsonStr)
    }

    override fun getThirdPartyPushId(context: Context, pushKey: String): String {
        return PushWraperConfig.getPushId(context, "getui_key")
    }


}
