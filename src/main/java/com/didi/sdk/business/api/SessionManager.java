/*
 * Derives session state from LoginStateManager each time it is asked and stores none of it. The
 * singleton and its single FeatureGate are created eagerly.
 */
package com.didi.sdk.business.api;

/**
 * The driver's signed-in session: its ticket, and whether the session's features are open.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private final FeatureGate featureGate = new FeatureGate();

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * The session's ticket: the sign-in identifies the session by the driver's id; null when
     * nobody is signed in.
     */
    public String getToken() {
        // While signed in, the ticket is exactly getCachedUid(), so it has no expiry or refresh of
        // its own.
        return LoginStateManager.getInstance().isLoggedIn() ? LoginStateManager.getInstance().getCachedUid() : null;
    }

    public FeatureGate getFeatureGate() {
        return featureGate;
    }

    /**
     * The driver's features (messages among them) are open while a driver is signed in.
     */
    public static final class FeatureGate {

        private FeatureGate() {
        }

        /**
         * Is re-evaluated on every call, so the gate closes as soon as the driver signs out.
         */
        public boolean isEnabled() {
            return LoginStateManager.getInstance().isLoggedIn();
        }
    }
}
