/*
 * Groups the handling of the driver's session; only the nested Cleaner acts, and neither class can
 * be instantiated because both constructors are private.
 */
package com.peltelin.driver;

import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.foundation.passport.DriverInfoStorage;

/**
 * The signed-in driver's session as the app keeps it across starts: the sign-in with the
 * driver's id, and the driver's facts.
 */
public final class Session {

    private Session() {
    }

    public static final class Cleaner {

        private Cleaner() {
        }

        /**
         * Forgets the session's data, so nothing of this driver is used after a sign-out or in
         * the next process (the passport's session does not outlive the process).
         */
        public static void clear() {
            // Sets the login state and then the registration flag to false; the login state is
            // what DriverApplication.isLoggedIn() reads.
            LoginStateManager.getInstance().setLoggedIn(false);
            DriverInfoStorage.getInstance().setRegistered(false);
        }
    }
}
