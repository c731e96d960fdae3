/*
 * Static helpers for the cache keys of dashboard replies and for the app's version name.
 */
package com.dalterio.sdk.safetyguard.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalterio.sdk.safetyguard.api.ISceneParameters;
import com.dalterio.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.dalterio.sdk.safetyguard.ui.base.BaseDialogInterface;

/**
 * Helpers of the safety dashboard.
 */
public final class SgUtil {

    private SgUtil() {
    }

    /**
     * The key a dashboard's reply is cached under: its dialog kind and the business it is shown
     * for; null when the dialog has no scene.
     */
    public static String getCacheKey(BaseDialogInterface.View view) {
        if (view == null) {
            return null;
        }
        SafetyGuardViewParameters parameters = view.getSafetyGuardViewParameters();
        // The parameters object and its scene may each be missing; either case gives null instead
        // of a key.
        ISceneParameters scene = parameters == null ? null : parameters.getParametersCallback();
        if (scene == null) {
            return null;
        }
        // The runtime class name keeps different dialog kinds apart; for example a dialog class
        // com.x.Dlg with business 7 gives the key com.x.Dlg_7.
        return view.getClass().getName() + "_" + scene.getBusinessId();
    }

    /**
     * The app's version name, "" when it cannot be read.
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Only this exception is caught, because the lookup is for the app's own package.
            return "";
        }
    }
}
