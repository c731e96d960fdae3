/*
 * A singleton that lets code without a context reach the application object, the cached driver id
 * and the page in front. Each is looked up anew on every call rather than stored here.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.business.view.BaseRawActivity;
import androidx.fragment.app.FragmentActivity;
import android.app.Application;
import android.content.Context;

import com.peltelin.driver.app.DriverApplication;

/**
 * Hands the application context, and the signed-in driver cached by the login state, to modules
 * that have no context of their own.
 */
public final class ContextProviderService {

    private static final ContextProviderService INSTANCE = new ContextProviderService();

    private ContextProviderService() {
    }

    public static ContextProviderService getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        // The same application instance that getApp returns, typed as a plain Context.
        return DriverApplication.getInstance();
    }

    /**
     * The cached driver id of the last sign-in, or null when none is cached.
     */
    public String getUserInfo() {
        // DriverInfoService.getUid reads through here, so both give the same value.
        return LoginStateManager.getInstance().getCachedUid();
    }

    public Application getApp() {
        return DriverApplication.getInstance();
    }

    /**
     * The app's page on top, or null when none is open.
     */
    public FragmentActivity getTopActivity() {
        return BaseRawActivity.getTopActivity();
    }
}
