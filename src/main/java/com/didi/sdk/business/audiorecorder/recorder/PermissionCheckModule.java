/*
 * Decides when to check the record permission and tells listeners when the result matters. Checks
 * are triggered by activity lifecycle events, online and serving bundle updates, and a
 * protocol-confirm broadcast. Once started, checks repeat every ten seconds until
 * stopCheckPermission clears checkPending. Each check runs on a background thread and asks
 * PermissionServiceManager about the scene matching the current serving or online state.
 * updatePermissionState turns results into notifications, which are dispatched on the main thread.
 * The built-in listener applies scenes and starts recording on a grant, and stops serving on a
 * denial.
 */
package com.didi.sdk.business.audiorecorder.recorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.OnlineStateServiceProvider;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.PermissionServiceManager;
import com.didi.sdk.business.api.PermissionServiceProvider;
import com.didi.sdk.business.api.ActivityLifecycleAdapter;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.audiorecorder.AudioRecordHelper;
import com.didi.sdk.business.audiorecorder.utils.RecordLogger;
import com.didi.sdk.business.audiorecorder.utils.TrackUtil;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didi.sdk.tools.utils.ThreadUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class PermissionCheckModule {
    private static final String TAG = "PermisCheckModule -> ";
    /**
     * Used both as the first delay and as the period of the repeating check loop.
     */
    private static final long checkDelayMillis = 10 * 1000;

    /**
     * The last result seen, compared against the next result on ordinary checks to detect a
     * change.
     */
    private boolean lastRecordPermission = true;
    /**
     * While true, each doCheckPermission run schedules the next check, forming a polling loop.
     */
    private boolean checkPending;
    /**
     * While true, the next result is reported even if it equals the previous one. It is set again
     * when the home page is created.
     */
    private boolean firstCheck = true;

    private final Runnable checkRunnable = this::onCheckTimeout;

    /**
     * Copy-on-write lets listeners be added or removed during dispatch without errors. It also
     * ignores duplicate registrations and iterates in insertion order.
     */
    private CopyOnWriteArraySet<PermissionListener> permissionListeners = new CopyOnWriteArraySet<>();

    private OnlineStateServiceProvider.BundleListener onlineStateListener = new OnlineStateListener();

    public interface PermissionListener {
        void onPermissionGranted();
        void onPermissionDenied();
    }

    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            TrackUtil.trackEvent(4, "1");
            boolean serving = OrderServingService.getInstance().isServing();
            RecordLogger.logTagged(TAG, "performOnPermissionGranted.  isServing = " + serving);
            final PermissionServiceManager d = PermissionServiceManager.getInstance();
            final PermissionServiceProvider.SceneController scenes = d.getSceneController();

            // While serving, a grant applies the serving scene and starts recording unless
            // recording is already running.
            if (serving) {
                scenes.applyScene(scenes.servingScene());

                if (!AudioRecordHelper.getInstance().isRecording()) {
                    AudioRecordHelper.getInstance().startRecording();
                }
            } else {
                // When not serving, the offline scene is applied before the online scene, in that
                // order.
                scenes.applyScene(scenes.offlineScene());
                scenes.applyScene(scenes.onlineScene());
            }
        }

        @Override
        public void onPermissionDenied() {
            TrackUtil.trackEvent(4, "0");
            RecordLogger.logTagged(TAG, "onRecordPermissionDenied");
            AudioRecordHelper.getInstance().onServingStopped();
        }
    };

    public PermissionCheckModule() {
        // Added first, so the built-in listener is notified before any listener registered later.
        permissionListeners.add(permissionListener);
        registerActivityCallbacks();

        DriverStateService.getInstance().addBundleListener(onlineStateListener);

        registerProtocolReceiver();
    }

    private void onCheckTimeout() {
        checkPermission(false);
    }

    private void registerActivityCallbacks() {
        ContextProviderService.getInstance().getApp().registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {
            // Holds hashCode values of activities already resumed once. A value is recorded on the
            // first resume and checked on later ones.
            private Set<Integer> resumedActivities = new HashSet<>();

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Creating the home page resets first-check reporting, starts the delayed polling
                // and applies the offline and then online scenes.
                if (PageRules.getInstance().isHomePage(activity)) {
                    resetFirstCheck();
                    startCheckPermissionDelay();

                    PermissionServiceProvider.SceneController scenes = PermissionServiceManager.getInstance().getSceneController();
                    scenes.applyScene(scenes.offlineScene());
                    scenes.applyScene(scenes.onlineScene());
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (OrderServingService.getInstance().isServing() || DriverStateService.getInstance().isOnline()) {
                    // The recorder only hears about page resumes while the driver is serving or
                    // online.
                    AudioRecordHelper.getInstance().getRecorder().onPageResumed();

                    if (resumedActivities != null) {
                        // Only an activity that is resumed again triggers a permission check.
                        final int hash = activity.hashCode();
                        if (resumedActivities.contains(hash)) {
                            checkPermission(false);
                        } else {
                            resumedActivities.add(hash);
                        }
                    }
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Polling stops when the home page is destroyed, unless recording is still running
                // and the driver is not end-off.
                if (PageRules.getInstance().isHomePage(activity)
                        && (!AudioRecordHelper.getInstance().isRecording()
                        || DriverStateService.getInstance().isEndOff())) {
                    stopCheckPermission();
                }
            }
        });
    }

    public void addPermissionListener(PermissionListener listener) {
        this.permissionListeners.add(listener);
    }

    public void removePermissionListener(PermissionListener listener) {
        this.permissionListeners.remove(listener);
    }

    public void resetFirstCheck() {
        firstCheck = true;
    }

    public void startCheckPermissionDelay() {
        this.checkPending = true;
        RecordLogger.log(TAG+"startCheckPermissionDelay");
        ThreadUtil.postDelayed(checkRunnable, checkDelayMillis);
    }

    public void stopCheckPermission() {
        RecordLogger.logTagged(TAG, "stopCheckPermission");
        this.checkPending =false;
        ThreadUtil.removeCallbacks(checkRunnable);
    }

    public void checkPermission(boolean fast) {
        // Nothing is checked until the recorder reports finished. The log labels this case as the
        // protocol not yet confirmed.
        if (!AudioRecordHelper.getInstance().getRecorder().isFinished()) {
            RecordLogger.logTagged(TAG, "checkPermission canceled. protocol false.");
            return;
        }

        // A check proceeds while serving, or while the driver is not end-off.
        if (OrderServingService.getInstance().isServing()
                || !DriverStateService.getInstance().isEndOff()) {
            checkPermissionAsync(fast);
        } else {
            RecordLogger.logTagged(TAG, "checkPermisIfNeed canceled. is offline");
        }
    }

    private void checkPermissionAsync(boolean fast) {
        ThreadUtils.runInBackground(() -> doCheckPermission(fast));
    }

    private void doCheckPermission(boolean fast) {
        // A forbidden recorder is treated as denied without asking the permission service.
        if (AudioRecordHelper.getInstance().getRecorder().isRecordForbidden()) {
            updatePermissionState(fast, false);
        } else {
            final PermissionServiceManager d = PermissionServiceManager.getInstance();
            final PermissionServiceProvider.SceneController scenes = d.getSceneController();

            // Scene choice by priority: serving uses servingScene, else online uses onlineScene,
            // else offlineScene.
            d.checkPermission(OrderServingService.getInstance().isServing() ? scenes.servingScene()
                            : DriverStateService.getInstance().isOnline() ? scenes.onlineScene()
                            : scenes.offlineScene(),
                    fast,
                    new PermissionServiceProvider.CheckCallback() {
                        @Override
                        public void onDenied(PermissionServiceProvider.PermissionScene scenes) {
                            updatePermissionState(fast, false);
                        }

                        @Override
                        public void onGranted(PermissionServiceProvider.PermissionScene scenes) {
                            updatePermissionState(fast, true);
                        }
                    }
            );
        }

        // The next check is scheduled as soon as d.checkPermission returns, not after its callback
        // reports a result.
        if (checkPending) {
            startCheckPermissionDelay();
        }
    }

    private void updatePermissionState(boolean fast, boolean granted) {
        // First or fast checks always notify. Ordinary checks notify only on a change. For
        // example, with last = true, a denied result notifies denied. A second denied result then
        // notifies nothing, and a later grant notifies granted.
        if (firstCheck || fast) {
            firstCheck = false;
            if (!granted) {
                this.lastRecordPermission = false;
                notifyRecordPermissionChanged(false);
            } else {
                notifyRecordPermissionChanged(true);
            }
        } else {
            if (lastRecordPermission != granted) {
                lastRecordPermission = granted;

                notifyRecordPermissionChanged(granted);
            }
        }
        // Keeps the stored state equal to the latest result on every path, including when nothing
        // was notified.
        lastRecordPermission = granted;
    }

    private void notifyRecordPermissionChanged(final boolean granted) {
        RecordLogger.logTagged(TAG, "notifyRecordPermissionChanged to " + granted);
        // Listener callbacks may touch UI and recording, so they are moved from the checking
        // thread to the main thread.
        ThreadUtils.runOnMainThread(() -> dispatchPermissionChanged(granted));
    }

    private void dispatchPermissionChanged(boolean granted) {
        if (granted) {
            if (permissionListeners != null) {
                for (PermissionListener listener : permissionListeners) {
                    if (listener != null) {
                        listener.onPermissionGranted();
                    }
                }
            }
        } else {
            if (permissionListeners != null) {
                for (PermissionListener listener : permissionListeners) {
                    if (listener != null) {
                        listener.onPermissionDenied();
                    }
                }
            }
        }
    }

    private void checkServingStateAsync() {
        ThreadUtils.runInBackground(PermissionCheckModule::syncServingState);
    }

    /**
     * When not serving, quietly rechecks the online scene on a background thread without going
     * through updatePermissionState.
     */
    private static void syncServingState() {
        if (!OrderServingService.getInstance().isServing()) {
            PermissionServiceManager d = PermissionServiceManager.getInstance();
            d.checkPermissionQuietly(d.getSceneController().onlineScene(), true);
        }
    }

    private void registerProtocolReceiver() {
        BroadcastHelper.register(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RecordLogger.logTagged(TAG, "receive ProtocolConfirmFlag");
                // A true confirm flag restarts polling only while online or serving. Every other
                // case, including a false or missing flag, stops polling.
                if (intent.getBooleanExtra("flag_confirm_protocol", false)) {
                    if (DriverStateService.getInstance().isOnline()
                            || OrderServingService.getInstance().isServing()) {
                        startCheckPermissionDelay();
                        return;
                    }
                }
                stopCheckPermission();
            }
        }, "protocol_confirm_flag_change");
    }

    private class OnlineStateListener implements OnlineStateServiceProvider.BundleListener,
            OnlineStateServiceProvider.OnlineStateMarker {

        @Override
        public void onBundleUpdated(boolean isFinalSync, Bundle bundle) {
            // A final sync, or a bundle update after the recorder has finished, triggers the quiet
            // serving check and restarts polling.
            if (isFinalSync || AudioRecordHelper.getInstance().getRecorder().isFinished()) {
                checkServingStateAsync();
                startCheckPermissionDelay();
            }
        }

        @Override
        public void onStateChanged(boolean isFromBundle, Bundle bundle) {
            // On a state change, polling stops only if the recorder has finished and no order is
            // being served.
            if (AudioRecordHelper.getInstance().getRecorder().isFinished()
                    && !OrderServingService.getInstance().isServing()) {
                PermissionCheckModule.this.stopCheckPermission();
            }
        }
    }
}
