/*
 * Runs an update check against the server and, when the reply names a newer version, shows the
 * offer over whatever page is on top. A check the app starts by itself is silent and can be
 * switched off. A check the driver asks for shows a loading indicator and reports both "already
 * latest" and failure as toasts. A forced update dialog cannot be cancelled and stays open after
 * its link is opened.
 */
package com.peltelin.driver.other.upgrade;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LogService;
import com.didi.sdk.business.api.OrderSubmitter;
import com.didi.sdk.business.view.BaseRawActivity;
import com.didi.sdk.foundation.net.BaseNetResponse;
import com.didi.sdk.foundation.net.NetCallback;
import com.peltelin.driver.R;
import com.peltelin.driver.app.DriverApplication;

/**
 * Asks the app's server whether a newer version is out and offers it in the update dialog; the
 * download itself is left to the app store or browser that opens the update address.
 */
public final class UpgradeTool {

    /**
     * Created lazily under the class lock in getInstance.
     */
    private static UpgradeTool instance;

    private final UpdateApi updateApi = new UpdateApi();
    /**
     * Starts true, so the app's own checks run until setEnabled(false) is called.
     */
    private boolean enabled = true;

    private UpgradeTool() {
    }

    public static synchronized UpgradeTool getInstance() {
        if (instance == null) {
            instance = new UpgradeTool();
        }
        return instance;
    }

    /**
     * Turns the checks the app makes by itself on or off; a check the driver asks for always runs.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void checkUpdate(final boolean byUser) {
        if (!byUser && !enabled) {
            return;
        }
        final Activity activity = BaseRawActivity.getTopActivity();
        // Only a check the driver asked for, with a page on top, gets a loading indicator; the
        // other paths leave loading null.
        final LoadingController loading = byUser && activity != null ? new LoadingController(activity) : null;
        if (loading != null) {
            loading.show(true);
        }
        updateApi.checkUpdate(null, new NetCallback<NAppUpdateResponse>() {
            @Override
            public void onSuccess(String s, NAppUpdateResponse response) {
                // A reply with a non-zero errno goes down the failure path, so the indicator is
                // dismissed and the driver sees the failure toast.
                if (response.errno != 0) {
                    onFailure(s, response);
                    return;
                }
                if (loading != null) {
                    loading.dismiss();
                }
                NAppUpdateResponse.UpdateInfo info = response.mData;
                if (info != null && isNewer(info.mVersion)) {
                    // The top page is looked up again because it may have changed while the
                    // request ran. A finishing page gets no dialog, and the offer is then dropped
                    // without a message.
                    Activity top = BaseRawActivity.getTopActivity();
                    if (top != null && !top.isFinishing()) {
                        showOffer(top, info);
                    }
                } else if (byUser) {
                    // Reached with no data or no newer version; an automatic check stays silent
                    // here.
                    toast(R.string.upgrade_latest);
                }
            }

            @Override
            public void onFailure(String s, BaseNetResponse response) {
                if (loading != null) {
                    loading.dismiss();
                }
                // response.errmsg is read without a null check, so this path expects a response
                // object even on failure.
                LogService.getInstance().error("UpgradeTool", "update check failed: " + response.errmsg);
                if (byUser) {
                    toast(R.string.upgrade_check_failed);
                }
            }
        });
    }

    private void showOffer(final Activity activity, final NAppUpdateResponse.UpdateInfo info) {
        // Only the value 1 makes the update forced; any other value leaves it optional.
        final boolean force = info.mIsForce == 1;
        final UpdateProgressDialog dialog = new UpdateProgressDialog(activity);
        dialog.setDialogTitle(info.mUpdateTitle);
        dialog.setMessage(info.mUpdateMsg);
        dialog.showDownloadIcon();
        dialog.setSubmitButton(info.mUpdateBtn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderSubmitter.getInstance().openLink(activity, info.mUpdateurl, info.mUpdateTitle);
                // A forced dialog stays up after the link opens, so the driver cannot get past it
                // by tapping through.
                if (!force) {
                    dialog.dismissSafely();
                }
            }
        });
        // Only an optional update gets the ignore button; its null listener leaves the press to
        // the dialog's own handling.
        if (!force) {
            dialog.setCancelButton(info.mIgnoreBtn, null);
        }
        dialog.showCancelable(!force);
    }

    /**
     * Whether the dotted version is above the installed one, compared part by part as numbers.
     */
    static boolean isNewer(String version) {
        if (version == null) {
            return false;
        }
        String installed = DriverApplication.getInstance().getVersionName();
        String[] a = version.split("\\.");
        // An unknown installed version becomes an empty array, so every part is compared against 0
        // and any non-zero version counts as newer.
        String[] b = installed == null ? new String[0] : installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // A missing part counts as 0, so "2.1" against "2.1.0" is equal and gives false.
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    /**
     * A part that is not a plain number counts as 0; "3.0-beta" compares as 3.0.
     */
    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Uses the app context, so a toast still shows when no page is on top.
     */
    private static void toast(int resId) {
        Toast.makeText(ContextProviderService.getInstance().getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
