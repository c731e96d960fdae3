/*
 * Treats the audit status as the sign-in status. One eagerly built singleton holds an AuditState
 * whose answers come from LoginStateManager and whose listeners are registered with
 * DriverInfoService.
 */
package com.didi.sdk.business.api;

/**
 * The driver's audit: a driver who has signed in has passed it (this app loads no profile
 * beyond the sign-in), and its listeners follow sign-in and sign-out.
 */
public final class AuditManager {

    private static final AuditManager INSTANCE = new AuditManager();

    private final AuditState auditState = new AuditState();

    private AuditManager() {
    }

    public static AuditManager getInstance() {
        return INSTANCE;
    }

    public AuditState getAuditState() {
        return auditState;
    }

    public static final class AuditState {

        private AuditState() {
        }

        public boolean isAudited() {
            return LoginStateManager.getInstance().isLoggedIn();
        }

        public void addAuditListener(final LoginStateSource.Callbacks.AuditCallback callback) {
            // The callback's onAuditChanged is passed as a method reference, so each call
            // registers a new listener object rather than the callback itself.
            DriverInfoService.getInstance().addLoginStateChangedListener(callback::onAuditChanged);
        }
    }
}
