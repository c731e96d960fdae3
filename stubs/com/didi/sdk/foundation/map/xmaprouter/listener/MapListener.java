/*
 * Stand-in for the map router SDK (the map renderer): told the data the map draws from.
 */
package com.didi.sdk.foundation.map.xmaprouter.listener;

public interface MapListener {

    void onResult(String result);
}
