/*
 * A singleton over the signed-in driver. Profile getters return fixed nulls, and sign-in facts are
 * read from the passport and login-state caches on every call. Listeners share one receiver for
 * the two login broadcasts.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.passport.DriverInfoStorage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.foundation.tools.BroadcastHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The signed-in driver: profile facts, and listeners told of sign-in and sign-out (the app's
 * in-process login broadcasts).
 */
public final class DriverInfoService {

    private static final String ACTION_LOGIN = "didi.intent.action.login_success";
    private static final String ACTION_LOGOUT = "didi.intent.action.loginOut_success";

    private static final DriverInfoService INSTANCE = new DriverInfoService();

    /**
     * Copy-on-write so the receiver can iterate while listeners are added; the same listener added
     * twice is told twice.
     */
    private final List<DriverInfoServiceProvider.LoginStateChangedListener> listeners = new CopyOnWriteArrayList<>();
    private BroadcastReceiver receiver;

    private DriverInfoService() {
    }

    public static DriverInfoService getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two first callers cannot each register a receiver; the receiver is made
     * and registered only on the first call and kept afterwards.
     */
    public synchronized void addLoginStateChangedListener(DriverInfoServiceProvider.LoginStateChangedListener listener) {
        listeners.add(listener);
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Any action other than the login one, that is, the logout action, reports
                    // false.
                    boolean loggedIn = ACTION_LOGIN.equals(intent.getAction());
                    for (DriverInfoServiceProvider.LoginStateChangedListener l : listeners) {
                        l.onLoginStateChanged(loggedIn);
                    }
                }
            };
            BroadcastHelper.register(receiver, ACTION_LOGIN, ACTION_LOGOUT);
        }
    }

    /**
     * The driver's car level; no profile is loaded in this app, so it is not known (null).
     */
    public String getCarLevel() {
        return null;
    }

    /**
     * The driver's cooperation mode; no profile is loaded in this app, so it is not known (null).
     */
    public String getCoopMode() {
        return null;
    }

    /**
     * The driver's registered city; no profile is loaded in this app, so it is not known (null).
     */
    public String getRegisteredCity() {
        return null;
    }

    /**
     * The driver may use the app's services once signed in.
     */
    public LoginStateSource.AccessState getAccessState() {
        // The lambda reads the login state each time it is asked, so a held AccessState follows
        // later sign-ins and sign-outs.
        return () -> LoginStateManager.getInstance().isLoggedIn();
    }

    /**
     * The driver's features: the location stream is on for a signed-in driver.
     */
    public FeatureConfig getFeatureConfig() {
        // The same live check as getAccessState: isEnabled tracks the current login, not the state
        // at the time of this call.
        return () -> LoginStateManager.getInstance().isLoggedIn();
    }

    public interface FeatureConfig {

        boolean isEnabled();
    }

    /**
     * The phone number the driver signed in with, or null when signed out.
     */
    public String getPhone() {
        return com.didi.sdk.foundation.passport.PassportManager.getPhone();
    }

    /**
     * The signed-in driver's ticket, or null when signed out.
     */
    public String getAccessToken() {
        return com.didi.sdk.foundation.passport.PassportManager.getToken();
    }

    /**
     * The signed-in driver's uid, or null when signed out.
     */
    public String getUid() {
        // Comes from the login-state cache through ContextProviderService, while getPhone and
        // getAccessToken come from the passport.
        return ContextProviderService.getInstance().getUserInfo();
    }
}
