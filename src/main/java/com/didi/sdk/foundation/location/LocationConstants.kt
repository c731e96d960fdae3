/*
 * Holds fixed location settings: config toggle keys, the parameter name that LocationFlavor reads,
 * the coordinate type, and the default interval for refreshing the city id.
 */
package com.didi.sdk.foundation.location

import com.didi.sdk.foundation.protobuf.CoordinateType

internal class LocationConstants {
    companion object {
        const val FLP_ENABLE = true
        const val DRIVER_BIZ_CACHE_LOCATION_ENABLE_BY_LOCATION_ABILITY =
            "hh_driver_biz_cache_location_enable_by_location_ability"
        const val PARAM_TIME_INTERVAL = "time_interval"

        @JvmField
        val COORDINATE_TYPE = CoordinateType.GCJ_02

        /**
         * LocationFlavor multiplies this by 60 * 1000, so 20 minutes becomes 1200000 ms.
         */
        const val DEFAULT_CITY_ID_UPDATE_INTERVAL : Long = 20L // 单位:分钟

        const val KEY_DRIVER_LOCATE_MODULE = "driver_key"

        const val APP_ID = "gs"
        /**
         * 城市id更新时间Apollo配置
         */
        const val DRIVER_UPDATE_CITY_ID_CONFIG = "hh_driver_update_city_id_config"
    }
}
