/*
 * Progress callbacks for a POI load, where onFinish reports success or failure.
 */
package com.didi.map.sug.business.search;

public interface PoiLoadListener {

    void onStart();

    void onFinish(boolean success);
}
