/*
 * Assembles the driver descriptor for the map suggestion SDK. It pulls identity from
 * DriverInfoService, the city from LocationManager and app, channel and color settings from
 * AppInfoService, then adds fixed constants. The class holds no state of its own, and the builder
 * is static, so it needs no instance.
 */
package com.didi.sdk.foundation.map

import com.didi.map.sug.business.data.SugDriverInfo
import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.LocationManager

class SugPoiDriverInfo private constructor() {
    /**
     * Holder object whose single instance is created when the companion initializes instance.
     */
    private object Inner {
        private val sInstance = SugPoiDriverInfo()
        fun getSInstance(): SugPoiDriverInfo {
            return sInstance
        }
    }

    companion object {
        private const val MAP_PRODUCT_ID = 598
        private const val MAP_ACCESS_KEY = "YOUR_MAP_ACCESS_KEY"
        /**
         * Resolved once, so every read returns the same object.
         */
        val instance: SugPoiDriverInfo = Inner.getSInstance()

        /**
         * Builds a new SugDriverInfo on each call, reading current service values. orderID is
         * stored as given, including null.
         */
        @JvmStatic
        fun buildMapRouterDriverInfo(orderID: String?): SugDriverInfo {
            val info = SugDriverInfo()
            val driverInfoService = DriverInfoService.getInstance()
            info.token = driverInfoService.getAccessToken()
            info.driverId = driverInfoService.getUid()
            info.driverPhoneNum = driverInfoService.getPhone()
            // ticket gets the same access token as token.
            info.ticket = driverInfoService.getAccessToken()
            val locationService = LocationManager.getInstance()
            info.cityName = locationService.getCityName()
            val appInfo = AppInfoService.getInstance().getAppInfo()
            info.bizType = appInfo.getPlatformType().toInt()
            // Fixed distance, independent of the order.
            info.roadDestDist = 3000
            info.orderID = orderID
            info.accKey = MAP_ACCESS_KEY
            info.productId = MAP_PRODUCT_ID
            // Service lookups are repeated before each read rather than reused.
            var appInfo1 = AppInfoService.getInstance()
            info.accessKeyId = appInfo1.getAppInfo().getAppKey()
            appInfo1 = AppInfoService.getInstance()
            info.companyId = appInfo1.getAppInfo().getCompanyId()
            appInfo1 = AppInfoService.getInstance()
            info.appMarketChannel = appInfo1.getChannel()
            info.caseId = "1"
            appInfo1 = AppInfoService.getInstance()
            info.textCursorColor = appInfo1.getHighlightColor()
            return info
        }
    }
}
