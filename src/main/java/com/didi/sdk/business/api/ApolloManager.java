/*
 * A singleton entry point for remote toggles. Each getToggle call does a new lookup and wraps the
 * result with its name, so the config can be fetched by that name later.
 */
package com.didi.sdk.business.api;

import com.didichuxing.apollo.sdk.Apollo;

/**
 * The remote toggles (Apollo) as the app's pages read them: on or off, and the toggle's config.
 */
public final class ApolloManager {

    private static final ApolloManager INSTANCE = new ApolloManager();

    private ApolloManager() {
    }

    public static ApolloManager getInstance() {
        return INSTANCE;
    }

    public ApolloResults.Entry getToggle(String name) {
        return new ApolloResults.Entry(name, Apollo.getToggle(name));
    }
}
