/*
 * Declares a contract for polling passenger locations: a provider supplies cached locations for
 * each request, a listener receives results, and start, stop, pause, resume and release control
 * the polling.
 */
package com.didi.nav.sdk.driver.psglocation;

import com.didichuxing.map.maprouter.sdk.base.LocationInfo;

import java.util.List;

public interface PassengerLocationController {

    interface LocationListener {
        /** 位置更新回调 */
        void onLocationsReceived(List<LocationInfo> passengerLocations);
    }

    interface LocationParamProvider {
        /** 为下一次请求提供参数 */
        List<LocationInfo> getCachedLocations();
    }


    void setParamProvider(LocationParamProvider provider);
    void setIntervalSeconds(long seconds);
    void start();
    void stop();
    void release();
    void setListener(LocationListener onLocationsReceived);
    List<LocationInfo> getPassengerLocations();
    void pause();
    void resume();

}
