/*
 * Wraps one listener and moves every outcome onto the main thread through a single Handler.
 * onResponse and onError never call the listener directly; they post an action, so the listener
 * runs only on the main thread, later, from the queue.
 */
package com.didi.sdk.foundation.net.biz;

import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Holds one request's callback and delivers its outcome on the main thread. A reply saying the
 * driver's ticket expired signs the driver out and fails the request; any other reply succeeds.
 */
public final class CommonRequestCallback {

    /** errno with which the server rejects a request whose sign-in ticket is no longer valid. */
    public static final int ERRNO_TICKET_EXPIRED = 101;

    /**
     * Created when the class loads, so posts from any thread queue on the main looper in the order
     * they are made.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String request;
    private final NetCallback<Object> listener;

    @SuppressWarnings("unchecked")
    public CommonRequestCallback(String request, NetCallback<?> listener) {
        this.request = request;
        this.listener = (NetCallback<Object>) listener;
    }

    public String getRequest() {
        return request;
    }

    public NetCallback<Object> getListener() {
        return listener;
    }

    public void onResponse(Object data) {
        if (data instanceof BaseNetResponse && ((BaseNetResponse) data).errno == ERRNO_TICKET_EXPIRED) {
            // Both actions go to the same queue, so the sign-out action runs before the listener's
            // onFailure receives the errno 101 reply.
            post(HandleCommonBizAction.INSTANCE);
            post(new CallbackFailAction(this, (BaseNetResponse) data));
        } else {
            post(new CallbackSuccessAction(this, data));
        }
    }

    public void onError(BaseNetResponse error) {
        post(new CallbackFailAction(this, error));
    }

    private static void post(final Function0<Unit> action) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                action.invoke();
            }
        });
    }
}
