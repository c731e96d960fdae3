/*
 * Contract for reverse geocoding a position and for text address search, each reporting its result
 * through a SugCallback.
 */
package com.didi.map.sug.business.search;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.map.sug.business.data.QueryAddress;
import com.didi.map.sug.business.data.ReverseAddress;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.service.SugCallback;

public interface SugQueryApi extends ReverseGeoApi.ServiceMarker {

    void reverseGeocode(Context context, SugDriverInfo driverInfo, LatLng pos, SugCallback<ReverseAddress> callback);

    /**
     * SugQueryService sends tab to the server under the urbo key.
     */
    void searchAddress(Context context, SugDriverInfo driverInfo, String query, int tab, SugCallback<QueryAddress> callback);
}
