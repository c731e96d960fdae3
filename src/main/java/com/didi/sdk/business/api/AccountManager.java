/*
 * A singleton that wraps PassportManager for sign-out, sign-in checks and account pages, taking
 * the context from ContextProviderService when none is passed in.
 */
package com.didi.sdk.business.api;

import android.content.Context;

import com.didi.sdk.foundation.passport.PassportManager;

/**
 * The driver's account: sign-out and the sign-in service's account pages.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    /**
     * Signs the driver out and opens the sign-in page; then runs the callback, if any.
     */
    public void logout(Runnable callback) {
        Context context = ContextProviderService.getInstance().getContext();
        PassportManager.logout(context);
        // Cleared right after the passport sign-out, so the local flag matches it before the
        // sign-in page opens.
        LoginStateManager.getInstance().setLoggedIn(false);
        PassportManager.showLoginPage(context, false, null);
        // The callback runs last, after the sign-in page has been requested; a null callback is
        // skipped.
        if (callback != null) {
            callback.run();
        }
    }

    public void changePhone() {
        PassportManager.showAccountPage(ContextProviderService.getInstance().getContext(), "change_phone");
    }

    public void changePassword(Context context) {
        PassportManager.showAccountPage(context, "change_password");
    }

    public boolean isLoggedIn() {
        return PassportManager.isLoggedIn();
    }
}
