/*
 * Stand-in for the share-track SDK's route provider: the distance between a start and an end
 * point, asked for by the driver and the app.
 */
package com.didi.map.sdk.sharetrack.external;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.callback.CheckDistanceCallback;

public interface INaviRouteProvider {

    void requestNaviRouteDistance(NaviOption option, CheckDistanceCallback callback);

    class NaviOption {
        public int productCode;
        public String driverId;
        public String token;
        public String cityId;
        public LatLng startPoint;
        public LatLng endPoint;
        public String sessionId;
    }
}
