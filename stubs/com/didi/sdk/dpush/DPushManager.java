/*
 * Stand-in for the DPush SDK: keeps the registered listeners and hands each message that the push
 * connection receives to the listeners of its type.
 */
package com.didi.sdk.dpush;

import java.util.concurrent.CopyOnWriteArraySet;

public final class DPushManager {

    private static DPushManager instance;

    private final CopyOnWriteArraySet<AbsPushRcvDataListener> listeners = new CopyOnWriteArraySet<>();

    private DPushManager() {
    }

    public static synchronized DPushManager getInstance() {
        if (instance == null) {
            instance = new DPushManager();
        }
        return instance;
    }

    public void register(AbsPushRcvDataListener listener) {
        listeners.add(listener);
    }

    public void unregister(AbsPushRcvDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * A message from the push server; one of a type no listener has is dropped.
     */
    public void dispatch(int msgType, byte[] data) {
        for (AbsPushRcvDataListener listener : listeners) {
            if (listener.getMsgType() == msgType) {
                listener.onReceive(msgType, data);
            }
        }
    }
}
