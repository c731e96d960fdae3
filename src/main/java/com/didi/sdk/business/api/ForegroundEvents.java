/*
 * Declares the listener told, as an int, when the app moves between foreground and background.
 */
package com.didi.sdk.business.api;

/**
 * Foreground and background changes of the app.
 */
public interface ForegroundEvents {

    interface Listener {

        /**
         * @param state 1 foreground, 2 background
         */
        void onForegroundStateChanged(int state);
    }
}
