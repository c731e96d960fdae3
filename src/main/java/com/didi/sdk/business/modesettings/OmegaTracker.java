/*
 * A static front that mode-settings code calls for the app's events, log (under one tag), toasts,
 * loading, dialogs, pages, cache and sign-in. It also keeps shared page state: pages register a
 * refresh with addPage and drop it with removePage, and openWhenLoaded marks a request made too
 * early. refreshPage, called once settings are stored, runs every refresh and then opens the page
 * once. showLoading must come before hideLoading, which dismisses the loading on the page where it
 * was shown.
 */
package com.didi.sdk.business.modesettings;

import android.app.Activity;

import com.didi.sdk.business.api.DialogManager;
import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.api.EventTracker;
import com.didi.sdk.business.api.Cache;
import com.didi.sdk.business.api.CacheManager;
import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.LoginManager;
import com.didi.sdk.business.api.LoginStateSource;
import com.didi.sdk.business.api.ModeSettingsService;
import com.didi.sdk.business.api.ToastManager;
import com.didi.sdk.business.api.DialogServiceProvider.DialogCallback;
import com.didi.sdk.foundation.net.NetClient;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shows a dialog and counts its showing in the app's events; the mode-settings area's ties to the
 * app: its events, log, toasts, loading, pages, cache and sign-in.
 */
public final class OmegaTracker {

    private OmegaTracker() {
    }

    /**
     * Every ButtonClickCallback overload, including calls passing null, ends here, and the event
     * is counted before the dialog is handed on.
     */
    public static void showDialog(Activity activity, DialogServiceProvider.DialogInfo info,
                                  DialogServiceProvider.ButtonClickCallback callback) {
        EventTracker.getInstance().trackEvent("dialog_show");
        DialogManager.getInstance().showDialog(activity, info, callback);
    }

    private static final String TAG = "ModeSettings";

    /**
     * The only instance, needed for getApiUrl, which is the one member that is not static.
     */
    public static final OmegaTracker instance = new OmegaTracker();

    /**
     * Copy-on-write, so a page can add or remove itself while refreshPage is running through the
     * list.
     */
    private static final List<Runnable> PAGES = new CopyOnWriteArrayList<>();

    /** A page the driver asked for before the server's settings had arrived. */
    private static boolean openWhenLoaded;

    private static FragmentActivity loadingActivity;

    public String getApiUrl() {
        // Read from a system property, with a fixed fallback URL when the property is unset.
        return System.getProperty(NetClient.SERVER_URL_PROPERTY, "http://127.0.0.1:8080/");
    }

    public static void track(String event) {
        EventTracker.getInstance().trackEvent(event);
    }

    public static void track(String event, Map<String, Object> args) {
        EventTracker.getInstance().trackEvent(event, args);
    }

    public static void trackPageShown(String pageType) {
        track("mode_settings_page_sw", java.util.Collections.singletonMap("page", pageType));
    }

    public static void logInfo(String msg) {
        LogService.getInstance().info(TAG, msg);
    }

    public static void logError(String msg, Throwable t) {
        LogService.getInstance().error(TAG, msg, t);
    }

    public static void showToast(int resId) {
        ToastManager.getInstance().showToast(resId);
    }

    public static void showToast(String text) {
        ToastManager.getInstance().showToast(text);
    }

    public static void showLoading() {
        // Remembered so that hideLoading dismisses on the same page even if another page has come
        // to the front since.
        loadingActivity = getTopFragmentActivity();
        DialogManager.getInstance().showLoading(loadingActivity, null);
    }

    public static void hideLoading() {
        // Does nothing when no loading is showing, so calling it twice dismisses only once.
        if (loadingActivity != null) {
            DialogManager.getInstance().dismissLoading(loadingActivity);
            loadingActivity = null;
        }
    }

    public static void showDialog(Activity activity, DialogServiceProvider.DialogInfo info) {
        // The cast selects the ButtonClickCallback overload, which counts the dialog; a bare null
        // would be ambiguous between the two callback types.
        showDialog(activity, info, (DialogServiceProvider.ButtonClickCallback) null);
    }

    /**
     * Shows the server's dialog; the chosen button's tag goes to the callback. Returns the shown
     * dialog's description, or null when no page can show it.
     */
    public static Object showDialog(Activity activity, DialogServiceProvider.DialogInfo info,
                                    final DialogCallback callback) {
        // A missing or finishing page, or missing dialog info, shows nothing; this overload never
        // counts an event.
        if (activity == null || activity.isFinishing() || info == null) {
            return null;
        }
        DialogManager.getInstance().showDialog(activity, info, callback);
        // The returned description is the info passed in, so a non-null result only tells the
        // caller the dialog was handed on.
        return info;
    }

    public static Context getAppContext() {
        return ContextProviderService.getInstance().getContext();
    }

    public static Activity getTopActivity() {
        return ContextProviderService.getInstance().getTopActivity();
    }

    public static FragmentActivity getTopFragmentActivity() {
        return ContextProviderService.getInstance().getTopActivity();
    }

    public static Activity getActivity() {
        return getTopActivity();
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static Cache.CacheStore getCacheStore(String name) {
        return CacheManager.getInstance().getStore(name);
    }

    /**
     * A sign-in tells the listener before the app moves on.
     */
    public static void register(final LoginStateSource.Listener listener) {
        LoginManager.getInstance().addLoginStateListener(loggedIn -> {
            // Sign-outs reach this lambda too and are dropped, so the listener hears only
            // sign-ins.
            if (loggedIn) {
                listener.onPreLoginSucceed();
            }
        });
    }

    /** The open pages re-read the stored settings when they change. */
    public static void addPage(Runnable refresh) {
        PAGES.add(refresh);
    }

    public static void removePage(Runnable refresh) {
        PAGES.remove(refresh);
    }

    public static void openWhenLoaded() {
        openWhenLoaded = true;
    }

    /**
     * The server's settings were stored: the open pages show them, and a page the driver asked
     * for while they were on their way opens.
     */
    public static void refreshPage() {
        // Refreshes run in the order pages were added, on the calling thread.
        for (Runnable page : PAGES) {
            page.run();
        }
        if (openWhenLoaded) {
            // The flag is cleared before opening, so a later refresh does not open the page a
            // second time.
            openWhenLoaded = false;
            ModeSettingsService.getInstance().openModeSettingsForCurrentActivity();
        }
    }

    /** Shows the dialog on the page the context is, or else on the page in front. */
    public static void showDialog(Context context, DialogServiceProvider.DialogInfo info) {
        showDialog(context, info, (DialogServiceProvider.ButtonClickCallback) null);
    }

    public static void showDialog(Context context, DialogServiceProvider.DialogInfo info,
                                  DialogServiceProvider.ButtonClickCallback callback) {
        // A context that is not an Activity, such as the application context, falls back to the
        // page in front.
        showDialog(context instanceof Activity ? (Activity) context : getTopActivity(), info, callback);
    }
}
