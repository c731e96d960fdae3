/*
 * Manages one floating assistant window: it decides whether the window may appear, shows or hides
 * it, and launches the app when recording starts or the driver goes online. The on/off switch is a
 * per-user preference, read once when the singleton is built and written back a second after each
 * change. While the switch is on, a foreground listener shows the window on state code 2 and hides
 * it on code 1. Login changes replay that listener and retry a one-time first show, and the
 * adapter is handed to a WindowStateTracker so it receives state callbacks.
 */
package com.didi.sdk.business.assistantwindow;

import android.app.Activity;
import android.content.Context;

import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.api.AssistantWindowService;
import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.CacheManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.ForegroundEvents;
import com.peltelin.driver.app.ForegroundMonitor;
import com.didi.sdk.business.api.LoginStateSource;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.assistantwindow.adapter.BaseFloatWindowAdapter;
import com.didi.sdk.tools.utils.ThreadUtil;

class AssistantWindowManager extends OnlineStateServiceProvider.ToggleAdapter implements LoginStateSource.LoginStateListener {

    private static final boolean DEFAULT_SWITCHER_ON = true;
    private static final String PREFS_NAME = "bg_window_assistant";
    private static final String SWITCHER_STATE_KEY = "switcher_state";


    private final Context context = ContextProviderService.getInstance().getContext();


    private final Cache.CacheStore preferences = CacheManager.getInstance().getStore(PREFS_NAME);
    /**
     * The key appends the current user info to SWITCHER_STATE_KEY, so each user keeps a separate
     * switch; it is read only here, at singleton creation, and defaults to on when nothing is
     * saved.
     */
    private boolean switcherOn = preferences.getBoolean(
            SWITCHER_STATE_KEY + ContextProviderService.getInstance().getUserInfo(), DEFAULT_SWITCHER_ON);


    /**
     * Field initializers run in declaration order, so context and preferences must stay above this
     * line or they would be passed as null; a null adapter makes every isInitialized check fail.
     */
    private final BaseFloatWindowAdapter windowAdapter = BaseFloatWindowAdapter.create(context, preferences);


    private ForegroundEvents.Listener foregroundListener;
    /**
     * Must follow windowAdapter, which it needs. Since the tracker refreshes in its constructor,
     * the adapter gets its first state callback while this manager is still being built; a null
     * adapter makes the tracker register nothing.
     */
    private final WindowStateTracker windowStateTracker = new WindowStateTracker(windowAdapter);


    /**
     * Cleared by the first successful tryShowFirstTime and never set again, so showIfEligible runs
     * at most once per manager instance.
     */
    private boolean firstShowPending = true;

    private Runnable switcherSaver;

    /**
     * Field initializers have already run here, so a saved switch that is on starts foreground
     * listening straight away.
     */
    private AssistantWindowManager() {
        setForegroundListening(switcherOn);

        DriverStateService.getInstance().addBundleListener(this);
    }

    public static AssistantWindowManager getInstance() {
        return AssistantWindowManager.InstanceHolder.instance;
    }


    @Override
    public void onRecordChanged(boolean started) {
        if (started) {
            bringToFront();
        }
    }


    @Override
    public void onOnlineChanged(boolean online) {
        if (online) {
            bringToFront();
        }
    }


    boolean isInitialized() {
        return windowAdapter != null;
    }


    public boolean isWindowEnabled() {
        return isInitialized() && windowAdapter.isShowing();
    }


    /**
     * True only with an adapter, the switch on and overlay permission; a switch that is on without
     * permission gives false.
     */
    public boolean shouldShowWindow() {
        return isInitialized() && switcherOn && canShowWindow();
    }


    public boolean canShowWindow() {
        return windowAdapter.hasOverlayPermission(context);
    }


    public void registerListener(AssistantWindowService.Callback callback) {
        windowAdapter.requestPermission(callback);
    }


    /**
     * The adapter is called with true to show or request. Only a success turns the switch on
     * (saved a second later) and starts foreground listening, both before the caller's callback
     * runs; a failure leaves the switch unchanged and is only forwarded. A null callback is
     * allowed.
     */
    public void showWindow(final AssistantWindowService.Callback callback) {
        if (!isInitialized()) {
            return;
        }

        windowAdapter.showOrRequest(true, new AssistantWindowService.Callback() {
            @Override
            public void onSuccess(Activity activity) {
                setSwitcherOnDelayed(true);
                setForegroundListening(true);

                if (callback != null) {
                    callback.onSuccess(activity);
                }
            }

            @Override
            public void onFailure(Activity activity) {
                if (callback != null) {
                    callback.onFailure(activity);
                }
            }
        });
    }


    public void hideWindow() {
        if (!isInitialized()) {
            return;
        }

        // Stops foreground handling, records the switch and hides the window that is already
        // visible.
        setSwitcherOnDelayed(false);
        setForegroundListening(false);
        windowAdapter.hide();
    }


    /**
     * Launches the app only when the window should show and the launcher is not on top; for
     * example, with the switch on but overlay permission missing, nothing happens.
     */
    public void bringToFront() {
        if (!isInitialized()) {
            return;
        }

        if (!shouldShowWindow()) {
            return;
        }

        if (com.didi.sdk.tools.utils.system.LauncherUtils.isLauncherOnTop(context)) {
            return;
        }

        com.didi.sdk.foundation.tools.AppLauncher.launchApp(context);
    }


    public void startListening() {
        LoginManager.getInstance().addLoginStateListener(this);
    }

    @Override
    public void onLoginStateChanged(boolean loggedOut) {


        if (foregroundListener != null) {
            boolean launcherOnTop = com.didi.sdk.tools.utils.system.LauncherUtils.isLauncherOnTop(context);

            if (!launcherOnTop) {
                foregroundListener.onForegroundStateChanged(loggedOut ? 1 : 2);
            }
        }

        tryShowFirstTime();
    }


    public void tryShowFirstTime() {

        if (!isInitialized()) {
            return;
        }

        LoginManager lifecycleMonitor = LoginManager.getInstance();

        // Needs login, the pending flag and no order in service; if any check fails the flag stays
        // set, so a later call such as the next login change can still show the window.
        if (lifecycleMonitor.isLogin() && firstShowPending &&
                !OrderServingService.getInstance().isServing()) {

            firstShowPending = false;
            windowAdapter.showIfEligible();
        }
    }


    /**
     * The field changes at once, so shouldShowWindow sees the new value immediately, while the
     * write waits 1000 ms. One saver object is reused and reads switcherOn when it runs, so it
     * stores the value current then, not necessarily the one passed here.
     */
    private void setSwitcherOnDelayed(boolean switcherOn) {
        this.switcherOn = switcherOn;

        if (switcherSaver == null) {
            switcherSaver = new SwitcherStateSaver();
        }

        ThreadUtil.postDelayed(switcherSaver, Long.valueOf(1000L));
    }


    /**
     * The listener is created once and kept, so removal passes the same object that was added.
     */
    private void setForegroundListening(boolean listen) {
        if (!isInitialized()) {
            return;
        }

        if (listen) {
            if (foregroundListener == null) {
                foregroundListener = new ForegroundListener();
            }

            ForegroundMonitor.getInstance().addListener(foregroundListener);

        } else if (foregroundListener != null) {
            ForegroundMonitor.getInstance().removeListener(foregroundListener);
        }
    }

    private static class InstanceHolder {
        private static final AssistantWindowManager instance = new AssistantWindowManager();
    }

    private class ForegroundListener implements ForegroundEvents.Listener {
        @Override
        public void onForegroundStateChanged(int state) {
            // Codes other than 1 and 2 are ignored.
            if (state == 2) {
                handleForeground();
            } else if (state == 1) {
                handleBackground();
            }
        }

        /**
         * The tracker state is refreshed first, even when the window then stays hidden; showing
         * needs login, an accessible driver and shouldShowWindow.
         */
        private void handleForeground() {
            windowStateTracker.refreshState();
            LoginManager lifecycleMonitor = LoginManager.getInstance();

            if (lifecycleMonitor.isLogin() && com.didi.sdk.business.api.DriverInfoService.getInstance().getAccessState().isAccessible() && shouldShowWindow()) {
                windowAdapter.show();
            }
        }

        private void handleBackground() {
            if (windowAdapter == null) {
                return;
            }

            windowAdapter.hide();
        }
    }

    private class SwitcherStateSaver implements Runnable {

        private static final long DELAY_MS = 1000;

        @Override
        public void run() {
            // The key is rebuilt from the user info when this runs, so if the user changed during
            // the delay the value is saved under the new user's key.
            preferences.putBoolean(SWITCHER_STATE_KEY + ContextProviderService.getInstance().
                            getUserInfo(),
                    switcherOn);
        }
    }
}
