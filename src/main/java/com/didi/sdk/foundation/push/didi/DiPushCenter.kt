/*
 * Connects this app's push code to the DPushManager and TPushManager libraries and controls the
 * push connection through PushConnService. init() must run first: it builds the connection-state
 * listener, subscribes this object to login and online-state changes in PushConfig, and registers
 * every message listener. release() undoes that. Logging in starts the connection and logging out
 * disconnects and stops it. The sendMessage overloads fill in missing city fields, hand the bytes
 * to TPushManager and return the 8-byte message id it writes as a non-negative BigInteger.
 */
package com.didi.sdk.foundation.push.didi

import android.content.BroadcastReceiver
import android.content.Context
import android.os.Bundle
import com.didi.sdk.business.api.DriverInfoServiceProvider
import com.didi.sdk.business.api.OnlineStateServiceProvider
import com.didi.sdk.business.api.push.CommonDiPushListener
import com.didi.sdk.business.api.push.DmcDiPushListener
import com.didi.sdk.business.api.push.OnStartPushListener
import com.didi.sdk.dpush.AbsPushRcvDataListener
import com.didi.sdk.dpush.DPushManager
import com.didi.sdk.foundation.protobuf.MsgType
import com.didi.sdk.foundation.push.PushConfig
import com.didi.sdk.foundation.push.didi.connection.PushConnService
import com.didi.sdk.foundation.push.didi.connection.PushConnStateListener
import com.didi.sdk.foundation.push.didi.listener.CommonDiPushListenerInner
import com.didi.sdk.foundation.push.didi.listener.DmcDiPushListenerInner
import com.didi.sdk.foundation.push.didi.listener.CommonPushDispatcher
import com.didi.sdk.foundation.push.didi.listener.HhDmcDiPushListenerInner
import com.didi.sdk.foundation.push.didi.listener.base.DiPushListener
import com.didi.sdk.foundation.tools.BroadcastHelper
import com.didi.sdk.push.PushLog
import com.didi.sdk.tpush.IConnectionRspListener
import com.didi.sdk.tpush.manager.TPushManager
import com.didi.sdk.tpush.protobuf.BinaryMsg
import com.didichuxing.foundation.registry.ServiceLoader
import com.didichuxing.foundation.registry.annotation.ServiceInterface
import com.squareup.wire.Message
import com.squareup.wire.Wire
import java.math.BigInteger
import java.util.concurrent.CopyOnWriteArraySet

object DiPushCenter : DriverInfoServiceProvider.LoginStateChangedListener, OnlineStateServiceProvider.OnlineStateListener {

    private const val TAG = "PushCenter -> "

    /**
     * Stays null until init sets it. registerConnectStateListener ignores null, which is why init
     * assigns this before it calls registerAllListeners.
     */
    private var connectionListener: PushConnStateListener? = null

    /**
     * Each dispatcher is built on first access, which is registerAllListeners during init. Because
     * the val holds one instance, unregisterAllListeners removes the same objects that were
     * registered.
     */
    private val commonPushListener by lazy { CommonDiPushListenerInner() }
    private val commonPushListenerHh by lazy { CommonPushDispatcher() }
    private val dmcPushListener by lazy { DmcDiPushListenerInner() }
    private val dmcPushListenerHh by lazy { HhDmcDiPushListenerInner() }

    /**
     * Copy-on-write set: adding a listener that is already present keeps one entry.
     * notifyOnStartDiPush walks a snapshot, so a listener can unregister itself inside its
     * callback without breaking the loop.
     */
    private val onStartPushListeners = CopyOnWriteArraySet<OnStartPushListener>()

    /**
     * Looked up once, when the object is first used, and it may be null; with no handler,
     * listeners go to DPushManager exactly as given.
     */
    private val PUSH_HANDLER: PushHandler? = ServiceLoader<PushHandler>(PushHandler::class.java, null).get()

    fun init(context: Context) {
        // Holding the application context keeps this long-lived listener from pinning an Activity.
        connectionListener = PushConnStateListener(context.applicationContext)
        PushConfig.apply {
            addLoginStateListener(this@DiPushCenter)
            addStateListener(this@DiPushCenter)
        }
        PushLog.setLevel(if (PushConfig.isDebug) 3 else 8)
        registerAllListeners()
    }

    fun release() {
        PushConfig.apply {
            removeLoginStateListener(this@DiPushCenter)
            removeOnLinkStateCallback(this@DiPushCenter)
        }
        unregisterAllListeners()
        clearAllPushNotification()
    }

    fun start() {
        start(false)
    }

    /**
     * Does nothing when logged out or already connected. If connect(isOffline) throws, it tries
     * once more with false, and a second failure is rethrown to the caller by getOrThrow.
     */
    fun start(isOffline: Boolean) {
        if (!PushConfig.isLoggedIn) {
            PushConfig.logI(TAG, " startPush cancelled. (logout)")
            return
        }
        val connected = isConnected()
        PushConfig.logI(TAG, " startPush. connected = $connected")
        if (!connected) {
            runCatching {
                PushConnService.connect(isOffline)
            }.onFailure {
                runCatching {
                    PushConnService.connect(false)
                }.getOrThrow()
            }
        }
    }

    fun clearAllPushNotification() {
        PushConnService.disconnect()
    }

    fun registerPushListener(listener: AbsPushRcvDataListener?) {
        listener ?: return
        // With a handler, DPushManager receives whatever resolve returns, which may be a different
        // object from the argument. unregisterPushListener calls resolve again to find that
        // object.
        DPushManager.getInstance().register(PUSH_HANDLER?.resolve(listener) ?: listener)
    }

    fun unregisterPushListener(listener: AbsPushRcvDataListener?) {
        listener ?: return
        // The listener that DPushManager keeps is resolved through PUSH_HANDLER, then the handler drops it.
        val handler = PUSH_HANDLER
        if (handler != null) {
            DPushManager.getInstance().unregister(handler.resolve(listener))
            handler.remove(listener)
        } else {
            // Without a handler the listener was registered unchanged, so it is removed unchanged.
            DPushManager.getInstance().unregister(listener)
        }
    }

    fun registerCommonPushListener(listener: CommonDiPushListener?) {
        listener ?: return
        // The caller's listener goes into both dispatchers, and both dispatchers are registered
        // with DPushManager, so it can be reached through either one.
        commonPushListener.addListener(listener)
        commonPushListenerHh.addListener(listener)
    }


    fun unregisterCommonPushListener(listener: CommonDiPushListener?) {
        listener ?: return
        commonPushListener.removeListener(listener)
        commonPushListenerHh.removeListener(listener)
    }

    fun registerDmcPushListener(listener: DmcDiPushListener<*>?) {
        listener ?: return
        dmcPushListener.addListener(listener)
        dmcPushListenerHh.addListener(listener)
    }

    fun unregisterDmcPushListener(listener: DmcDiPushListener<*>?) {
        listener ?: return
        dmcPushListener.removeListener(listener)
        dmcPushListenerHh.removeListener(listener)
    }

    fun registerConnectStateListener(listener: IConnectionRspListener?) {
        listener ?: return
        TPushManager.getInstance().addConnectionRspListener(listener)
    }

    fun unregisterConnectStateListener(listener: IConnectionRspListener?) {
        listener ?: return
        TPushManager.getInstance().removeConnectionRspListener(listener)
    }

    /**
     * For a non-null listener this returns the set's add result, true if it was new and false if
     * it was already present; for null it returns Unit.
     */
    fun registerOnStartPushListener(listener: OnStartPushListener?): Any {
        return if (listener != null) onStartPushListeners.add(listener) else Unit
    }

    fun unregisterOnStartPushListener(listener: OnStartPushListener?): Any {
        return if (listener != null) onStartPushListeners.remove(listener) else Unit
    }

    fun notifyOnStartDiPush(isOffline: Boolean) {
        onStartPushListeners.forEach {
            it.onStartPush(isOffline)
        }
    }

    /**
     * Registration order is the four built-in dispatchers, then ServiceLoader DiPushListener
     * services that are also AbsPushRcvDataListener, then AbsPushRcvDataListener services, then
     * the connection listener and OnStartPushListener services.
     */
    private fun registerAllListeners() {
        //注册 push msg listener
        registerPushListener(commonPushListener)
        registerPushListener(commonPushListenerHh)
        registerPushListener(dmcPushListener)
        registerPushListener(dmcPushListenerHh)
        ServiceLoader.load(DiPushListener::class.java).forEach { listener ->
            if (listener is AbsPushRcvDataListener) {
                registerPushListener(listener)
            }
        }
        ServiceLoader.load(AbsPushRcvDataListener::class.java).forEach { listener ->
            registerPushListener(listener)
        }

        //注册 connect state listener
        registerConnectStateListener(connectionListener)

        ServiceLoader.load(OnStartPushListener::class.java).forEach {
            registerOnStartPushListener(it)
        }
    }

    /**
     * Mirrors registerAllListeners step for step. Each push listener passes through
     * unregisterPushListener, so the PUSH_HANDLER mapping is honoured on removal too.
     */
    private fun unregisterAllListeners() {
        //取消 push msg listener
        unregisterPushListener(commonPushListener)
        unregisterPushListener(commonPushListenerHh)
        unregisterPushListener(dmcPushListener)
        unregisterPushListener(dmcPushListenerHh)
        ServiceLoader.load(DiPushListener::class.java).forEach { listener ->
            if (listener is AbsPushRcvDataListener) {
                unregisterPushListener(listener)
            }
        }
        ServiceLoader.load(AbsPushRcvDataListener::class.java).forEach { listener ->
            unregisterPushListener(listener)
        }

        //取消 connect state listener
        unregisterConnectStateListener(connectionListener)
        ServiceLoader.load(OnStartPushListener::class.java).forEach {
            unregisterOnStartPushListener(it)
        }
    }


    /**
     * start() reads this to skip connecting when TPushManager already reports a live connection.
     */
    fun isConnected(): Boolean {
        return TPushManager.getInstance().isConnected
    }

    fun showPushConnectedNotification() {
        PushConnService.showConnectedNotification()
    }

    fun showPushConnectingNotification() {
        PushConnService.showConnectingNotification()
    }

    fun stop() {
        PushConnService.stop()
    }

    /**
     * Returns null when the receiver is null, otherwise the result of BroadcastHelper.register for
     * the online action string.
     */
    fun registerPushOnlineReceiver(receiver: BroadcastReceiver?): Unit? {
        return receiver?.let {
            BroadcastHelper.register(it, "action_link_state_online")
        }
    }

    /**
     * Same as the online receiver but bound to the offline action string.
     */
    fun registerPushOfflineReceiver(receiver: BroadcastReceiver?): Unit? {
        return receiver?.let {
            BroadcastHelper.register(it, "action_link_state_offline")
        }
    }

    @JvmStatic
    fun sendMessage(type: MsgType, msg: Message): BigInteger {
        return sendMessage(type.value, msg)
    }

    @JvmStatic
    fun sendMessage(type: Int, msg: Message): BigInteger {
        return if (msg is BinaryMsg) {
            sendMessage(type, msg)
        } else {
            // TPushManager writes the message id into this 8-byte buffer. BigInteger with signum 1
            // reads the bytes returned by reverseBytes as unsigned: eight 0xFF bytes give
            // 18446744073709551615, not -1.
            val msgId = ByteArray(8)
            TPushManager.getInstance().sendMessageWithTypeValue(type, msg.toByteArray(), msgId)
            BigInteger(1, PushConfig.reverseBytes(msgId))
        }
    }

    @JvmStatic
    fun sendMessage(type: Int, msg: BinaryMsg): BigInteger {
        val msgId = ByteArray(8)
        // City fields are filled only when city_id is missing or equals DEFAULT_CITY_ID and
        // PushConfig.cityId is at least 0. For example, cityId 10 sets city_id 10L and
        // location_cityid "10" and adds the country. In every other case the message goes out as
        // it is.
        if (msg.city_id == null || msg.city_id == BinaryMsg.DEFAULT_CITY_ID) {
            val cityId = PushConfig.cityId
            if (cityId >= 0) {
                val cityMsg = BinaryMsg.Builder(msg).city_id(cityId.toLong())
                    .location_country(PushConfig.country)
                    .location_cityid(cityId.toString()).build()
                TPushManager.getInstance().sendMessageWithTypeValue(type, cityMsg.toByteArray(), msgId)
                return BigInteger(1, PushConfig.reverseBytes(msgId))
            }
        }
        TPushManager.getInstance().sendMessageWithTypeValue(type, msg.toByteArray(), msgId)
        return BigInteger(1, PushConfig.reverseBytes(msgId))
    }

    @JvmStatic
    fun sendMessage(msgType: Int, bytes: ByteArray?): BigInteger? {
        var msgBytes = bytes
        val cityId = PushConfig.cityId
        // Parsing is attempted only when a city id is known. With a negative cityId the bytes,
        // null included, are passed on untouched.
        if (cityId >= 0) {
            var msg: BinaryMsg? = null
            try {
                msg = Wire().parseFrom(msgBytes, BinaryMsg::class.java)
            } catch (e: Exception) {
                // not a BinaryMsg payload, it is sent unchanged
            }
            if (msg != null && (msg.city_id == null || msg.city_id == BinaryMsg.DEFAULT_CITY_ID)) {
                // The rebuilt message is copied from the parsed one, so every other field keeps
                // its value. Only the city fields are set.
                msgBytes = BinaryMsg.Builder(msg).city_id(cityId.toLong())
                    .location_country(PushConfig.country)
                    .location_cityid(cityId.toString()).build().toByteArray()
            }
        }
        val msgId = ByteArray(8)
        TPushManager.getInstance().sendMessageWithTypeValue(msgType, msgBytes, msgId)
        return BigInteger(1, PushConfig.reverseBytes(msgId))
    }

    /**
     * Logging in calls start(), which connects with isOffline false. Logging out disconnects first
     * and then stops the connection service.
     */
    override fun onLoginStateChanged(isLogin: Boolean) {
        //监听登出 & 绑定登录状态
        if (isLogin) {
            start()
        } else {
            clearAllPushNotification()
            stop()
        }
    }

    /**
     * The start and end of the off state both refresh the connected notification. The flag and the
     * extras are not read.
     */
    override fun onStartOff(triggeredBySetOnline: Boolean, extras: Bundle?) {
        showPushConnectedNotification()
    }

    override fun onEndOff(triggeredBySetOnline: Boolean, extras: Bundle?) {
        showPushConnectedNotification()
    }

    @ServiceInterface
    interface PushHandler {
        fun remove(listener: AbsPushRcvDataListener)

        fun resolve(listener: AbsPushRcvDataListener): AbsPushRcvDataListener
    }

}
