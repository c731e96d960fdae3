/*
 * Answers login queries from LoginStateManager and opens the passport's sign-in page with the app
 * context. The page's callback records the uid it gets as logged in, which is how isLoggedIn turns
 * true after a sign-in.
 */
package com.peltelin.driver.provider;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverServiceProvider;
import com.didi.sdk.business.api.LoginStateManager;
import com.didi.sdk.foundation.passport.PassportManager;

/**
 * The app's driver service: the login state it keeps, and the sign-in page of the passport,
 * whose result it records.
 */
public class DriverServiceProviderImpl implements DriverServiceProvider {

    /**
     * Every instance reads and writes the same LoginStateManager, so which instance is used makes
     * no difference.
     */
    public static final DriverServiceProviderImpl INSTANCE = new DriverServiceProviderImpl();

    @Override
    public boolean isLoggedIn() {
        return LoginStateManager.getInstance().isLoggedIn();
    }

    @Override
    public void showLoginPage(boolean relogin) {
        // relogin is passed on to the passport unchanged.
        PassportManager.showLoginPage(ContextProviderService.getInstance().getContext(), relogin,
                uid -> LoginStateManager.getInstance().setLoggedIn(uid));
    }
}
