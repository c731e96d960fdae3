/*
 * Supplies message-box state for the status bar from two sources, server push and an HTTP fetch,
 * and funnels both through one StatusCache into a single Listener. Push messages are rebroadcast
 * locally by PushMessageSender and picked up by pushReceiver while it is registered; fetches go
 * through MsgBoxFetcher. A box reaches the Listener only if its status is not below the cached
 * box's status. setCallback must be called first, otherwise dispatched boxes are neither cached
 * nor delivered.
 */
package com.peltelin.driver.order_serving.serving.component.statusbar.model.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.push.CommonDiPushListener;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.google.gson.Gson;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.order_serving.serving.component.statusbar.model.MsgCallback;
import com.peltelin.driver.order_serving.serving.model.MsgBoxData;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;
import com.peltelin.driver.order_serving.serving.ordercache.OrderCache;

public class StatusDataManager {

    public static final String ACTION_RECEIVE_MSG_BY_PUSH = "action_receive_msg_by_push";

    static final String TAG = "StatusDataManager";

    private Listener callback;

    final StatusCache statusCache = new StatusCache();

    final MsgBoxFetcher msgBoxFetcher = new MsgBoxFetcher();

    /**
     * Runs on each local broadcast of ACTION_RECEIVE_MSG_BY_PUSH while registered; a missing or
     * unparseable payload becomes a null box, which the cache rejects, so nothing is dispatched.
     */
    private final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent == null) {
                return;
            }

            String msgJson = intent.getStringExtra("parameter_receive_msg_data_by_push");
            LogService.getInstance().log("push msg = " + msgJson);
            LogService.getInstance().trace("push msg = " + msgJson);

            MsgBoxData.GetMsgBox box = parseMsgBox(msgJson);
            dispatchMsgBox(box);
        }
    };

    private MsgBoxData.GetMsgBox parseMsgBox(String msgJson) {
        MsgBoxData.GetMsgBox box = null;
        try {
            box = new Gson().fromJson(msgJson, MsgBoxData.GetMsgBox.class);
        } catch (Exception e) {
            LogService.getInstance().trace(Log.getStackTraceString(e));
        }

        return box;
    }

    /**
     * Registered as a push listener for the message type returned by getTargetMsgType; it only
     * repackages the raw text as a local broadcast, so parsing and caching happen in pushReceiver.
     */
    @ServiceProvider(value = CommonDiPushListener.class)
    public static class PushMessageSender implements CommonDiPushListener {

        @Override
        public void onReceived(String msg) throws Throwable {

            Intent intent = new Intent(ACTION_RECEIVE_MSG_BY_PUSH);
            intent.putExtra("parameter_receive_msg_data_by_push", msg);
            LocalBroadcastManager.getInstance(AppContext.getApplication())
                    .sendBroadcast(intent);
        }

        @Override
        public int getTargetMsgType() {
            return 35;
        }
    }

    /**
     * The cache is not keyed by order: the cached box is served for any orderId whose cached
     * NOrderInfo status it meets or exceeds. For example, with order status 4, a cached box of
     * status 5 is returned synchronously, while one of status 3 triggers a fetch.
     */
    public void getMsgBox(int scene, String orderId, final MsgCallback<MsgBoxData.GetMsgBox> callback) {

        NOrderInfo orderInfo = OrderCache.getInstance().get(orderId);
        MsgBoxData.GetMsgBox cacheBox = statusCache.getBox();

        if (orderInfo != null && cacheBox != null && cacheBox.status >= orderInfo.orderStatus) {

            if (callback != null) {
                callback.onSuccess(cacheBox);
                LogService.getInstance().log(TAG, "get2 msg from cache");
                LogService.getInstance().trace("get2 msg from cache");
            }
            return;
        }

        // On this path the callback argument is never invoked; the fetched box is delivered, if at
        // all, through the Listener set by setCallback.
        loadMsgBox(scene, orderId);
        LogService.getInstance().log(TAG, "get2 msg from http");
        LogService.getInstance().trace("get2 msg from http");
    }

    /**
     * Without a Listener the box is dropped before it reaches the cache, so it cannot answer a
     * later getMsgBox.
     */
    private void dispatchMsgBox(MsgBoxData.GetMsgBox box) {
        if (callback == null) {
            return;
        }

        if (statusCache.saveBox(box)) {
            callback.onMsgBox(box);
        }
    }

    public interface Listener {
        void onMsgBox(MsgBoxData.GetMsgBox box);
    }

    public void loadMsgBox(int scene, String orderId) {
        msgBoxFetcher.fetchMsgBox(scene, orderId, new MsgCallback<MsgBoxData.GetMsgBox>() {
            @Override
            public void onSuccess(MsgBoxData.GetMsgBox box) {
                dispatchMsgBox(box);
            }

            @Override
            public void onFailure() {
                // we don't dispatch msg in failure case;
            }
        });
    }

    public void registerPushReceiver() {
        BroadcastHelper.register(pushReceiver, ACTION_RECEIVE_MSG_BY_PUSH);
    }

    public void unregisterPushReceiver() {
        BroadcastHelper.unregister(pushReceiver);
    }

    public void setCallback(Listener callback) {
        this.callback = callback;
    }
}
