/*
 * Tracks whether any of the app's activities is started by counting lifecycle start and stop
 * callbacks, and tells registered listeners when the app goes to foreground (1) or background (2).
 * Going to background posts PowerSaveController.enable to the main-thread handler after a delay
 * read from the power-optimize toggle. Coming back cancels that pending call and disables power
 * saving. While in background, a bundle update from DriverStateService disables power saving and
 * an online-state change enables it. Nothing is tracked until init is given the Application, and
 * the class is used only through getInstance.
 */
package com.peltelin.driver.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.ForegroundEvents;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.apollo.sdk.ApolloToggle;
import com.peltelin.driver.other.power.PowerSaveController;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ForegroundMonitor {

    /**
     * Name of the toggle whose experiment parameter delay_time gives the background delay in
     * seconds.
     */
    public static final String POWER_OPTIMIZE_SWITCH = "hh_driver_power_optimize_for_new_driver";

    private static final int STATE_FOREGROUND = 1;

    /**
     * Starts at 0, which is neither foreground nor background, until the first activity starts.
     */
    private int state;

    private ForegroundCallbacks callbacks;

    /**
     * The set drops duplicate listeners; dispatch copies it to an array so callbacks run outside
     * the lock and may add or remove listeners.
     */
    private Set<ForegroundEvents.Listener> listeners = new CopyOnWriteArraySet<ForegroundEvents.Listener>();

    private final PowerSaveController powerController = new PowerSaveController();

    /**
     * Read again from the toggle on each switch to background, and stays 1 until that happens.
     */
    private int delaySeconds = 1;

    /**
     * Holds at most the one pending enableRunnable, because every post is preceded by
     * removeCallbacksAndMessages(null), which clears everything posted to it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable enableRunnable = new Runnable() {
        @Override
        public void run() {

            enablePowerSaving();
        }
    };

    /**
     * Acts only while in background; in foreground, or before the first activity start, both
     * methods do nothing.
     */
    private final OnlineStateServiceProvider.BundleListener onlineStateListener = new OnlineStateServiceProvider.BundleListener() {
        @Override
        public void onBundleUpdated(boolean isOnline, Bundle bundle) {

            if (isBackground()) {
                disablePowerSaving();
            }
        }

        @Override
        public void onStateChanged(boolean isOnline, Bundle bundle) {

            if (isBackground()) {
                enablePowerSaving();
            }
        }

    };

    /**
     * Holder idiom: the instance and its constructor are created on the first getInstance call,
     * made thread safe by class initialization.
     */
    private static class InstanceHolder {

        static final ForegroundMonitor INSTANCE = new ForegroundMonitor();
    }

    /**
     * Registration goes through ThreadUtil.runDelayed with a 100 ms delay instead of happening
     * directly in the constructor.
     */
    private ForegroundMonitor() {
        ThreadUtil.runDelayed(new Runnable() {
            @Override
            public void run() {

                registerOnlineListener();
            }
        }, 100L);
    }

    private void registerOnlineListener() {
        DriverStateService.getInstance().addBundleListener(onlineStateListener);
    }

    public static ForegroundMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void init(Application application) {
        // The guard makes repeated init calls register the callbacks only once.
        if (callbacks == null) {
            application.registerActivityLifecycleCallbacks(callbacks = new ForegroundCallbacks());
        }
    }

    private void enablePowerSaving() {
        powerController.enable();
    }

    private void disablePowerSaving() {
        powerController.disable();
    }

    public void addListener(ForegroundEvents.Listener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(ForegroundEvents.Listener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Stores the new state before notifying, so listeners that call isForeground or isBackground
     * already see it.
     */
    private void dispatchForegroundState(int state) {
        this.state = state;
        ForegroundEvents.Listener[] snapshot = null;
        synchronized (listeners) {
            if (listeners.size() > 0) {
                ForegroundEvents.Listener[] listenerArray = new ForegroundEvents.Listener[listeners.size()];
                snapshot = listeners.toArray(listenerArray);
            }
        }
        if (snapshot != null) {
            for (ForegroundEvents.Listener listener : snapshot) {
                listener.onForegroundStateChanged(state);
            }
        }
    }

    public boolean isForeground() {
        return state == STATE_FOREGROUND;
    }

    /**
     * Both isForeground and isBackground return false while state is still 0.
     */
    public boolean isBackground() {
        return state == ForegroundListener.STATE_BACKGROUND;
    }

    private static class ActivityCallbacksAdapter implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public interface ForegroundListener {

        int STATE_FOREGROUND = 1;


        int STATE_BACKGROUND = 2;

        void onStateChanged(int state);
    }

    private class ForegroundCallbacks extends ActivityCallbacksAdapter {

        /**
         * Number of started but not yet stopped activities; only the 0 to 1 and 1 to 0 transitions
         * fire events.
         */
        private int activityCount = 0;

        @Override
        public void onActivityStarted(Activity activity) {
            super.onActivityStarted(activity);
            if (!AppConfigProvider.getInstance().isDebug()) {
                LogService.getInstance().debug("onActivityStarted "
                        + activity.getClass().getSimpleName() + ", mCount = " + activityCount);
            }
            // Post-increment compares the old value, so only the start that lifts the count from 0
            // to 1 fires foreground.
            if (activityCount++ == 0) {
                dispatchForegroundState(ForegroundListener.STATE_FOREGROUND);

                /*
                If driver is accessible, remove pending delayed command, if there is.
                 */
                handler.removeCallbacksAndMessages(null);

                disablePowerSaving();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            super.onActivityStopped(activity);
            if (!AppConfigProvider.getInstance().isDebug()) {
                LogService.getInstance().debug(" onActivityStopped "
                        + activity.getClass().getSimpleName() + ", mCount = " + activityCount);
            }
            // Fires only when the count drops from 1 to 0. With two started activities, the first
            // stop leaves 1 and sends nothing; the second sends background.
            if (1 == activityCount--) {
                dispatchForegroundState(ForegroundListener.STATE_BACKGROUND);

                ApolloToggle t = ApolloSdk.getToggle(POWER_OPTIMIZE_SWITCH);
                // Uses delay_time only when the toggle is on and has an experiment, and the
                // parameter defaults to 1. For example, delay_time 3 posts enableRunnable after
                // 3000 ms.
                delaySeconds = t.isEnabled() && t.getExperiment() != null ? (int) t.getExperiment().getParam("delay_time", 1) : 1;
                LogService.getInstance().info("driver is unaccessible, delay time = " + delaySeconds);
                // A delay of 0 or less enables power saving at once instead of posting.
                if (delaySeconds > 0) {

                    /*
                    Remove pending delayed command, if there is.
                     */
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(enableRunnable, delaySeconds * 1000);
                } else {
                    enablePowerSaving();
                }
            }
        }
    }
}
