/*
 * Gates the mode-settings screens on a loaded config and sends settings saves. fetchModeConfig
 * requests the config and sets the static configLoaded flag; both open methods act only while that
 * flag is true and otherwise show a toast, so a fetch must succeed before either screen opens. A
 * save shows a loading indicator, sends the model and routes the reply by errno: 0 stores the
 * response and schedules a page refresh after DELAY_MS. 22222 shows the grab mode dialog, and
 * other codes try an intercept dialog that can resend with confirm set. The SaveCallback is then
 * told the outcome.
 */
package com.didi.sdk.business.modesettings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.didi.sdk.business.api.DialogServiceProvider;
import com.didi.sdk.business.modesettings.model.ListenModeResponse;
import com.didi.sdk.business.modesettings.request.ModeSettingsRequest;
import com.didi.sdk.business.modesettings.view.ModeSettingActivity;
import com.didi.sdk.business.modesettings.view.dialog.ModeSettingDialog;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.didi.sdk.tools.utils.ActivityUtils;
import com.didi.sdk.tools.utils.ThreadUtil;

public final class ModeSettingsHelper {

    private static final int DELAY_MS = 400;
    private static final String LOG_PREFIX = "ModeSettingsHelper -> ";

    /**
     * Written from network callbacks: a successful fetch or save sets it, while a failed fetch or
     * a bad fetch reply clears it even after an earlier success.
     */
    private static boolean configLoaded = false;

    private ModeSettingsHelper() {
    }

    public static boolean isShowing() {
        return ModeSettingDialog.showing;
    }

    private static void launchModeSettingsPage(FragmentActivity activity) {
        showOrderSettingsFragment(activity);
    }

    public static void openOrderSettings(final FragmentActivity activity) {
        checkAndRun(() -> launchModeSettingsPage(activity));
    }

    private static void showOrderSettingsFragment(FragmentActivity activity) {
        OmegaTracker.logInfo(LOG_PREFIX + "showOrderSettings");
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        final ModeSettingDialog settings = ModeSettingDialog.newInstance();
        // commitAllowingStateLoss lets the dialog be added even after the activity has saved its
        // state, at the cost of the transaction possibly being lost on restore.
        transaction.add(settings, "dialog")
                .setCustomAnimations(R.anim.slider_from_left_bottom, 0, 0, R.anim.slider_from_right_top)
                .commitAllowingStateLoss();

        ModeSettingsOmegaUtil.trackPageShown("mode_settings");
    }

    private static void launchModeSettingsPage(Context context) {
        startModeSettingActivity(context);
    }

    /**
     * Overloads are chosen at compile time from the Context type, so this always takes the
     * activity-start path, even when an activity is passed.
     */
    public static void openModeSettings(final Context context) {
        checkAndRun(() -> launchModeSettingsPage(context));
    }

    private static void startModeSettingActivity(Context context) {
        // An unavailable activity is swapped for the application context so the start still has a
        // usable context.
        if (context instanceof Activity && ActivityUtils.isUnavailable((Activity) context)) {
            context = OmegaTracker.getAppContext();
        }

        final Intent intent = new Intent(context, ModeSettingActivity.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static void checkAndRun(SettingCheckCallback callback) {
        if (!configLoaded) {
            OmegaTracker.showToast(R.string.config_fail_toast);
        } else {
            callback.onSuccess();
        }
    }

    public static void fetchModeConfig() {
        // With no top activity no request is made and configLoaded keeps its current value.
        if (OmegaTracker.getTopActivity() == null) {
            return;
        }

        final ModeSettingsRequest request = new ModeSettingsRequest();
        request.fetchConfig(new NetCallback<ListenModeResponse>() {
            @Override
            public void onSuccess(String url, ListenModeResponse response) {
                // The config counts as loaded only when the reply is non-null, has errno 0 and
                // carries data.
                configLoaded = response != null && response.errno == 0 && response.data != null;
                if (configLoaded) {
                    ModeSettingStore.getInstance().updateResponse(response);
                    scheduleRefresh();
                }
            }

            @Override
            public void onFailure(String url, BaseNetResponse error) {
                configLoaded = false;
            }
        });
    }

    public static boolean isConfigLoaded() {
        return configLoaded;
    }

    public static void saveListenMode(ListenModeResponse model, SaveCallback callback) {
        saveListenModeWithConfirm(model, false, callback);
    }

    public static void saveListenModeWithConfirm(final ListenModeResponse model,
                                                 boolean confirm,
                                                 final SaveCallback callback) {
        OmegaTracker.showLoading();
        final ModeSettingsRequest request = new ModeSettingsRequest();
        request.saveConfig(model, confirm, new NetCallback<ListenModeResponse>() {
            @Override
            public void onSuccess(String url, ListenModeResponse response) {
                OmegaTracker.hideLoading();
                // A null body is handled like a network failure: toast, log and onFailure(null).
                if (response == null) {
                    onFailure(url, null);
                } else {
                    handleSaveResponse(model, response, callback);
                }
            }

            @Override
            public void onFailure(String url, BaseNetResponse error) {
                OmegaTracker.hideLoading();
                OmegaTracker.showToast(R.string.driver_sdk_local_err_network);

                OmegaTracker.logInfo(LOG_PREFIX + "saveListenMode -> onReceiveError");

                if (callback != null) {
                    // Callers get null here rather than a response, so SaveCallback.onFailure must
                    // accept null.
                    callback.onFailure(null);
                }
            }
        });
    }

    private static void handleSaveResponse(ListenModeResponse model,
                                           ListenModeResponse response,
                                           SaveCallback callback) {
        switch (response.errno) {
            case 0:
                configLoaded = true;
                ModeSettingStore.getInstance().updateResponse(response);
                scheduleRefresh();
                break;
            // This code opens GrabModeDialog and shows the server's message instead of trying an
            // intercept dialog.
            case 22222:
                OmegaTracker.logInfo(LOG_PREFIX + "handleSaveResponse error.  errCode: " + response.errno +
                        "errMsg: " + response.errmsg);
                GrabModeDialog.show();
                OmegaTracker.showToast(response.errmsg);
                break;
            default:
                OmegaTracker.logInfo(LOG_PREFIX + "handleSaveResponse error.  errCode: " + response.errno +
                        "errMsg: " + response.errmsg);
                boolean shown = showInterceptDialog(model, response, callback);
                // The server message is shown as a toast only when no intercept dialog appeared.
                if (!shown) {
                    OmegaTracker.showToast(response.errmsg);
                }
                break;
        }

        // Runs for every errno, so when an intercept dialog is shown the callback first gets
        // onFailure; a confirmed resend then calls the same callback again with its own result.
        if (callback != null) {
            if (response.errno == 0) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(response);
            }
        }
    }

    private static boolean showInterceptDialog(final ListenModeResponse model,
                                               final ListenModeResponse response,
                                               final SaveCallback callback) {
        Object info = null;
        // A dialog is attempted only when the response is flagged as an intercept; a non-null
        // result from showDialog counts as shown.
        if (response.isIntercept()) {
            info = OmegaTracker.showDialog(OmegaTracker.getActivity(),
                    response.data.interceptData.hookInfo,
                    new DialogServiceProvider.DialogCallback() {
                        @Override
                        public void onResult(String func, Object param, String page) {
                            // Any dialog result resends with confirm=true only for this errno; for
                            // other codes the result does nothing.
                            if (response.errno == 114111) {
                                saveListenModeWithConfirm(model, true, callback);
                            }
                        }
                    });
        }
        return info != null;
    }

    /**
     * Posts the page refresh after DELAY_MS through ThreadUtil; both fetch and save success call
     * it after storing the response.
     */
    public static void scheduleRefresh() {
        final Runnable r = OmegaTracker::refreshPage;
        ThreadUtil.runDelayed(r, DELAY_MS);
    }

    public interface SaveCallback {
        void onSuccess(ListenModeResponse response);

        void onFailure(ListenModeResponse response);
    }

    /**
     * Single-method interface so checkAndRun can take the open actions as lambdas.
     */
    interface SettingCheckCallback {
        void onSuccess();
    }
}
