/*
 * Holds the callback that a config-store load reports to, with true for success and false for
 * failure.
 */
package com.didi.sdk.business.api;

/**
 * Callbacks of the config store.
 */
public interface ConfigCallbacks {

    interface Listener {

        /**
         * Told once a load of the config store ends: on success the new config can be read.
         */
        interface Callback {

            void onLoaded(boolean success);
        }
    }
}
