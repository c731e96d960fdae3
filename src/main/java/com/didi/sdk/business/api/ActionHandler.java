/*
 * Opens the system location settings for a self-check item, using whatever context
 * ContextProviderService supplies.
 */
package com.didi.sdk.business.api;

import android.content.Intent;
import android.provider.Settings;

/**
 * The fix a self-check item offers in the app: the device's location (GPS) settings.
 */
public final class ActionHandler {

    private static final ActionHandler INSTANCE = new ActionHandler();

    private ActionHandler() {
    }

    public static ActionHandler getInstance() {
        return INSTANCE;
    }

    public void handle() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Required because the context may not be an activity; starting an activity from a
        // non-activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            ContextProviderService.getInstance().getContext().startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            // A device with no such settings screen only logs the error, and the error is not
            // thrown on.
            LogService.getInstance().error("ActionHandler", "no location settings: " + e);
        }
    }
}
