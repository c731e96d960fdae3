/*
 * Answers whether fine location is granted right now, through an eagerly created singleton. Each
 * getPermissionStatus call asks the system again with the app context and wraps the answer in a
 * new immutable PermissionStatus. An old status object therefore never reflects a later grant or
 * revoke.
 */
package com.didi.sdk.business.api;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * The location permission the app runs on, as the system grants it now.
 */
public final class PermissionChecker {

    private static final PermissionChecker INSTANCE = new PermissionChecker();

    private PermissionChecker() {
    }

    public static PermissionChecker getInstance() {
        return INSTANCE;
    }

    public PermissionStatus getPermissionStatus() {
        return new PermissionStatus(ContextCompat.checkSelfPermission(ContextProviderService.getInstance().getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    public static final class PermissionStatus {

        private final boolean granted;

        PermissionStatus(boolean granted) {
            this.granted = granted;
        }

        public boolean isGranted() {
            return granted;
        }
    }
}
