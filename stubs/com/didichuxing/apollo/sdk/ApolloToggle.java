/*
 * Stand-in for an Apollo toggle: on or off, and the parameters of its experiment.
 */
package com.didichuxing.apollo.sdk;

import java.util.Map;

public final class ApolloToggle {

    private final boolean enabled;
    private final Experiment experiment;

    ApolloToggle(boolean enabled, Experiment experiment) {
        this.enabled = enabled;
        this.experiment = experiment;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean allow() {
        return enabled;
    }

    /**
     * allow() under the SDK's obfuscated name.
     */
    public boolean eightyonefukxue() {
        return enabled;
    }

    public Experiment getExperiment() {
        return experiment;
    }

    public static final class Experiment {

        private final Map<String, Object> params;

        Experiment(Map<String, Object> params) {
            this.params = params;
        }

        Map<String, Object> getParams() {
            return params;
        }

        @SuppressWarnings("unchecked")
        public <T> T getParam(String key, T defaultValue) {
            Object value = params.get(key);
            return value != null ? (T) value : defaultValue;
        }

        public long getLong(String key, long defaultValue) {
            Object value = params.get(key);
            return value instanceof Number ? ((Number) value).longValue() : defaultValue;
        }
    }
}
