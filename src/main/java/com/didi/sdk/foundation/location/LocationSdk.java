/*
 * A process-wide singleton that passes every fix, result and notice from DIDILocationManager on to
 * a set of DIDILocationListener callbacks. start and stop keep at most one registration of this
 * object with the manager, tracked by the locating flag. setIntervalMode requests updates again
 * with the new mode while locating. requestOnce gives a single fix: the last known one at once, or
 * otherwise through a one-shot listener that removes itself. The manager is fetched on each use
 * with the context from ContextProviderService.
 */
package com.didi.sdk.foundation.location;

import android.content.Context;

import com.didi.sdk.business.api.ContextProviderService;
import com.didi.sdk.business.api.LocationServiceProvider;
import com.didi.sdk.foundation.protobuf.CoordinateType;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.LocateResultInfo;
import com.didichuxing.bigdata.dp.locsdk.PermissionSwitchUtils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The app's hold on the location SDK: one registration with the SDK's manager while locating,
 * its fixes, results and notices handed on to the callbacks added here.
 */
final class LocationSdk implements DIDILocationListener {

    /**
     * Volatile, so a thread that finds it set in the unlocked check sees a fully built instance.
     */
    private static volatile LocationSdk instance;

    /**
     * Copy-on-write, so callbacks can be added or removed while a notification loop walks the set.
     */
    private final Set<DIDILocationListener> callbacks = new CopyOnWriteArraySet<>();

    private volatile boolean locating;

    /**
     * Starts at NORMAL; start and requestOnce pass the current value when they register with the
     * manager.
     */
    private volatile DIDILocationUpdateOption.IntervalMode intervalMode = DIDILocationUpdateOption.IntervalMode.NORMAL;

    private volatile LocationServiceProvider.LocateMode locateMode;

    private LocationSdk() {
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two racing threads from each building one.
     */
    static LocationSdk getInstance() {
        if (instance == null) {
            synchronized (LocationSdk.class) {
                if (instance == null) {
                    instance = new LocationSdk();
                }
            }
        }
        return instance;
    }

    private static DIDILocationManager manager() {
        return DIDILocationManager.getInstance(ContextProviderService.getInstance().getContext());
    }

    void addCallback(DIDILocationListener callback) {
        callbacks.add(callback);
    }

    void removeCallback(DIDILocationListener callback) {
        callbacks.remove(callback);
    }

    /**
     * The lock and the flag together make a repeated start a no-op, so the manager holds one
     * registration of this object; stop and setIntervalMode take the same lock.
     */
    synchronized void start() {
        if (!locating) {
            locating = true;
            manager().requestLocationUpdates(this, intervalMode);
        }
    }

    synchronized void stop() {
        if (locating) {
            locating = false;
            // Removes only the long-lived registration; a pending one-shot listener from
            // requestOnce is a separate object and stays registered.
            manager().removeLocationUpdates(this);
        }
    }

    /**
     * One fix: the last known one at once, or else the next one the SDK gets.
     */
    void requestOnce() {
        // A cached fix goes out at once to all callbacks, even while continuous locating is on.
        DIDILocation last = manager().getLastKnownLocation();
        if (last != null) {
            onDidiLocation(last);
            return;
        }
        // Each call registers a new anonymous listener, so two calls made before any fix give two
        // registrations, and each removes only itself.
        manager().requestLocationUpdates(new DIDILocationListener() {
            @Override
            public void onDidiLocation(DIDILocation location) {
                // Removed before forwarding, so only the first fix or result ends the request.
                manager().removeLocationUpdates(this);
                // While locating, the fix is not forwarded, since the callbacks already get fixes
                // through this object's own registration.
                if (!locating) {
                    LocationSdk.this.onDidiLocation(location);
                }
            }

            @Override
            public void onLocationResult(int code, LocateResultInfo result) {
                // A result, such as a failure, also ends the one-shot request.
                manager().removeLocationUpdates(this);
                if (!locating) {
                    LocationSdk.this.onLocationResult(code, result);
                }
            }

            @Override
            public void onNotify(String method, int code, String detail) {
            }
        }, intervalMode);
    }

    boolean isLocating() {
        return locating;
    }

    /**
     * Always asks the manager; null while no fix is known.
     */
    DIDILocation getDidiLocation() {
        return manager().getLastKnownLocation();
    }

    LocationServiceProvider.LocationInfo2 getLatLng() {
        DIDILocation location = getDidiLocation();
        return location != null ? new LocationServiceProvider.LocationInfo2(location.getLatitude(), location.getLongitude()) : null;
    }

    CoordinateType getCoordinateType() {
        // Null while no fix is known; otherwise the constant type, whatever the fix.
        return getDidiLocation() != null ? LocationConstants.COORDINATE_TYPE : null;
    }

    boolean isLocationServiceOn() {
        Context context = ContextProviderService.getInstance().getContext();
        // Any switch level other than LOCATION_SWITCH_CLOSE counts as on.
        return PermissionSwitchUtils.getLocationSwitchState(context) != PermissionSwitchUtils.LocationSwitchLevel.LOCATION_SWITCH_CLOSE;
    }

    /**
     * The mode is kept for later start and requestOnce calls. While locating, this listener is
     * registered again with the new mode, without first calling removeLocationUpdates.
     */
    synchronized void setIntervalMode(DIDILocationUpdateOption.IntervalMode mode) {
        intervalMode = mode;
        if (locating) {
            manager().requestLocationUpdates(this, mode);
        }
    }

    void setLocateMode(LocationServiceProvider.LocateMode mode) {
        locateMode = mode;
    }

    @Override
    public void onDidiLocation(DIDILocation location) {
        // Each fix goes to every callback, including the LocationListeners object while it is
        // started.
        for (DIDILocationListener callback : callbacks) {
            callback.onDidiLocation(location);
        }
    }

    @Override
    public void onLocationResult(int code, LocateResultInfo result) {
        for (DIDILocationListener callback : callbacks) {
            callback.onLocationResult(code, result);
        }
    }

    @Override
    public void onNotify(String method, int code, String detail) {
        for (DIDILocationListener callback : callbacks) {
            callback.onNotify(method, code, detail);
        }
    }
}
