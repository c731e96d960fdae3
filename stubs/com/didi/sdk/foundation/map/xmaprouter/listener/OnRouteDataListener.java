/*
 * Stand-in for the map router SDK (the map renderer): a fence's or a route's data changed.
 */
package com.didi.sdk.foundation.map.xmaprouter.listener;

import com.didi.sdk.foundation.map.xmaprouter.data.XMapRouterData;

public interface OnRouteDataListener {

    void onRouteDataChanged(XMapRouterData.FenceRoute fenceRoute, XMapRouterData.RouteData routeData);
}
