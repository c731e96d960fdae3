/*
 * Stand-in for the map router SDK (the map renderer): the listener through which a page hands the
 * map the data of a route's overlay.
 */
package com.didi.sdk.foundation.map.xmaprouter;

import com.didi.sdk.foundation.map.xmaprouter.listener.MapListener;

public final class XMapRouter {

    private XMapRouter() {
    }

    public interface ResultListener extends MapListener {
    }
}
