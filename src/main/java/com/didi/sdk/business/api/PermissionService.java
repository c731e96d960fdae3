/*
 * Checks and requests Android runtime permissions through an eagerly created singleton.
 * checkPermission tests every name against the app context and never shows a dialog.
 * requestPermission and request both check first and ask the system only when something is
 * missing, over the top activity. PermissionGroup bundles permission names and acts as one
 * PermissionServiceProvider.Permission whose string is its first name. open sends the driver to
 * this app's system settings page.
 */
package com.didi.sdk.business.api;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Checks the app's runtime permissions; the location permission is the fine and the coarse one.
 */
public final class PermissionService {

    private static final PermissionService INSTANCE = new PermissionService();

    /**
     * Fine is listed first, so a request asks for ACCESS_FINE_LOCATION, while a check over
     * getPermissions() needs both fine and coarse.
     */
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
        // Returns false at the first permission not granted, so an empty array counts as all
        // granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(ContextProviderService.getInstance().getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks the driver for the permission over the page on top; the callback hears the answer
     * (at once when it is held already, or when there is no page to ask over: denied).
     */
    public void requestPermission(PermissionServiceProvider.Permission permission,
                                  PermissionServiceProvider.RequestCallback callback) {
        // Only the permission's single string is checked, so for a PermissionGroup its first name
        // alone decides whether the callback fires at once.
        if (checkPermission(new String[]{permission.getString()}, false)) {
            callback.onGranted(permission);
            return;
        }
        android.app.Activity top = com.didi.sdk.business.view.BaseRawActivity.getTopActivity();
        if (top == null || top.isFinishing()) {
            callback.onDenied(permission);
            return;
        }
        // The one-element array lets the result lambda reach the launcher it is being passed to,
        // since the lambda cannot read a local before that local is assigned.
        androidx.activity.result.ActivityResultLauncher<String>[] launcher = new androidx.activity.result.ActivityResultLauncher[1];
        // The top activity must be a ComponentActivity, or the cast throws. The key comes from the
        // request code, so every PermissionGroup registers as permission_100. Registering on the
        // registry directly, rather than through registerForActivityResult, works after the
        // activity has started.
        launcher[0] = ((androidx.activity.ComponentActivity) top).getActivityResultRegistry().register(
                "permission_" + permission.getRequestCode(),
                new androidx.activity.result.contract.ActivityResultContracts.RequestPermission(), granted -> {
                    // A registration made without a lifecycle owner stays until it is unregistered
                    // by hand. Doing it first frees the key for the next request with the same
                    // code.
                    launcher[0].unregister();
                    if (granted) {
                        callback.onGranted(permission);
                    } else {
                        callback.onDenied(permission);
                    }
                });
        launcher[0].launch(permission.getString());
    }

    public static final class PermissionGroup implements PermissionServiceProvider.Permission {

        private final String[] permissions;

        PermissionGroup(String... permissions) {
            this.permissions = permissions;
        }

        public String[] getPermissions() {
            // Hands out a copy, so callers cannot change the group's own array.
            return permissions.clone();
        }

        /**
         * The group as one permission to ask for: its first one (the system grants the group).
         */
        public PermissionServiceProvider.Permission getPermission() {
            return this;
        }

        @Override
        public String getString() {
            // A group built with no names would throw here; every group in this class is built
            // with at least one.
            return permissions[0];
        }

        @Override
        public int getRequestCode() {
            return 100;
        }

        @Override
        public String getDesc() {
            return "";
        }

        @Override
        public boolean isCompulsive() {
            return true;
        }

        @Override
        public boolean checkOnPageStarted() {
            return false;
        }

        @Override
        public Class<?> getCheckerClz() {
            return PermissionService.class;
        }

        @Override
        public int getScene() {
            return 0;
        }
    }

    /**
     * Opens the system's settings of this app, where the driver grants its permissions.
     */
    public void open(android.content.Context context, String scene) {
        android.content.Intent intent = new android.content.Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                android.net.Uri.fromParts("package", context.getPackageName(), null));
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not itself an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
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
        // When everything is already granted, onGranted runs synchronously. Otherwise the answer
        // reaches only the activity's onRequestPermissionsResult, and this method never calls
        // onGranted.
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
