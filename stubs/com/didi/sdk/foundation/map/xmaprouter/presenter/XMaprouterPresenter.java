/*
 * Stand-in for the map router SDK's presenter (the map renderer): it tells its page the route at
 * the device's last fix (the location SDK's; none without a fix) and keeps what the page asks it to
 * show (the overlay data, the markers) without drawing it.
 */
package com.didi.sdk.foundation.map.xmaprouter.presenter;

import android.app.Activity;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.didi.map.outer.model.LatLng;
import com.didi.sdk.foundation.map.xmaprouter.XMapRouter;
import com.didi.sdk.foundation.map.xmaprouter.XMaprouterView;
import com.didi.sdk.foundation.map.xmaprouter.data.RouteInfo;
import com.didi.sdk.foundation.map.xmaprouter.listener.OnRouteDataListener;
import com.didi.sdk.foundation.map.xmaprouter.listener.OnRouteEventListener;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;

import java.util.ArrayList;
import java.util.List;

public final class XMaprouterPresenter {

    private final XMaprouterView view;
    private OnRouteDataListener routeDataListener;
    private OnRouteEventListener routeEventListener;
    private boolean overlayVisible = true;
    private boolean scrollEnabled = true;
    private String overlay;
    private final List<LatLng> markers = new ArrayList<>();

    public XMaprouterPresenter(XMaprouterView view) {
        this.view = view;
    }

    public void setRouteDataListener(OnRouteDataListener listener) {
        routeDataListener = listener;
    }

    public void setRouteEventListener(OnRouteEventListener listener) {
        routeEventListener = listener;
    }

    public void setOverlayVisible(boolean visible) {
        overlayVisible = visible;
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void refreshMap() {
        refresh();
    }

    /**
     * Locates again: the page is told the route at the last fix and hands back its overlay.
     */
    public void refresh() {
        DIDILocation fix = DIDILocationManager.getInstance(view.getContext()).getLastKnownLocation();
        if (fix == null || routeEventListener == null) {
            return;
        }
        routeEventListener.onRouteChanged(new RouteInfo(fix.getLatitude(), fix.getLongitude(), 0, ""),
                new XMapRouter.ResultListener() {
                    @Override
                    public void onResult(String result) {
                        overlay = result;
                    }
                });
    }

    public void requestPermission(Activity activity, String permission, String message, int requestCode) {
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
    }

    public void handleResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            refresh();
        }
    }

    public void addMarker(LatLng position, String title) {
        markers.add(position);
    }

    /**
     * Where the page asked for markers (for a run or a test to read).
     */
    public List<LatLng> getMarkers() {
        return markers;
    }

    /**
     * The overlay data the page last handed to the map (for a run or a test to read).
     */
    public String getOverlay() {
        return overlay;
    }
}
