/*
 * Opens a geo URI for a point of interest in whatever app handles ACTION_VIEW, and logs an error
 * when no app does.
 */
package com.didi.sdk.business.api;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

/**
 * Sends the driver to a hot zone: the navigation app is opened at the zone's point.
 */
public final class HotMapServiceManager {

    private static final HotMapServiceManager INSTANCE = new HotMapServiceManager();

    private HotMapServiceManager() {
    }

    public static HotMapServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * Navigates to the point of interest the callback is; any other callback has no point to go to.
     */
    public void subscribe(FragmentActivity activity, MapServiceProvider.ServiceCallback callback) {
        // Only a callback that is itself a PoiInfo carries coordinates; any other returns with
        // nothing done or logged.
        if (!(callback instanceof MapServiceProvider.PoiInfo)) {
            return;
        }
        MapServiceProvider.PoiInfo poi = (MapServiceProvider.PoiInfo) callback;
        // Example: lat 39.9, lng 116.4 and name "A B" give geo:39.9,116.4?q=39.9,116.4(A%20B); a
        // null name leaves the label off.
        Uri uri = Uri.parse("geo:" + poi.lat + "," + poi.lng + "?q=" + poi.lat + "," + poi.lng
                + (poi.name == null ? "" : "(" + Uri.encode(poi.name) + ")"));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LogService.getInstance().error("HotMapServiceManager", "no navigation app: " + e);
        }
    }
}
