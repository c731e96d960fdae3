/*
 * Implements ApolloProvider by passing each call straight to the static Apollo SDK methods, adding
 * no caching or null handling of its own.
 */
package com.fenrano.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.ApolloConfig;

public class ApolloSdkProvider implements ApolloProvider {

    @Override
    public ApolloConfig getConfig(String key) {
        return Apollo.getConfig(key);
    }

    @Override
    public ApolloConfig getConfig(String key, boolean forceRemote) {
        return Apollo.getConfig(key, forceRemote);
    }
}
