// Stands in for the map SDK's navigation settings (com.didi.map.setting.sdk): the SDK's settings
// page is not part of this app, so the stand-in shows the scene it was opened for in a plain
// dialog over the page.
package com.didi.map.setting.sdk;

import android.app.AlertDialog;
import android.content.Context;

public final class MapSettings {

    private static MapSettings instance;

    private MapSettings() {
    }

    public static synchronized MapSettings getInstance(Context context) {
        if (instance == null) {
            instance = new MapSettings();
        }
        return instance;
    }

    /**
     * Opens the navigation settings for the scene (0: from the settings page).
     */
    public void open(Context context, int scene) {
        new AlertDialog.Builder(context)
                .setTitle("Navigation settings")
                .setMessage("scene " + scene)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
