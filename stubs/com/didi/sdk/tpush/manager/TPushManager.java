/*
 * Stand-in for the TPush SDK, the client of the back end's push server. It keeps the connection
 * state that the app starts and stops, tells the connection listeners, keeps what the app sends,
 * and hands a message that the server (a run or a test) pushes to DPushManager (and the push SDK's
 * PushClient) while connected.
 */
package com.didi.sdk.tpush.manager;

import com.didi.sdk.dpush.DPushManager;
import com.didi.sdk.tpush.IConnectionRspListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public final class TPushManager {

    private static TPushManager instance;

    private final CopyOnWriteArraySet<IConnectionRspListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean connected;
    private long lastMsgId;
    private final List<byte[]> sent = new ArrayList<>();
    private final List<Integer> sentTypes = new ArrayList<>();

    private TPushManager() {
    }

    public static synchronized TPushManager getInstance() {
        if (instance == null) {
            instance = new TPushManager();
        }
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        setConnected(true);
    }

    public void disconnect() {
        setConnected(false);
    }

    private void setConnected(boolean value) {
        if (connected == value) {
            return;
        }
        connected = value;
        for (IConnectionRspListener listener : listeners) {
            listener.onConnection(value);
        }
    }

    public void addConnectionRspListener(IConnectionRspListener listener) {
        listeners.add(listener);
    }

    public void removeConnectionRspListener(IConnectionRspListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends a message of this type to the server and writes its 64-bit id, low byte first, into
     * msgId. Returns false when not connected.
     */
    public synchronized boolean sendMessageWithTypeValue(int type, byte[] data, byte[] msgId) {
        if (!connected) {
            return false;
        }
        sent.add(data);
        sentTypes.add(type);
        long id = ++lastMsgId;
        for (int i = 0; i < msgId.length && i < 8; i++) {
            msgId[i] = (byte) (id >>> (8 * i));
        }
        return true;
    }

    /**
     * The push server sends a message of this type; it reaches the app only while connected.
     */
    public void receive(int msgType, byte[] data) {
        if (connected) {
            DPushManager.getInstance().dispatch(msgType, data);
            com.didi.sdk.push.PushClient.getClient().receive(msgType, data);
        }
    }

    /**
     * The bytes of the messages of this type the app has sent, oldest first (what the server got).
     */
    public synchronized List<byte[]> getSentMessages(int type) {
        List<byte[]> ofType = new ArrayList<>();
        for (int i = 0; i < sent.size(); i++) {
            if (sentTypes.get(i) == type) {
                ofType.add(sent.get(i));
            }
        }
        return ofType;
    }
}
