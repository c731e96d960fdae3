package com.didi.sdk.foundation.location;

import com.didi.sdk.business.api.LocationServiceProvider;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationListener;
import com.didichuxing.bigdata.dp.locsdk.LocateResultInfo;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The location listeners: while started they get each fix of the location SDK.
 */
final class LocationListeners implements DIDILocationListener {

    private final Set<LocationServiceProvider.LocationListener> listeners = new CopyOnWriteArraySet<>();

    void add(LocationServiceProvider.LocationListener listener) {
        listeners.add(listener);
    }

    void remove(LocationServiceProvider.LocationListener listener) {
        listeners.remove(listener);
    }

    void start() {
        LocationSdk.getInstance().addCallback(this);
    }

    void stop() {
        LocationSdk.getInstance().removeCallback(this);
    }

    @Override
    public void onDidiLocation(DIDILocation location) {
        DidiLocationInfo info = new DidiLocationInfo(location);
        for (LocationServiceProvider.LocationListener listener : listeners) {
            listener.onLocationChanged(info);
        }
    }

    @Override
    public void onLocationResult(int code, LocateResultInfo result) {
    }

    @Override
    public void onNotify(String method, int code, String detail) {
    }
}
