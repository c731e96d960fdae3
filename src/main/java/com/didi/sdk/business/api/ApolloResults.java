package com.didi.sdk.business.api;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloConfig;

import java.util.Collections;

/**
 * What a read of the remote toggles gives.
 */
public final class ApolloResults {

    private ApolloResults() {
    }

    /**
     * One toggle: whether it is on, and its config (empty when none is set).
     */
    public static final class Entry {

        private final String name;
        private final boolean enabled;

        Entry(String name, boolean enabled) {
            this.name = name;
            this.enabled = enabled;
        }

        public boolean isEnable() {
            return enabled;
        }

        public ApolloConfig getConfig() {
            ApolloConfig config = Apollo.getConfig(name);
            return config != null ? config : EMPTY;
        }
    }

    private static final ApolloConfig EMPTY = new ApolloConfig(Collections.<String, Object>emptyMap());
}
