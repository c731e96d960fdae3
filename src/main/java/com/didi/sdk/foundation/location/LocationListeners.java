/*
 * Connects LocationSdk to the service's LocationListeners. start registers this object as a
 * LocationSdk callback and stop removes it. Each is guarded by one AtomicBoolean, so repeated
 * calls do nothing, and the registry's LifecycleListeners hear onStart or onStop once per change.
 * Every SDK fix is wrapped in a new DidiLocationInfo and handed to each listener; results and
 * notices are dropped. start does not call LocationSdk.start, so fixes arrive only while that
 * runs.
 */
package com.didi.sdk.foundation.location;

import com.didi.sdk.business.api.LocationServiceProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocateResultInfo;
import com.didichuxing.foundation.registry.ServiceLoader;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The location listeners: while started they get each fix of the location SDK.
 */
final class LocationListeners implements DIDILocationListener {

    private final Set<LocationServiceProvider.LocationListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Flipped only by compareAndSet: start, start, stop gives one onStart and one onStop, even
     * when calls race.
     */
    private final AtomicBoolean started = new AtomicBoolean();

    void add(LocationServiceProvider.LocationListener listener) {
        listeners.add(listener);
    }

    void remove(LocationServiceProvider.LocationListener listener) {
        listeners.remove(listener);
    }

    /**
     * Starts handing fixes on; the lifecycle listeners the registry lists are told the first time.
     */
    void start() {
        if (started.compareAndSet(false, true)) {
            // Only subscribes to LocationSdk's fan-out; it does not start the SDK locating.
            LocationSdk.getInstance().addCallback(this);
            // The registry is asked on every start, so the listeners told are the ones it returns
            // at that moment, including after a stop and a new start.
            for (LocationServiceProvider.LifecycleListener listener : ServiceLoader.load(LocationServiceProvider.LifecycleListener.class)) {
                listener.onStart();
            }
        }
    }

    void stop() {
        if (started.compareAndSet(true, false)) {
            LocationSdk.getInstance().removeCallback(this);
            for (LocationServiceProvider.LifecycleListener listener : ServiceLoader.load(LocationServiceProvider.LifecycleListener.class)) {
                listener.onStop();
            }
        }
    }

    @Override
    public void onDidiLocation(DIDILocation location) {
        // One wrapper is built per fix and shared by all listeners.
        DidiLocationInfo info = new DidiLocationInfo(location);
        for (LocationServiceProvider.LocationListener listener : listeners) {
            listener.onLocationChanged(info);
        }
    }

    /**
     * Results and notices are ignored; only fixes reach the listeners.
     */
    @Override
    public void onLocationResult(int code, LocateResultInfo result) {
    }

    @Override
    public void onNotify(String method, int code, String detail) {
    }
}
