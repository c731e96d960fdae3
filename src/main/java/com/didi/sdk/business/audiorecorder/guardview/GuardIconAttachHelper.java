/*
 * Attaches a draggable safety-center icon to the decor views of eligible activities and remembers
 * where the icon was last placed. On construction it registers a receiver for
 * protocol-confirmation broadcasts and app-wide activity lifecycle callbacks. Created activities
 * and confirmed broadcasts lead to attachIfEligible; destroyed activities and revoked confirmation
 * lead to detachGuardIcon. Attaching is handed to FlavorAudioRecorder along with a layout listener
 * and this helper as position listener. Both of these write the shared latestLocTask.location
 * array, which is saved to a cache store 500 ms after the last change and read again on the next
 * attach.
 */
package com.didi.sdk.business.audiorecorder.guardview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.business.api.ActivityLifecycleAdapter;
import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.CacheManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.RecordServiceProvider;
import com.didi.sdk.business.audiorecorder.AudioRecordHelper;
import com.didi.sdk.business.audiorecorder.FlavorAudioRecorder;
import com.didi.sdk.business.audiorecorder.R;
import com.didi.sdk.business.audiorecorder.utils.RecordLogger;
import com.didi.sdk.foundation.tools.BroadcastHelper;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.ScreenUtil;
import com.didi.sdk.tools.utils.ThreadUtil;

public final class GuardIconAttachHelper implements GuardPositionListener {

    private static final String logTag = "GuardIconAttachHelper -> ";
    /**
     * Computed once when the class loads, as two thirds of the window height; for example a height
     * of 1920 px gives 1280 px. It is the fallback icon y.
     */
    private static final int maxIconY = ScreenUtil.Companion.getWindowHeight() * 2 / 3;

    /**
     * A single listener instance, so detach hands FlavorAudioRecorder the same object that attach
     * passed in.
     */
    private final LayoutChangeListener layoutListener = new LayoutChangeListener();
    private final UpdateLatestLocTask latestLocTask = new UpdateLatestLocTask();

    /**
     * Each construction registers one more receiver and one more lifecycle callback, and this
     * class never unregisters them.
     */
    public GuardIconAttachHelper() {
        registerProtocolReceiver();
        registerActivityCallbacks();
    }

    public void attachGuardIcon(final Activity activity) {
        // No icon is attached until the recorder reports finished, which the log text treats as
        // protocol confirmation.
        if (!AudioRecordHelper.getInstance().getRecorder().isFinished()) {
            RecordLogger.log(logTag, "attachGuardIcon cancel. (protocol didn't confirmed)");
            return;
        }

        if (ActivityUtils.isUnavailable(activity)) {
            RecordLogger.log(logTag, "attachGuardIcon cancel. (illegal activity state)");
            return;
        }

        // Mode -1 makes attachGuardIconWithConfig prefer the last saved position. It falls back to
        // x 0 and y maxIconY.
        RecordServiceProvider.ActivityRecordHelper.PopupPosition config
                = new RecordServiceProvider.ActivityRecordHelper.PopupPosition.PopupPositionBuilder()
                .setPositionAndMode(0, maxIconY, -1)
                .setAutoGravity()
                .build();

        attachGuardIconWithConfig(activity, config);
    }

    public void attachGuardIconWithConfig(final Activity activity,
                                          RecordServiceProvider.ActivityRecordHelper.PopupPosition config) {
        RecordLogger.log(logTag, "attachGuardIcon : ", activity.getClass().getName());
        // Assumes the decor view is a FrameLayout; otherwise the cast throws.
        final FrameLayout attachView = (FrameLayout) activity.getWindow().getDecorView();

        // A view with float_drag_layout_id already in the decor view counts as an attached icon,
        // so repeated calls for one activity attach only once.
        View attachedIcon = attachView.findViewById(R.id.float_drag_layout_id);
        if (attachedIcon != null) {
            RecordLogger.log(logTag, " attachGuardIcon cancel : attached already");
            return;
        }

        //安全中心图标的约束区域
        Rect activeRegion = config.getActiveRegion();

        // Falls back to the no-argument lookup when the lookup based on the activity returns 0.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight == 0) {
            statusBarHeight = ScreenUtil.getStatusBarHeight();
        }
        activeRegion.top += statusBarHeight;//约束区域顶部加上状态栏高度

        // 模式为 -1 时优先使用上次记录的位置
        int x, y;
        if (config.getMode() == -1) {
            x = latestLocTask.location[0];
            y = latestLocTask.location[1];
        } else {
            x = -1;
            y = -1;
        }

        // Each axis falls back on its own. A -1, from a cache that was never saved or from a mode
        // other than -1, takes the config value.
        if (x < 0) {
            x = config.getX();
        }

        if (y < 0) {
            y = config.getY();
        }

        // Converts to offsets inside the active region, clamped at 0. With a region top of 0 plus
        // a 60 px status bar, a saved y of 900 becomes 840 and a saved y of 30 becomes 0.
        x = (x - activeRegion.left < 0) ? 0 : x - activeRegion.left;
        y = (y - activeRegion.top < 0) ? 0 : y - activeRegion.top;

        FlavorAudioRecorder.performOnAttachGuardIcon(activity, attachView,
                activeRegion, x, y, layoutListener, this);
    }

    @Override
    public void onPositionChanged(int x, int y) {
        // Writes into the same array the layout listener fills, then schedules the debounced save.
        latestLocTask.location[0] = x;
        latestLocTask.location[1] = y;

        postLocationUpdate();
    }

    public void detachGuardIcon(Activity activity) {
        // A null activity is accepted, since the protocol receiver passes whatever top activity it
        // finds.
        if (activity == null) {
            return;
        }

        RecordLogger.log(logTag, "detachGuardIcon. activity = ", activity.getClass().getName());
        FlavorAudioRecorder.performOnDetachGuardIcon((ViewGroup) activity.getWindow().getDecorView(),
                layoutListener);
    }

    public class LayoutChangeListener implements View.OnLayoutChangeListener {

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Overwrites the shared array with the view's position in the window on every layout
            // change.
            v.getLocationInWindow(latestLocTask.location);
            postLocationUpdate();
        }

    }

    private void postLocationUpdate() {
        // Removing the pending task before reposting debounces the saves. A burst of changes 100
        // ms apart is written once, 500 ms after the last one.
        ThreadUtil.removeCallbacks(latestLocTask);
        ThreadUtil.postDelayed(latestLocTask, UpdateLatestLocTask.DELAY_MILLIS);
    }

    private static class UpdateLatestLocTask implements Runnable {

        static final long DELAY_MILLIS = 500L;

        private final String moduleKey = "fullRecordModule";

        private final String keyX = "latestLocX";
        private final String keyY = "latestLocY";

        /**
         * The shared position array. It starts from the cached values, or -1 for an axis never
         * saved; attach reads it, the listeners write it, and run saves it.
         */
        private final int[] location = new int[2];

        private final Cache.CacheStore store;

        UpdateLatestLocTask() {
            // The cache is read once, when the field initializer of the helper creates this task.
            store = CacheManager.getInstance().getStore(moduleKey);

            location[0] = store.getInt(keyX, -1);
            location[1] = store.getInt(keyY, -1);
        }

        @Override
        public void run() {
            RecordLogger.log(logTag, "UpdateLatestLocTask updateLoc: x = ", "" + location[0], ", y = ", "" + location[1]);

            store.putInt(keyX, location[0]);
            store.putInt(keyY, location[1]);
        }
    }

    private void registerProtocolReceiver() {
        BroadcastReceiver protocolStateChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                RecordLogger.log(logTag, "receive ProtocolConfirmFlag");
                final AudioRecordHelper audioHelper = AudioRecordHelper.getInstance();
                final FragmentActivity activity = ContextProviderService.getInstance().getTopActivity();

                // A true flag attaches to the current top activity, setting up the recorder first
                // if it is not ready. A false or missing flag detaches from that activity.
                if (intent.getBooleanExtra("flag_confirm_protocol", false)) {
                    if (audioHelper.getRecorder().isReady()) {
                        attachIfEligible(activity);
                    } else {
                        // Here attachment runs from the init callback, once the recorder has been
                        // set up.
                        audioHelper.init(provider -> attachWhenReady(activity, provider));
                    }
                } else {
                    detachGuardIcon(activity);
                }
            }

            private void attachWhenReady(final FragmentActivity activity, RecordServiceProvider provider) {
                attachIfEligible(activity);
            }
        };

        BroadcastHelper.register(protocolStateChangeReceiver, "protocol_confirm_flag_change");
    }

    private void registerActivityCallbacks() {
        ContextProviderService.getInstance()
                .getApp()
                .registerActivityLifecycleCallbacks(new ActivityLifecycleAdapter() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        // Attaching is tried for every created activity. attachGuardIcon still
                        // checks the protocol state and the activity state.
                        attachIfEligible(activity);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Detach runs for every destroyed activity, eligible or not.
                        // detachGuardIcon only needs it to be non-null.
                        detachGuardIcon(activity);
                    }
                });
    }

    public void attachIfEligible(final Activity activity) {
        if (activity != null && !isExcludedActivity(activity)) {
            RecordLogger.log(logTag, "attachGuardIcon -> " + activity);
            attachGuardIcon(activity);
        }
    }

    /**
     * Any activity that PageRules does not count as a main page is excluded outright. A main page
     * is eligible only if it matches none of the other rules.
     */
    private boolean isExcludedActivity(Activity activity) {
        PageRules pageRules = PageRules.getInstance();
        return pageRules.isLoginPage(activity)
                || pageRules.isPayPage(activity)
                || pageRules.isHomePage(activity)
                || pageRules.isSplashPage(activity)
                || pageRules.isDialogPage(activity)
                || !pageRules.isMainPage(activity)
                || pageRules.isWebPage(activity)
                || pageRules.isSettingsPage(activity)
                || pageRules.isOrderPage(activity);
    }

}
