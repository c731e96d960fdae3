package com.didi.sdk.business.api;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloToggle;

/**
 * The remote toggles as the modules read them.
 */
public final class ApolloManager {

    private static final ApolloManager INSTANCE = new ApolloManager();

    private ApolloManager() {
    }

    public static ApolloManager getInstance() {
        return INSTANCE;
    }

    public ApolloToggle getToggle(String name) {
        return Apollo.getToggle(name);
    }
}
