/*
 * Maps the generic BusinessApi calls onto this push service's own methods through default methods,
 * so an implementation writes only the named push operations. Three connections are kept apart:
 * the overall push (startPush and stopPush), the DiPush connection, and the third-party channel,
 * and each lifecycle call goes to exactly one of them. Listener calls pass straight to the
 * matching DiPush register or unregister method, and send calls pick the sendMessage overload by
 * argument types. Any default can be overridden on its own.
 */
package com.didi.sdk.business.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.dpush.AbsPushRcvDataListener;
import com.didi.sdk.dpush.DPushListener;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.push.PushLog;
import com.didi.sdk.tpush.IConnectionRspListener;
import com.didi.sdk.tpush.TPushListener;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.squareup.wire.Message;

import java.math.BigInteger;

/**
 * The push service under its own names: the DiPush connection and its listeners, and the
 * third-party (vendor) channel. It is the provider that {@link BusinessApiFacade} finds for
 * {@link BusinessApi}, whose calls it answers with these.
 */
public interface PushServiceProvider extends BusinessApi {

    void startPush();

    void startPush(boolean isOffline);

    void stopPush();

    boolean isPushConnected();

    void startDiPush();

    void startDiPush(boolean isOffline);

    void stopDiPush();

    boolean isDiPushConnected();

    void showDiPushConnectedNotification();

    void showDiPushConnectingNotification();

    void clearAllDiPushNotification();

    void registerDiPushListener(AbsPushRcvDataListener listener);

    void unregisterDiPushListener(AbsPushRcvDataListener listener);

    void registerCommonDiPushListener(CommonDiPushListener listener);

    void unregisterCommonDiPushListener(CommonDiPushListener listener);

    void registerDiPushConnectStateListener(IConnectionRspListener listener);

    void unregisterDiPushConnectStateListener(IConnectionRspListener listener);

    void registerDiPushOnStartListener(OnStartPushListener listener);

    void unregisterDiPushOnStartListener(OnStartPushListener listener);

    void registerDmcDiPushListener(DmcDiPushListener<?> listener);

    void unregisterDmcDiPushListener(DmcDiPushListener<?> listener);

    void registerDiPushOnlineReceiver(BroadcastReceiver receiver);

    void registerDiPushOfflineReceiver(BroadcastReceiver receiver);

    BigInteger sendMessage(MsgType msgType, Message msg);

    BigInteger sendMessage(int msgType, BinaryMsg msg);

    BigInteger sendMessage(int msgType, byte[] bytes);

    void startThirdPartyPush();

    void stopThirdPartyPush();

    boolean isThirdPartyPushConnected();

    void handleThirdPartyJump(Intent intent);

    void handleThirdPartyJump(String msgJsonStr);

    String getThirdPartyPushId(Context context, String pushKey);

    @Override
    default void start() {
        startPush();
    }

    @Override
    default void setEnabled(boolean enabled) {
        // true starts and false stops the overall push, so setEnabled(false) does what stop()
        // does.
        if (enabled) {
            startPush();
        } else {
            stopPush();
        }
    }

    /**
     * On sign-out: the connection and its notification go.
     */
    @Override
    default void reset() {
        clearAllDiPushNotification();
        stopPush();
    }

    @Override
    default boolean isReady() {
        // Ready means the DiPush connection alone, while isConnected asks the overall push, so the
        // two can differ.
        return isDiPushConnected();
    }

    /**
     * Messages are sent as they are given, so nothing waits to be flushed.
     */
    @Override
    default void flush() {
    }

    @Override
    default void setDebug(boolean debug) {
        PushLog.setLevel(debug ? 3 : 8);
    }

    @Override
    default void disconnect() {
        // Stops only DiPush, where stop() stops the overall push.
        stopDiPush();
    }

    @Override
    default boolean isConnected() {
        // The overall push, unlike the DiPush-only isReady.
        return isPushConnected();
    }

    @Override
    default void dispose() {
        // release() comes from BusinessApi; this default adds nothing around it.
        release();
    }

    @Override
    default void stop() {
        stopPush();
    }

    @Override
    default void pause() {
        // pause and resume touch only the third-party channel; DiPush is left as it is.
        stopThirdPartyPush();
    }

    @Override
    default void resume() {
        startThirdPartyPush();
    }

    @Override
    default void refresh() {
        startDiPush();
    }

    @Override
    default boolean isAvailable() {
        // Available means the third-party channel is connected, a third answer beside isReady and
        // isConnected.
        return isThirdPartyPushConnected();
    }

    /**
     * The push SDK's listeners all extend AbsPushRcvDataListener.
     */
    @Override
    default void registerDpushCallback(DPushListener callback) {
        // Any other DPushListener throws ClassCastException here, and unregisterDpushCallback
        // casts the same way.
        registerDiPushListener((AbsPushRcvDataListener) callback);
    }

    @Override
    default void unregisterDpushCallback(DPushListener callback) {
        unregisterDiPushListener((AbsPushRcvDataListener) callback);
    }

    @Override
    default void registerBusinessCallback(CommonDiPushListener callback) {
        // Business callbacks are the CommonDiPushListener kind; the DPush and Dmc kinds have their
        // own register pairs.
        registerCommonDiPushListener(callback);
    }

    @Override
    default void unregisterBusinessCallback(CommonDiPushListener callback) {
        unregisterCommonDiPushListener(callback);
    }

    @Override
    default void registerListener(DmcDiPushListener<?> listener) {
        registerDmcDiPushListener(listener);
    }

    @Override
    default void unregisterListener(DmcDiPushListener<?> listener) {
        unregisterDmcDiPushListener(listener);
    }

    @Override
    default void registerTpushCallback(TPushListener callback) {
        // Compiles because TPushListener is an IConnectionRspListener.
        registerDiPushConnectStateListener(callback);
    }

    @Override
    default void unregisterTpushCallback(TPushListener callback) {
        unregisterDiPushConnectStateListener(callback);
    }

    @Override
    default void addCommand(OnStartPushListener command) {
        registerDiPushOnStartListener(command);
    }

    @Override
    default void removeCommand(OnStartPushListener command) {
        unregisterDiPushOnStartListener(command);
    }

    @Override
    default void registerReceiver(BroadcastReceiver receiver) {
        // Registers for the online broadcast only; an offline receiver must go through
        // registerDiPushOfflineReceiver.
        registerDiPushOnlineReceiver(receiver);
    }

    @Override
    default void unregisterReceiver(BroadcastReceiver receiver) {
        // Unregisters through BroadcastHelper, not through a method of this interface.
        BroadcastHelper.unregister(receiver);
    }

    @Override
    default BigInteger send(MsgType tag, Message msg) {
        // Each send passes its arguments to the sendMessage overload of the same types and returns
        // its BigInteger unchanged.
        return sendMessage(tag, msg);
    }

    @Override
    default BigInteger sendBinaryMessage(int tag, BinaryMsg msg) {
        return sendMessage(tag, msg);
    }

    @Override
    default BigInteger sendBytes(int tag, byte[] bytes) {
        return sendMessage(tag, bytes);
    }

    @Override
    default String getValue(Context context, String name) {
        // The name passed in is used as the push key.
        return getThirdPartyPushId(context, name);
    }

    /**
     * The connection signs in with the driver's session, so no token is set from outside.
     */
    @Override
    default void setToken(String token) {
    }

    @Override
    default void handleIntent(Intent intent) {
        handleThirdPartyJump(intent);
    }
}
