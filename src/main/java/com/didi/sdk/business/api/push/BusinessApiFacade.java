/*
 * Forwards every BusinessApi call to one implementation resolved from ServiceRegistry when the
 * single instance is first created. Each method first checks the stored delegate: when it is null,
 * void methods do nothing, boolean queries answer false, and the send and getValue methods return
 * null, so callers must treat those results as possibly absent. The delegate is fixed at
 * construction and never resolved again, so an implementation registered later is not picked up by
 * this instance. The class is final and its constructor private, so getInstance is the only way
 * in.
 */
package com.didi.sdk.business.api.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.dpush.DPushListener;
import com.didi.sdk.foundation.protobuf.MsgType;
import com.didi.sdk.tpush.protobuf.BinaryMsg;
import com.didi.sdk.tpush.TPushListener;
import com.didichuxing.foundation.service.ServiceRegistry;
import com.squareup.wire.Message;

import java.math.BigInteger;

/**
 * Push Api 代理类
 */
public final class BusinessApiFacade implements BusinessApi {

    /**
     * Set once in the constructor and read by every method. Null means no BusinessApi
     * implementation was obtained, which turns the whole facade into a set of no-ops.
     */
    private final BusinessApi delegate;

    /**
     * The lookup result is cast straight to BusinessApi, and whatever get() yields becomes the
     * delegate, including null, which the per-method guards then handle. A result of another type
     * would throw here, surfacing from the first getInstance call.
     */
    private BusinessApiFacade() {
        this.delegate = (BusinessApi) ServiceRegistry.lookup(BusinessApi.class).get();
    }

    /**
     * Returns the holder's instance. The JVM runs the holder's static initializer only on first
     * access, so the registry lookup happens lazily and at most once, and class initialization
     * makes this thread-safe without locking.
     */
    public final static BusinessApiFacade getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public final void init(Context context) {
        if (null != delegate) {
            delegate.init(context);
        }
    }

    @Override
    public final void release() {
        if (null != delegate) {
            delegate.release();
        }
    }

    @Override
    public final void start() {
        if (null != delegate) {
            delegate.start();
        }
    }

    @Override
    public final void setEnabled(boolean enabled) {
        if (null != delegate) {
            delegate.setEnabled(enabled);
        }
    }

    @Override
    public final void reset() {
        if (null != delegate) {
            delegate.reset();
        }
    }

    @Override
    public final boolean isReady() {
        // The short-circuit keeps the delegate from being dereferenced when it is null, so with no
        // delegate the facade reports not ready rather than throwing.
        return null != delegate && delegate.isReady();
    }

    @Override
    public final void flush() {
        if (null != delegate) {
            delegate.flush();
        }
    }

    @Override
    public final void setDebug(boolean debug) {
        if (null != delegate) {
            delegate.setDebug(debug);
        }
    }

    @Override
    public final void disconnect() {
        if (null != delegate) {
            delegate.disconnect();
        }
    }

    @Override
    public final boolean isConnected() {
        return null != delegate && delegate.isConnected();
    }

    @Override
    public final void dispose() {
        if (null != delegate) {
            delegate.dispose();
        }
    }

    @Override
    public final void stop() {
        if (null != delegate) {
            delegate.stop();
        }
    }

    @Override
    public final void pause() {
        if (null != delegate) {
            delegate.pause();
        }
    }

    @Override
    public final void resume() {
        if (null != delegate) {
            delegate.resume();
        }
    }

    @Override
    public final void refresh() {
        if (null != delegate) {
            delegate.refresh();
        }
    }

    @Override
    public final boolean isAvailable() {
        return null != delegate && delegate.isAvailable();
    }

    @Override
    public final void registerDpushCallback(DPushListener callback) {
        if (null != delegate) {
            delegate.registerDpushCallback(callback);
        }
    }

    @Override
    public final void unregisterDpushCallback(DPushListener callback) {
        if (null != delegate) {
            delegate.unregisterDpushCallback(callback);
        }
    }

    @Override
    public final void registerBusinessCallback(CommonDiPushListener callback) {
        if (null != delegate) {
            delegate.registerBusinessCallback(callback);
        }
    }

    @Override
    public final void unregisterBusinessCallback(CommonDiPushListener callback) {
        if (null != delegate) {
            delegate.unregisterBusinessCallback(callback);
        }
    }

    @Override
    public final void registerListener(DmcDiPushListener<?> listener) {
        if (null != delegate) {
            delegate.registerListener(listener);
        }
    }

    @Override
    public final void unregisterListener(DmcDiPushListener<?> listener) {
        if (null != delegate) {
            delegate.unregisterListener(listener);
        }
    }

    @Override
    public final void registerTpushCallback(TPushListener callback) {
        if (null != delegate) {
            delegate.registerTpushCallback(callback);
        }
    }

    @Override
    public final void unregisterTpushCallback(TPushListener callback) {
        if (null != delegate) {
            delegate.unregisterTpushCallback(callback);
        }
    }

    @Override
    public final void addCommand(OnStartPushListener command) {
        if (null != delegate) {
            delegate.addCommand(command);
        }
    }

    @Override
    public final void removeCommand(OnStartPushListener command) {
        if (null != delegate) {
            delegate.removeCommand(command);
        }
    }

    @Override
    public final void registerReceiver(BroadcastReceiver receiver) {
        if (null != delegate) {
            delegate.registerReceiver(receiver);
        }
    }

    @Override
    public final void unregisterReceiver(BroadcastReceiver receiver) {
        if (null != delegate) {
            delegate.unregisterReceiver(receiver);
        }
    }

    @Override
    public final BigInteger send(MsgType type, Message msg) {
        // Null here means either that there is no delegate or that the delegate itself returned
        // null; callers cannot tell the two apart from the result alone.
        return (null != delegate) ? delegate.send(type, msg) : null;
    }

    /**
     * The tag argument is passed as the interface's messageID; only the parameter name differs.
     */
    @Override
    public final BigInteger sendMessage(int tag, Message msg) {
        return (null != delegate) ? delegate.sendMessage(tag, msg) : null;
    }

    @Override
    public final BigInteger sendBinaryMessage(int tag, BinaryMsg msg) {
        return (null != delegate) ? delegate.sendBinaryMessage(tag, msg) : null;
    }

    @Override
    public final BigInteger sendBytes(int tag, byte[] bytes) {
        return (null != delegate) ? delegate.sendBytes(tag, bytes) : null;
    }

    @Override
    public final String getValue(Context context, String key) {
        // The key argument fills the interface's name parameter. A null result can also come from
        // the missing delegate.
        return (null != delegate) ? delegate.getValue(context, key) : null;
    }

    @Override
    public final void setToken(String token) {
        if (null != delegate) {
            delegate.setToken(token);
        }
    }

    @Override
    public final void handleIntent(Intent intent) {
        if (null != delegate) {
            delegate.handleIntent(intent);
        }
    }

    /**
     * Holder class whose static field is created on the first reference to
     * InstanceHolder.instance, which happens only inside getInstance.
     */
    private final static class InstanceHolder {
        final static BusinessApiFacade instance = new BusinessApiFacade();
    }
}
