/*
 * Hosts the driver home screen: onCreate starts business services, registers listeners and posts
 * initRunnable so heavier startup work runs startupDelayMillis later. initRunnable registers
 * safetyDialogReceiver, which onDestroy unregisters along with the broad-order listener. onResume
 * either resyncs server time or, for a logged-out driver, cancels the still-pending initRunnable,
 * so that startup work never runs for this instance. A static soft reference lets other code reach
 * the most recently created instance. Scheme URIs carried by the launch intent or any later intent
 * are handed to SchemeManager.
 */
package com.peltelin.driver.home.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.business.api.ConfigManager;
import com.didi.sdk.business.api.DriverStateService;
import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.MessageCenter;
import com.didi.sdk.business.api.OrderPopupManager;
import com.didi.sdk.business.api.PendingRequestManager;
import com.didi.sdk.business.api.SceneManager;
import com.didi.sdk.business.api.UpgradeSwitcher;
import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.broadorder.BroadOrderManager;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.onehotpatch.commonstatic.PatchManager;
import com.didi.sdk.tools.utils.ThreadUtil;
import com.didi.sdk.business.api.push.BusinessApiFacade;
import com.didichuxing.upgrade.manager.UpgradeManager;
import com.peltelin.driver.R;
import com.peltelin.driver.SchemeManager;
import com.peltelin.driver.app.DriverApplication;
import com.peltelin.driver.app.AppContext;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.startup.StartupHelper;
import com.peltelin.driver.home.HomeViewModel;
import com.peltelin.driver.home.banner.HomeBanner;
import com.peltelin.driver.home.main.homepage.HomepageContent;
import com.peltelin.driver.home.model.NIndexMenuResponse;
import com.peltelin.driver.other.upgrade.UpgradeTool;
import com.peltelin.driver.util.ApolloUtils;
import com.peltelin.driver.util.CancelAlarmHelper;
import com.peltelin.driver.util.DeferredServices;

import java.lang.ref.SoftReference;

public class MainActivity extends RawActivity {

    /**
     * Delay before initRunnable runs after onCreate: 4000 ms, that is 4 seconds.
     */
    public final static long startupDelayMillis = 4000;
    /**
     * Holds the last instance created in onCreate; onDestroy does not clear it, so get() can
     * return a destroyed activity until the reference is cleared by the garbage collector.
     */
    private static SoftReference<MainActivity> instanceRef;
    /**
     * Delay in milliseconds before onBackDelayed flushes the business API facade after a back
     * press.
     */
    private static final long backPressDelayMillis = 100l;

    /**
     * Passed to HomeBanner.prepareShow on every onStart; supplies this activity as context and its
     * support fragment manager, while the success, failure and dismiss callbacks do nothing.
     */
    private final HomeBanner.Callback bannerCallback = new HomeBanner.Callback() {
        @Override
        public Context getContext() {
            return MainActivity.this;
        }
        @Override
        public FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }
        @Override
        public void onSucceed() {
        }
        @Override
        public void onFail() {
        }
        @Override
        public void onDismiss() {
        }
    };

    private HomeViewModel viewModel;
    private BroadOrderManager.Listener broadOrderListener;

    @Override
    protected void onStart() {
        super.onStart();
        EventTracker.getInstance().register(this);
        HomeBanner.prepareShow(bannerCallback);
    }

    /**
     * Returns null before any onCreate has run or once the soft reference has been cleared; gives
     * the same result as getLiveInstance.
     */
    public static MainActivity getInstance() {
        if (instanceRef != null) {
            return instanceRef.get();
        } else {
            return null;
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersive = false;
        titleBarConfig = new BaseRawActivity.Config.Builder().setTitleBarVisible(true)
                .setBackButtonVisible(false)
                .setCloseButtonVisible(true)
                .build();
        setContentView(R.layout.main_activity_layout);
        instanceRef = new SoftReference<MainActivity>(this);
        // Activity-scoped view model, used by the broad-order listener and onWindowFocusChanged to
        // request location-permission checks.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        BusinessApiFacade.getInstance().start();
        MessageCenter.getInstance().register(this);
        setupUpgradeTool();
        DriverStateService.getInstance().refreshState();
        OrderServingService.getInstance().getPendingOrderChecker().check();

        // initRunnable runs once on this handler after 4 s unless onResume removes it first
        // because the driver is not logged in.
        handler.postDelayed(initRunnable, startupDelayMillis);

        OrderPopupManager.getInstance().init(null);
        SceneManager.getInstance().start();

        // onRefresh refreshes the facade and requests a location-permission check only while this
        // window has focus; onEmpty does nothing.
        broadOrderListener = new BroadOrderManager.Listener() {
            @Override
            public void onEmpty() {
            }

            @Override
            public void onRefresh() {
                BusinessApiFacade.getInstance().refresh();
                viewModel.notifyCheckLocPermission(hasWindowFocus());
            }
        };
        BroadOrderManager.getInstance().register(broadOrderListener);

        // Handles a URI on the launching intent; onNewIntent repeats this for intents that reach
        // the existing instance.
        handleSchemeIntent();
    }

    /**
     * Reads the Apollo toggle: when it is off, UpgradeSwitcher is disabled, and when it is on,
     * UpgradeTool is disabled instead, so one of the two is always turned off.
     */
    private void setupUpgradeTool() {
        boolean isDebuggable = ApolloUtils.INSTANCE.getApolloToggle("driver_upgrade_tool_switcher");
        if (!isDebuggable) {
            UpgradeSwitcher.getInstance().setEnabled(false);
        } else {
            UpgradeTool.getInstance().setEnabled(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Needed because handleSchemeIntent reads getIntent(); without it the old launch URI would
        // be processed again.
        setIntent(intent);
        handleSchemeIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogService.getInstance().verbose(TAG, "Server time dValue " + ConfigManager.getInstance()
                .getServerConfig()
                .getServerTime());
        // While server time needs syncing, this resume only calls syncServerTime and skips the
        // login check and the facade start.
        if (ConfigManager.getInstance().getServerConfig().isTimeSyncNeeded()) {
            syncServerTime();
            return;
        }

        // A logged-out driver cancels the pending init runnable and skips starting the business API
        // facade.
        if (!PassportManager.isLoggedIn()) {
            handler.removeCallbacks(initRunnable);
            return;
        } else if (!DriverApplication.getInstance().isInitialized()) {
            checkUpgradeOnResume();
        }

        // Called on create and again on every resume that gets past the time-sync and login
        // checks.
        BusinessApiFacade.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        LogService.getInstance().debug("------mainactivity onDestroy--");
        StartupHelper.release();
        BroadOrderManager.getInstance().unregister(broadOrderListener);
        // The receiver is registered only once initRunnable has run; the try lets the rest of
        // teardown continue if unregistering throws.
        try {
            LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(safetyDialogReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UpgradeManager.getInstance().release();
        PatchManager.checkHasNewPatchAndKillProcess(this);
        HomeBanner.cancelShow();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogService.getInstance().verbose(TAG, ">> onWindowFocusChanged " + hasFocus);
        // Asks for a location-permission check only when the window gains focus and no order is
        // being served.
        viewModel.notifyCheckLocPermission(hasFocus && !OrderServingService.getInstance().isServing());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request code 111 returns, the order popup manager is disposed, whatever the result
        // code.
        if (requestCode == 111) {
            OrderPopupManager.getInstance().dispose();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Back never finishes this activity; it tries to send the task to the background and
            // ignores any exception.
            moveTaskToBack(true);
        } catch (Exception ignored) {
        }

        // While the driver state is active, nothing more happens; otherwise the facade is flushed
        // 100 ms later on ThreadUtil.
        if (DriverStateService.getInstance().isActive()) {
            return;
        }

        ThreadUtil.postDelayed(MainActivity::onBackDelayed, backPressDelayMillis);
    }

    /**
     * Static, so the delayed task holds no reference to the activity.
     */
    private static void onBackDelayed() {
        BusinessApiFacade.getInstance().flush();
    }

    public void onHomeRefresh() {
    }

    public void onHomepageUpdated(@androidx.annotation.Nullable HomepageContent homepageContent) {
    }

    public void onIndexMenuLoaded(@androidx.annotation.Nullable NIndexMenuResponse response) {
    }



    /**
     * Only prompts with the location dialog when GPS is disabled; it is reached from onResume for
     * a logged-in driver before the application is initialized.
     */
    private void checkUpgradeOnResume() {
        if (LocationManager.getInstance().isGpsDisabled()) {
            showLocationDialog();
        }
    }

    /**
     * Does nothing when the current intent has no data URI or SchemeManager cannot process it;
     * otherwise logs the URI and opens it.
     */
    private void handleSchemeIntent() {
        Uri uri = getIntent().getData();
        if (uri == null) return;
        if (!SchemeManager.getInstance().canProcessScheme(uri)) return;

        LogService.getInstance().info("doSchemeJump", "url： " + uri.toString());
        SchemeManager.getInstance().openScheme(uri);
    }

    /**
     * Registered by initRunnable for both the show and hide actions, but only the show action has
     * any effect here; a null intent or action is ignored.
     */
    private BroadcastReceiver safetyDialogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent == null ? null : intent.getAction();

            if (action == null) {
                return;
            }

            if ("action_show_order_safety_dialog".equals(action)) {
                //check activity
                Activity actEntity = getTopActivity();
                // Acts only when the top activity is a MainActivity.
                if (actEntity == null || (!(actEntity instanceof MainActivity))) {
                    return;
                }

                try {
                    String ttsStr = intent.getStringExtra("params_tts");
                    if (!TextUtils.isEmpty(ttsStr)) {
                        LogService.getInstance().debug("Safety Dialog TTS Play:" + ttsStr);
                        // Non-empty TTS text from the intent extra is spoken through
                        // PendingRequestManager.
                        PendingRequestManager.getInstance().speak(ttsStr, 3);
                    }


                    // Cancels the alarm tracked by CancelAlarmHelper, but only if one is set.
                    if (CancelAlarmHelper.isAlarmSet(MainActivity.this)) {
                        CancelAlarmHelper.cancelAlarm(MainActivity.this);
                    }

                } catch (Exception e) {
                    // Any failure is logged and swallowed so the receiver returns normally.
                    LogService.getInstance().error("safety dialog action exception to play");
                    e.printStackTrace();
                }
            }
        }
    };


    /**
     * Runs at most once per activity instance: startup helper init, deferred services,
     * safety-dialog receiver registration, then a log flush.
     */
    private Runnable initRunnable = new Runnable() {
        @Override
        public void run() {
            StartupHelper.init();
            DeferredServices.start();

            //安全弹窗接受广播注册
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(AppContext.getApplication());
            IntentFilter localBroadcastFilter = new IntentFilter();
            localBroadcastFilter.addAction("action_show_order_safety_dialog");
            localBroadcastFilter.addAction("action_hidden_order_safety_dialog");
            localBroadcastManager.registerReceiver(safetyDialogReceiver, localBroadcastFilter);

            LogService.getInstance().flush();
        }
    };

    /**
     * Null before any instance has been created or after the soft reference is cleared.
     */
    public static MainActivity getLiveInstance() {
        return instanceRef != null ? instanceRef.get() : null;
    }

    /**
     * An exception thrown while dispatching a touch is swallowed and the event is reported as
     * consumed.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }


    }
}
