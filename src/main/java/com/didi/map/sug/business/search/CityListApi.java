/*
 * Contract for fetching the city list for a request type and driver, with the result delivered to
 * a SugCallback of CityInfo.
 */
package com.didi.map.sug.business.search;

import com.didi.map.sug.business.data.CityInfo;
import com.didi.map.sug.business.data.SugDriverInfo;
import com.didi.map.sug.service.SugCallback;

public interface CityListApi {
    void requestCityList(int type, SugDriverInfo driverInfo, SugCallback<CityInfo> callback);
}
