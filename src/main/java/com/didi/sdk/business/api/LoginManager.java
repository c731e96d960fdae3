/*
 * Mirrors the passport session into LoginStateManager and passes sign-in changes on to listeners.
 * The constructor, run once when the class initialises its singleton, subscribes to
 * DriverInfoService. On each change it updates LoginStateManager first, then tells every state
 * listener, then, on sign-in only, every success callback. Phone and token are read from
 * PassportManager on each call.
 */
package com.didi.sdk.business.api;

import com.didi.sdk.foundation.passport.PassportManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The signed-in driver's account as the modules use it: whether signed in, the phone and ticket,
 * and listeners told of sign-in and sign-out.
 */
public final class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    /**
     * Copy-on-write sets: a listener added twice is kept once, and a listener may add others while
     * being told without upsetting the loop; one added during a round is first told on the next
     * change.
     */
    private final Set<LoginStateSource.StateListener> stateListeners = new CopyOnWriteArraySet<>();
    private final Set<LoginStateSource.SuccessCallback> successCallbacks = new CopyOnWriteArraySet<>();

    private LoginManager() {
        DriverInfoService.getInstance().addLoginStateChangedListener(loggedIn -> {
            // the app's state follows the passport's session, whichever page began or ended it
            if (!loggedIn) {
                LoginStateManager.getInstance().setLoggedIn(false);
            } else if (PassportManager.getToken() != null) {
                LoginStateManager.getInstance().setLoggedIn(PassportManager.getToken());
            }
            for (LoginStateSource.StateListener listener : stateListeners) {
                listener.onStateChanged(loggedIn);
            }
            if (loggedIn) {
                for (LoginStateSource.SuccessCallback callback : successCallbacks) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return LoginStateManager.getInstance().isLoggedIn();
    }

    public String getPhone() {
        return PassportManager.getPhone();
    }

    public String getToken() {
        return PassportManager.getToken();
    }

    public void addLoginStateListener(LoginStateSource.StateListener listener) {
        stateListeners.add(listener);
    }

    public void addLoginSuccessCallback(LoginStateSource.SuccessCallback callback) {
        successCallbacks.add(callback);
    }

    /**
     * Whether the driver is admitted to the location stream: an audited driver is.
     */
    public UploadConfig getUploadConfig() {
        // Read on every isEnabled call, so the answer follows audit changes rather than being
        // fixed when this method is called.
        return () -> AuditManager.getInstance().getAuditState().isAudited();
    }

    public interface UploadConfig {

        boolean isEnabled();
    }

    /**
     * The signed-in driver's id, or null when signed out.
     */
    public String getUserId() {
        // Null when signed out; otherwise the value ContextProviderService gives as user info.
        return isLogin() ? ContextProviderService.getInstance().getUserInfo() : null;
    }

    /**
     * The ticket the driver's requests are authorised with: the session's ticket.
     */
    public String getAuthToken() {
        return getToken();
    }

    /**
     * The account's user name: the phone number the driver signed in with.
     */
    public String getUserName() {
        return getPhone();
    }
}
