/*
 * Stand-in for the location SDK's manager, i.e. the device's GPS: while listeners are registered
 * it delivers to them each fix that a run or a test sets (setLocation). Without the location
 * permission no fix is delivered; the listeners get an error result instead.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DIDILocationManager {

    public static final int ERROR_OK = 0;
    public static final int ERROR_NO_PERMISSION = 101;

    private static DIDILocationManager instance;

    private final Context context;
    private final Set<DIDILocationListener> listeners = new CopyOnWriteArraySet<>();
    private volatile DIDILocation lastLocation;

    private DIDILocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DIDILocationManager getInstance(Context context) {
        if (instance == null) {
            instance = new DIDILocationManager(context);
        }
        return instance;
    }

    /**
     * Starts delivering fixes to the listener. Returns ERROR_OK, or ERROR_NO_PERMISSION (also
     * reported to the listener) when the app may not locate.
     */
    public int requestLocationUpdates(DIDILocationListener listener, DIDILocationUpdateOption.IntervalMode mode) {
        listeners.add(listener);
        if (!hasPermission()) {
            listener.onLocationResult(ERROR_NO_PERMISSION, new LocateResultInfo("no location permission"));
            return ERROR_NO_PERMISSION;
        }
        return ERROR_OK;
    }

    public void removeLocationUpdates(DIDILocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isRunning() {
        return !listeners.isEmpty();
    }

    public DIDILocation getLastKnownLocation() {
        return hasPermission() ? lastLocation : null;
    }

    /**
     * The device gets a new fix (a run or a test).
     */
    public void setLocation(DIDILocation location) {
        if (!hasPermission()) {
            for (DIDILocationListener listener : listeners) {
                listener.onLocationResult(ERROR_NO_PERMISSION, new LocateResultInfo("no location permission"));
            }
            return;
        }
        lastLocation = location;
        for (DIDILocationListener listener : listeners) {
            listener.onDidiLocation(location);
        }
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
