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
}
