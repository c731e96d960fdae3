/*
 * Source of Apollo configs by key, optionally forcing a remote fetch.
 */
package com.fenrano.apollo;

import com.didichuxing.apollo.sdk.ApolloConfig;

public interface ApolloProvider {
    ApolloConfig getConfig(String key);

    ApolloConfig getConfig(String key, boolean forceRemote);
}
