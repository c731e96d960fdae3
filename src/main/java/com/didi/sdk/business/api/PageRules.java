/*
 * Collects the app's page rules: where to route after launch, how to restart from the launcher,
 * and predicates that classify an activity. Most checks compare the activity's fully qualified
 * class name with fixed strings or prefixes, so they compile even for pages absent from the build.
 * The home check uses the class itself and so also matches subclasses. The serving checks ask
 * OrderServingService at call time.
 */
package com.didi.sdk.business.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.sdk.business.api.serving.OrderServingService;
import com.peltelin.driver.home.main.MainActivity;
import com.peltelin.driver.startpage.StartActivity;

/**
 * Where the app goes: the start page after launch, the home page, the launcher after a sign-in,
 * and which pages may show while an order is in service.
 */
public final class PageRules {

    private static final PageRules INSTANCE = new PageRules();

    private PageRules() {
    }

    public static PageRules getInstance() {
        return INSTANCE;
    }

    public void routeToMain(Activity activity, Intent launchIntent) {
        StartActivity.launchStartActivity(activity, launchIntent);
    }

    /**
     * The launcher's own intent, as a tap on the app's icon sends it.
     */
    public Intent buildDefaultIntent(Context context) {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /**
     * Starts the app's flow again from the launcher, as after a sign-in.
     */
    public void reset(Context context, Intent intent) {
        // A null intent falls back to the launcher intent; CLEAR_TASK with NEW_TASK removes every
        // page of the task first, so the back stack starts empty.
        Intent launch = intent != null ? intent : buildDefaultIntent(context);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(launch);
    }

    public Class<? extends Activity> getHomeActivityClass() {
        return MainActivity.class;
    }

    /**
     * While an order is in service only its own pages may come back to the front.
     */
    public boolean isAllowed(Activity activity) {
        // True in three cases: no order in service, a page the serving service claims, or the
        // trip-end page. With an order in service, the home page passes only if isServingPage
        // accepts it.
        return !OrderServingService.getInstance().isServing()
                || OrderServingService.getInstance().isServingPage(activity) || isOnStopPage(activity);
    }

    /**
     * Whether a pop-up may show over the page: only over the home page, and only while no order is
     * in service.
     */
    public boolean canShow(Activity activity) {
        // A null page answers false before any serving check runs.
        return activity != null && getHomeActivityClass().isInstance(activity) && isAllowed(activity);
    }

    /**
     * The id of the page in front (its class name), or null when none is open.
     */
    public String getPageId() {
        Activity activity = ContextProviderService.getInstance().getTopActivity();
        return activity == null ? null : activity.getClass().getName();
    }

    /** The page that shows an order's end or cancellation (extras params_oid, params_scene). */
    static final String TRIP_END_ACTIVITY = "com.peltelin.driver.order_serving.tripend.view.TripEndActivity";

    /**
     * An intent of the trip-end page, where an order's end or cancellation is shown.
     */
    public Intent getIntent(Context context) {
        // The class is named by string, so the intent is built without referring to the class;
        // unlike showPage, this does not check that the page exists.
        return new Intent().setClassName(context, TRIP_END_ACTIVITY);
    }

    /** The page that shows a broadcast order to the driver; it is built with the order broadcast. */
    static final String BROAD_ORDER_ACTIVITY = "com.didi.sdk.business.broadorder.view.BroadOrderActivity";

    /**
     * Brings the broadcast order's page to the front, when it is in this build.
     */
    public void showPage(Context context) {
        Intent intent = new Intent().setClassName(context, BROAD_ORDER_ACTIVITY);
        // Asking the package manager first turns a missing page into a silent no-op instead of an
        // ActivityNotFoundException.
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Whether the page shows a broadcast order to the driver.
     */
    public boolean isShowingPage(Activity activity) {
        return activity != null && BROAD_ORDER_ACTIVITY.equals(activity.getClass().getName());
    }

    /**
     * Whether the page belongs to the order in service: while one is served, the app's pages are
     * its pages.
     */
    public boolean isActivePage(Activity activity) {
        // With an order in service this reduces to isServingPage or the trip-end page; with none
        // it is always false, even though isAllowed alone would be true.
        return activity != null && OrderServingService.getInstance().isServing() && isAllowed(activity);
    }

    /**
     * The page an order's service stops on: the trip-end page.
     */
    public boolean isOnStopPage(Activity activity) {
        return activity != null && TRIP_END_ACTIVITY.equals(activity.getClass().getName());
    }

    public boolean isHomePage(Activity activity) {
        // isInstance is false for null, so no separate null check is needed; subclasses of the
        // home class also count.
        return getHomeActivityClass().isInstance(activity);
    }

    public boolean isLoginPage(Activity activity) {
        return isPage(activity, "com.didi.sdk.foundation.passport.LoginActivity");
    }

    /**
     * A page of the payment SDK (com.didi.pay).
     */
    public boolean isPayPage(Activity activity) {
        // The trailing dot keeps out packages whose names only begin with the same letters.
        return activity != null && activity.getClass().getName().startsWith("com.didi.pay.");
    }

    public boolean isSplashPage(Activity activity) {
        return isPage(activity, "com.peltelin.driver.launcher.LauncherActivity",
                "com.peltelin.driver.splash.SplashActivity", "com.peltelin.driver.startpage.StartActivity");
    }

    /**
     * A page shown as a dialog (a floating window).
     */
    public boolean isDialogPage(Activity activity) {
        return activity != null && activity.getWindow() != null && activity.getWindow().isFloating();
    }

    /**
     * A page of the app itself rather than of a library.
     */
    public boolean isMainPage(Activity activity) {
        // A null page becomes the empty string, which matches neither prefix, so the answer is
        // false.
        String name = activity == null ? "" : activity.getClass().getName();
        return name.startsWith("com.peltelin.driver.") || name.startsWith("com.didi.sdk.");
    }

    public boolean isWebPage(Activity activity) {
        // Matched by the simple name's suffix, so any activity class ending in WebActivity counts,
        // in any package.
        return activity != null && activity.getClass().getSimpleName().endsWith("WebActivity");
    }

    public boolean isSettingsPage(Activity activity) {
        return activity != null && (activity.getClass().getName().startsWith("com.peltelin.driver.settings.")
                || isPage(activity, "com.didi.sdk.business.modesettings.view.ModeSettingActivity"));
    }

    /**
     * The pages of an order being offered or chosen.
     */
    public boolean isOrderPage(Activity activity) {
        return isPage(activity, BROAD_ORDER_ACTIVITY, "com.didi.sdk.business.orderselector.view.OrderSelectorActivity");
    }

    /**
     * An exact match on the fully qualified name, so subclasses of a listed page do not match; a
     * null page or an empty list gives false.
     */
    private static boolean isPage(Activity activity, String... names) {
        if (activity != null) {
            for (String name : names) {
                if (name.equals(activity.getClass().getName())) {
                    return true;
                }
            }
        }
        return false;
    }
}
