/*
 * Stand-in for an Apollo config: the key-value content set for it.
 */
package com.didichuxing.apollo.sdk;

import java.util.Map;

public final class ApolloConfig {

    private final Map<String, Object> content;

    public ApolloConfig(Map<String, Object> content) {
        this.content = content;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public String getString(String key, String defaultValue) {
        Object value = content.get(key);
        return value != null ? String.valueOf(value) : defaultValue;
    }
}
