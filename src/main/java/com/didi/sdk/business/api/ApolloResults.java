/*
 * Holds Entry, the wrapper that ApolloManager.getToggle returns, plus a shared empty config used
 * as a fallback.
 */
package com.didi.sdk.business.api;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloConfig;
import com.didichuxing.apollo.sdk.ApolloToggle;

import java.util.Collections;

/**
 * What a read of the remote toggles gives.
 */
public final class ApolloResults {

    private ApolloResults() {
    }

    /**
     * One toggle: whether it is on, its experiment, and its config (empty when none is set).
     */
    public static final class Entry {

        private final String name;
        private final ApolloToggle toggle;

        Entry(String name, ApolloToggle toggle) {
            this.name = name;
            this.toggle = toggle;
        }

        /**
         * isEnable and allow make the same check on the toggle captured at creation.
         */
        public boolean isEnable() {
            return toggle.allow();
        }

        public boolean allow() {
            return toggle.allow();
        }

        public ApolloToggle.Experiment getExperiment() {
            return toggle.getExperiment();
        }

        public ApolloConfig getConfig() {
            // Looked up again by name on every call rather than taken from the toggle; a missing
            // config returns the shared EMPTY instead of null.
            ApolloConfig config = Apollo.getConfig(name);
            return config != null ? config : EMPTY;
        }
    }

    /**
     * Declared after Entry, but Entry's access to it triggers this class's initialisation, so
     * EMPTY is set before getConfig can return it.
     */
    private static final ApolloConfig EMPTY = new ApolloConfig(Collections.<String, Object>emptyMap());
}
