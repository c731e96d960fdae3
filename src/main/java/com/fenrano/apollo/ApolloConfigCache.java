/*
 * Looks up Apollo configuration by key through an ApolloSdkProvider and can memoize results in a
 * map shared by all instances. An optional listener is told, once per key, whether the value came
 * from the cache or the provider.
 */
package com.fenrano.apollo;

import android.text.TextUtils;

import com.didichuxing.apollo.sdk.ApolloConfig;

import java.util.HashMap;

public class ApolloConfigCache {
    private HashMap<String, Boolean> reportedKeys = new HashMap<>();
    private ConfigSourceListener listener;

    public void setListener(ConfigSourceListener listener) {
        this.listener = listener;
    }

    public ApolloConfig getConfig(String key) {
        return resolve(key, false, /*useCache*/true);
    }

    public ApolloConfig getConfigNoCache(String key) {
        return getConfigNoCache(key, false);
    }

    public ApolloConfig getConfigNoCache(String key, boolean forceRemote) {
        return resolve(key, forceRemote, false);
    }

    /**
     * With useCache false the map is neither read nor written, so every call reaches the provider
     * with the given forceRemote.
     */
    private ApolloConfig resolve(String key, boolean forceRemote, boolean useCache) {
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }
        ApolloConfig apolloConfig = null;
        String source = "";
        if (useCache) {
            apolloConfig = cacheMap.get(key);
            source = "[cache]";
        }
        if (apolloConfig == null) {
            apolloConfig = provider.getConfig(key, forceRemote);
            if (useCache) {
                // A null result is stored too, but the next lookup reads it as a miss and asks the
                // provider again.
                cacheMap.put(key, apolloConfig);
            }
            source = "[apollo]";
        }
        // Report the source of each key only once
        if (listener != null && apolloConfig != null && !TextUtils.isEmpty(key)) {
            // reportedKeys belongs to each instance while cacheMap is static, so a new instance
            // reports keys again even when they come from the shared cache.
            if (reportedKeys.get(key) == null) {
                reportedKeys.put(key, true);
                listener.onSourceResolved(key, source + apolloConfig.getContent().toString());
            }
        }
        return apolloConfig;
    }

    private static final ApolloProvider provider = new ApolloSdkProvider();
    private static HashMap<String, ApolloConfig> cacheMap = null;

    public interface ConfigSourceListener {
        void onSourceResolved(String key, String source);
    }
}
