/*
 * Entry activity for the app. A static helper resolves this package's launcher activity through a
 * package-prefixed action and category and starts it, forwarding extras and the data URI. onCreate
 * goes full screen and hands the launch intent to LaunchIntentHandler. It stops at an exit-only
 * dialog when the device has no GPS; otherwise it shows the login page or passes a home intent to
 * SplashActivity, starts location and finishes itself.
 */
package com.peltelin.driver.startpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.WindowManager;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.broadorder.BroadOrderServiceProvider;
import com.didi.sdk.business.api.PageRules;
import com.didi.sdk.business.api.AppConfigProvider;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LocationManager;
import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.foundation.passport.PassportManager;
import com.didi.sdk.tools.utils.ThreadUtils;
import com.peltelin.driver.R;
import com.peltelin.driver.base.RawActivity;
import com.peltelin.driver.other.privacy.HandlePrivacyPermisSpUtil;
import com.peltelin.driver.splash.SplashActivity;
import com.peltelin.driver.util.DeviceUtil;
import com.peltelin.driver.util.LaunchIntentHandler;

@BroadOrderServiceProvider.OrderFiltering(mode = BroadOrderServiceProvider.OrderFilteringPolicy.DISCARD)
public class StartActivity extends RawActivity {

    private static final String TAG = "StartActivity -> ";

    private static final String LAUNCHER_CATEGORY_SUFFIX = ".intent.category.LAUNCHER";
    private static final String MAIN_ACTION_SUFFIX = ".intent.action.MAIN";
    private static final int UNUSED_FLAG = 0x30;
    private static final int TIMEOUT_MS = 5 * 1000;

    /**
     * 启动StartActivity。也就是所有逻辑起始的地方。
     */
    public static boolean launchStartActivity(Context context, Intent lauchrtIntent) {
        // Returns false and starts nothing when resolveLauncher finds no match. Otherwise it
        // starts the resolved activity and returns true.
        String pkgName = AppConfigProvider.getInstance().getPackageName();

        ResolveInfo startInfo = resolveLauncher(context, pkgName);
        if (startInfo == null) {
            LogService.getInstance().error(TAG, "No StartActivity found to handle");
            return false;
        }

        final Intent intent = new Intent();
        // An explicit component built from the resolved name, restricted to this package.
        intent.setClassName(pkgName, startInfo.activityInfo.name);
        intent.setPackage(pkgName);

        // From an Activity, the caller's own intent extras are carried over. Any other context
        // needs FLAG_ACTIVITY_NEW_TASK, which the platform requires when starting an activity from
        // outside an activity.
        if (context instanceof Activity) {
            intent.putExtras(((Activity) context).getIntent());
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        // Only the data URI of lauchrtIntent is copied, not its extras.
        if (lauchrtIntent != null) {
            intent.setData(lauchrtIntent.getData());
        }

        context.startActivity(intent);
        return true;
    }

    private static ResolveInfo resolveLauncher(Context context, String pkgName) {
        Intent intent = new Intent();
        intent.setPackage(pkgName);
        // The action and category are prefixed with the package name rather than being the
        // platform's android.intent ones. For package a.b, the action is a.b.intent.action.MAIN
        // and the category is a.b.intent.category.LAUNCHER.
        intent.setAction(pkgName + MAIN_ACTION_SUFFIX);
        intent.addCategory(pkgName + LAUNCHER_CATEGORY_SUFFIX);
        return context.getPackageManager().resolveActivity(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        LogService.getInstance().info("-------------StartActivity onCreate---------------");

        needRedirect = false;
        setContentView(R.layout.activity_start);
        // Runs before the GPS check, so the launch intent reaches LaunchIntentHandler even when
        // the app then exits from the dialog.
        handleLaunchIntent();
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // Load the settings preferences off the main thread
                getApplicationContext().getSharedPreferences("setting_config", Context.MODE_PRIVATE);
            }
        });

        // Without GPS the method returns here, with no login routing, no location start and no
        // finish, leaving this activity under the dialog.
        if (!DeviceUtil.hasGps(this)) {
            showNoGpsDialog();
            return;
        }

        //// 隐私政策
        {
            HandlePrivacyPermisSpUtil.getInstance().register();
            // When the service reports logged out, cached user info or a Passport session still
            // suppresses the login page and routes to the home screen instead.
            if (!com.didi.sdk.business.api.DriverServiceProvider.getInstance().isLoggedIn()) {
                // 判断是否登录，未登录则显示登录页，已登录直接启首页
                boolean isLogin = ContextProviderService.getInstance().getUserInfo() != null
                        || PassportManager.isLoggedIn();

                if (!isLogin) {
                    com.didi.sdk.business.api.DriverServiceProvider.getInstance().showLoginPage(false);
                } else {
                    // Both routes to the home screen build the same intent, copying this
                    // activity's extras and data URI, and let SplashActivity.launch take it.
                    Intent homeIntent = new Intent(StartActivity.this, PageRules.getInstance().getHomeActivityClass());
                    homeIntent.putExtras(getIntent());
                    homeIntent.setData(getIntent().getData());
                    SplashActivity.launch(StartActivity.this, homeIntent);
                }
            } else {
                Intent splashIntent = new Intent(StartActivity.this, PageRules.getInstance().getHomeActivityClass());
                Intent startIntent = getIntent();
                splashIntent.putExtras(startIntent);
                splashIntent.setData(startIntent.getData());
                SplashActivity.launch(StartActivity.this, splashIntent);
            }
        }

        // Reached only when GPS is present, whichever login branch ran.
        LocationManager.getInstance().startLocation();

        // Finishes right after dispatching, so this activity does not stay behind the page it
        // opened.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogService.getInstance().info("-------------StartActivity onResume---------------");
    }

    private void showNoGpsDialog() {
        DialogServiceProvider.DialogInfo dialogInfo = new DialogServiceProvider.DialogInfo.Builder()
                .setMessage(getString(R.string.tip_no_gps))
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(2)
                        .setText(getString(R.string.cancel))
                        .build())
                .addButton(new DialogServiceProvider.DialogInfo.DialogButtonInfo.Builder()
                        .setType(1)
                        .setHighlight(true)
                        .setText(getString(R.string.confirm))
                        .build())
                .build();
        // Every button press lands in onGpsDialogClick, which ignores its arguments and exits the
        // app, so cancel and confirm behave the same.
        DialogManager.getInstance()
                .showDialog(this, dialogInfo,
                        (dialog, which, tag) -> onGpsDialogClick(dialog, which, tag));
    }

    private static void onGpsDialogClick(int dialog, int which, String tag) {
        com.didi.sdk.business.api.AppManager.getInstance().exitApp();
    }

    /**
     * When a top activity is reported, the handler is started only for intents that carry a data
     * URI. When getTopActivity returns null, the handler is started and given the intent even
     * without data.
     */
    private void handleLaunchIntent() {
        if (RawActivity.getTopActivity() != null) {
            Intent launchIntent = getIntent();
            if (launchIntent != null && launchIntent.getData() != null) {
                LaunchIntentHandler.getInstance().start();
                LaunchIntentHandler.getInstance().handleIntent(getIntent());
            }
        } else {
            LaunchIntentHandler.getInstance().start();
            LaunchIntentHandler.getInstance().handleIntent(getIntent());
        }
    }
}
