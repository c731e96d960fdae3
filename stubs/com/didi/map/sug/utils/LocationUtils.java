/*
 * Stand-in for the address-search (sug) SDK's location helper: the location SDK's last fix.
 */
package com.didi.map.sug.utils;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

public final class LocationUtils {

    private LocationUtils() {
    }

    public static DIDILocation getLocation(Context context) {
        return DIDILocationManager.getInstance(context).getLastKnownLocation();
    }
}
