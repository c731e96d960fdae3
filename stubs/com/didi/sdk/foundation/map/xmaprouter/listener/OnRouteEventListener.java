/*
 * Stand-in for the map router SDK (the map renderer): what the map tells its page of the driver's
 * picks and of its route.
 */
package com.didi.sdk.foundation.map.xmaprouter.listener;

import com.didi.map.outer.model.LatLng;
import com.didi.sdk.foundation.map.xmaprouter.XMapRouter;
import com.didi.sdk.foundation.map.xmaprouter.data.RouteInfo;

public interface OnRouteEventListener {

    void onLatLngChanged(LatLng latLng, int reason);

    void onRouteChanged(RouteInfo route, XMapRouter.ResultListener listener);

    void onAddressSelected(String name, String address, LatLng latLng, int type, String tag);

    void onPoiSelected(String name, String address, LatLng latLng, String city, String uid, int type, String tag);
}
