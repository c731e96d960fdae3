/*
 * Stand-in for the Apollo remote-toggle SDK, which is not rebuilt here: toggles answer from a
 * local table that a run or a test sets; a toggle that nobody set is off.
 */
package com.didichuxing.apollo.sdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ApolloSdk {

    private static final Map<String, ApolloToggle> TOGGLES = new ConcurrentHashMap<>();

    private ApolloSdk() {
    }

    public static ApolloToggle getToggle(String name) {
        ApolloToggle toggle = TOGGLES.get(name);
        return toggle != null ? toggle : new ApolloToggle(false, null);
    }

    public static void setToggle(String name, boolean enabled, Map<String, Object> params) {
        TOGGLES.put(name, new ApolloToggle(enabled, params == null ? null : new ApolloToggle.Experiment(params)));
    }

    /**
     * The toggle a run or a test set under this name, or null when none was set.
     */
    static ApolloToggle find(String name) {
        return TOGGLES.get(name);
    }
}
