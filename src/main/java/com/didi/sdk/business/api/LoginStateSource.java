/*
 * Declares the callback types through which modules follow the driver's sign-in and audit state;
 * it holds no state and no logic of its own. LoginStateListener bridges the generic StateListener
 * to the login-named method by a default method, and LoginListener only renames it, so an
 * implementer writes onLoginStateChanged alone.
 */
package com.didi.sdk.business.api;

/**
 * The signed-in driver's states that modules follow: whether the driver is audited and may use
 * the app's services.
 */
public interface LoginStateSource {

    interface Callbacks {

        interface AuditCallback {

            void onAuditChanged(boolean isAudit);
        }
    }

    interface AccessState {

        boolean isAccessible();
    }

    interface StateListener {

        void onStateChanged(boolean loggedIn);
    }

    interface SuccessCallback {

        void onSuccess();
    }

    /**
     * Told of sign-in (true) and sign-out (false); a {@link StateListener} under the name the
     * modules use, so {@code LoginManager.addLoginStateListener} takes it.
     */
    interface LoginStateListener extends StateListener {

        void onLoginStateChanged(boolean loggedIn);

        /**
         * Overriding this again in an implementer would stop onLoginStateChanged from hearing
         * callers that hold it as a StateListener.
         */
        @Override
        default void onStateChanged(boolean loggedIn) {
            onLoginStateChanged(loggedIn);
        }
    }

    /**
     * A login listener bound through {@code AppCredentials.bindLoginListener}.
     */
    interface LoginListener extends LoginStateListener {
    }

    /**
     * Told when a sign-in succeeds, before the modules' login listeners.
     */
    interface Listener {

        void onPreLoginSucceed();
    }
}
