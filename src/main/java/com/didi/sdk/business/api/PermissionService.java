package com.didi.sdk.business.api;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks the app's runtime permissions; the location permission is the fine and the coarse one.
 */
public final class PermissionService {

    private static final PermissionService INSTANCE = new PermissionService();

    private final PermissionGroup locationPermission = new PermissionGroup(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

    private PermissionService() {
    }

    public static PermissionService getInstance() {
        return INSTANCE;
    }

    public PermissionGroup getLocationPermission() {
        return locationPermission;
    }

    /**
     * Whether every one of the permissions is granted. With prompt false the driver is not asked.
     */
    public boolean checkPermission(String[] permissions, boolean prompt) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ContextProviderService.getInstance().getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static final class PermissionGroup {

        private final String[] permissions;

        PermissionGroup(String... permissions) {
            this.permissions = permissions;
        }

        public String[] getPermissions() {
            return permissions.clone();
        }
    }

    private final PermissionGroup recordPermission = new PermissionGroup(Manifest.permission.RECORD_AUDIO);

    public PermissionGroup getRecordPermission() {
        return recordPermission;
    }

    /**
     * Asks the driver for the permissions on the page in front (without a page nothing is asked);
     * when they are granted already, onGranted runs at once.
     */
    public void request(String[] permissions, Runnable onGranted) {
        if (checkPermission(permissions, false)) {
            if (onGranted != null) {
                onGranted.run();
            }
            return;
        }
        android.app.Activity activity = ContextProviderService.getInstance().getTopActivity();
        if (activity != null) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, permissions, 0);
        }
    }
}
