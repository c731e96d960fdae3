/*
 * Stand-in for the OneHybrid bridge's module base (com.didi.onehybrid): a set of calls a web page
 * can make, exported by the web view that shows the page. A module whose work happens outside the
 * app here (a camera, a card scanner) keeps the page's callback until the run or a test hands in
 * the result (complete).
 */
package com.didi.onehybrid;

import com.didi.onehybrid.jsbridge.CallbackFunction;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseHybridModule {

    private static final Map<Class<?>, CallbackFunction> WAITING = new ConcurrentHashMap<>();

    protected final void await(CallbackFunction callback) {
        WAITING.put(getClass(), callback);
    }

    /**
     * Replies to the page waiting on that module with the result.
     */
    public static void complete(Class<? extends BaseHybridModule> module, Object result) {
        CallbackFunction callback = WAITING.remove(module);
        if (callback != null) {
            callback.onCallBack(result);
        }
    }
}
