/*
 * Wraps the remote toggle library in two small value types. A Toggle answers on or off from the
 * toggle it was built with. A Config reads experiment parameters from its toggle and hands itself
 * to its listener as soon as it is built. Setting up and looking up toggles is left to the
 * implementations.
 */
package com.didi.sdk.business.api;

import android.content.Context;

import com.didichuxing.apollo.sdk.ApolloToggle;

/**
 * Remote toggles and configs (Apollo): whether a feature is on for this driver, and its
 * parameters.
 */
public interface ApolloService {

    void init(Context context);

    Toggle getToggle(String key);

    Toggle getToggle(String key, boolean defVal);

    Config getConfig(String app, Listener listener);

    Config getConfig(String app, boolean hitCache, Listener listener);

    /**
     * A toggle as it stands now.
     */
    class Toggle {

        private final ApolloToggle toggle;

        public Toggle(ApolloToggle toggle) {
            this.toggle = toggle;
        }

        public boolean allow() {
            return toggle.allow();
        }
    }

    /**
     * The parameters of a config, handed to its listener once they are known.
     */
    class Config {

        private final ApolloToggle toggle;

        public Config(ApolloToggle toggle, Listener listener) {
            // The toggle is assigned before the listener is called, so a listener that calls
            // getParam inside onConfig reads this toggle. The call is synchronous and happens
            // before the constructor returns.
            this.toggle = toggle;
            if (listener != null) {
                listener.onConfig(this);
            }
        }

        public <T> T getParam(String key, T defaultValue) {
            // With no experiment on the toggle, the default comes back unchanged, so getParam("x",
            // 5) yields 5.
            return toggle.getExperiment() == null ? defaultValue : toggle.getExperiment().getParam(key, defaultValue);
        }
    }

    interface Listener {

        void onConfig(Config config);
    }
}
