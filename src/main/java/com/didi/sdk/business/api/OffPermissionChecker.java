/*
 * Answers whether the location permission is granted and gives the message shown when it is not.
 * It also sends the driver to the app's system settings page to grant it. It holds no state.
 */
package com.didi.sdk.business.api;

import android.app.Activity;

import com.didi.sdk.tools.utils.ActivityUtils;
import com.peltelin.driver.R;

/**
 * Going online needs the location permission: an online driver's position is reported.
 */
public final class OffPermissionChecker {

    private static final OffPermissionChecker INSTANCE = new OffPermissionChecker();

    private OffPermissionChecker() {
    }

    public static OffPermissionChecker getInstance() {
        return INSTANCE;
    }

    public boolean isPermitted() {
        PermissionService permissions = PermissionService.getInstance();
        // The false flag is passed straight to PermissionService.checkPermission, which defines
        // its meaning.
        return permissions.checkPermission(permissions.getLocationPermission().getPermissions(), false);
    }

    public String getDeniedMessage() {
        return ContextProviderService.getInstance().getContext().getString(R.string.online_location_permission_denied);
    }

    /**
     * Opens the app's page of the system settings, where the permission is granted.
     */
    public void handleDenied() {
        Activity activity = ContextProviderService.getInstance().getTopActivity();
        // With no page open nothing happens, since the settings page is started from the top
        // activity.
        if (activity != null) {
            ActivityUtils.goToAppDetailSettings(activity, null);
        }
    }
}
