/*
 * Reads location-related config toggles and resolves the driver's city id from the server.
 * getUpdateCityInterval chooses the refresh period, and isLocationCacheEnable reports whether a
 * config toggle is allowed. updateCityId sends a reverse-geocode request built from the last known
 * location, stores the returned city and district through CityInfoManager, and reports the result
 * through the callback.
 */
package com.didi.sdk.foundation.location

import com.didi.sdk.business.api.ApolloManager
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.LocationManager
import com.didi.sdk.business.api.LocationServiceProvider
import com.didi.sdk.business.api.LoginStateSource
import com.didi.sdk.foundation.location.model.NGeoReverseResponse
import com.didi.sdk.foundation.net.BaseNetResponse
import com.didi.sdk.foundation.net.NetClient
import com.didi.sdk.foundation.net.NetRequest
import com.didi.sdk.foundation.net.NetRequestCallbackAdapter

internal class LocationFlavor {

    companion object {

        /**
         * 获取更新cityId的间隔
         */
        @JvmStatic
        fun getUpdateCityInterval(): Long {
            // The 20-minute default is kept unless the toggle is allowed and its experiment gives
            // a positive time_interval.
            var interval: Long? = LocationConstants.DEFAULT_CITY_ID_UPDATE_INTERVAL
            //Apollo配置打开时，读取Apollo配置的时间
            val toggle =
                ApolloManager.getInstance().getToggle(LocationConstants.DRIVER_UPDATE_CITY_ID_CONFIG).takeIf {
                    it.allow()
                }
            // A missing or non-positive value (including the 0L fallback) keeps the default; for
            // example, a time_interval of 5 gives 5 * 60 * 1000 = 300000 ms.
            interval = toggle?.getExperiment()?.getLong(
                LocationConstants.PARAM_TIME_INTERVAL,
                0L
            )?.takeIf { time -> time > 0 } ?: interval
            return interval!! * 60 * 1000
        }

        /**
         * 司机Apollo开关
         */
        @JvmStatic
        fun isLocationCacheEnable(): Boolean {
            return ApolloManager.getInstance().getToggle(LocationConstants.DRIVER_BIZ_CACHE_LOCATION_ENABLE_BY_LOCATION_ABILITY)
                .allow()
        }

        @JvmStatic
        fun updateCityId(callback: LocationServiceProvider.GetCityIdCallback) {
            val request: NetRequest = NetRequest
                .Builder()
                .setPath("dGeoReverse/index")
                .apply {
                    DriverInfoService.getInstance().let {
                        val accessState: LoginStateSource.AccessState = it.accessState
                        // Coordinates are added only when the access state is accessible and a
                        // last location exists; otherwise the request is sent without lat and lng.
                        if (accessState.isAccessible()) {
                            LocationManager.getInstance().getLastLocation().let {
                                if (it != null) {
                                    addParam("lat", it.latitude)
                                    addParam("lng", it.longitude)
                                }
                            }
                        }
                    }
                }.build()

            NetClient.getInstance().sendRequest(request, object : NetRequestCallbackAdapter<NGeoReverseResponse?>() {
                // Any error response fails the callback without retrying.
                override fun onReceiveError(id: String?, response: BaseNetResponse?) {
                    callback.onFail()
                }

                override fun onReceiveResponse(id: String?, result: NGeoReverseResponse?) {
                    // Success requires errno 0 and data with a non-empty cityId; every other path
                    // falls through to onFail at the end.
                    if (result != null && result.errno == 0) {
                        if (result.data != null && !result.data!!.cityId.isNullOrEmpty()) {
                            val cityId = result.data!!.cityId
                            val countyCode = result.data!!.districtCode
                            val countyName = result.data!!.districtName
                            // The empty case was excluded above, so in practice only a cityId of
                            // "0" fails here.
                            if (cityId.isNullOrEmpty() || cityId == "0") {
                                callback.onFail()
                                return
                            }
                            // Only the city id and the district code and name are stored; the
                            // other fields are passed as null.
                            CityInfoManager.getInstance()
                                .saveCityInfo(null, cityId, countyCode, null, null, countyName)
                            callback.onSuccess(cityId)
                            return
                        }
                    }
                    callback.onFail()
                }

            })

        }
    }

}
