/*
 * Supplies the toggle service's request handler, which adds device and driver fields to the params
 * of each request it handles. The handler fills its map when built and registers itself for login
 * changes. Each change rebuilds the map, then asks Apollo to refresh so the new values are sent.
 */
package com.didi.sdk.foundation.apollo

import com.didi.sdk.business.api.AppConfigProvider
import com.didi.sdk.business.api.DeviceInfoService
import com.didi.sdk.business.api.DriverInfoService
import com.didi.sdk.business.api.DriverInfoServiceProvider.LoginStateChangedListener
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.net.RequestHandler
import com.didichuxing.apollo.sdk.net.RequestParams
import java.util.LinkedHashMap

class ToggleConstants {

    companion object {
        const val HOST = "https://as.example/"

        /**
         * Each call builds a new handler, and each one registers its own login listener.
         */
        @JvmStatic
        fun getReqHandler(): RequestHandler = HhApolloReqHandler()
    }

    // Adds device and driver parameters to every toggle request and refreshes them on login changes.
    private class HhApolloReqHandler : RequestHandler(), LoginStateChangedListener {
        /**
         * Insertion order is kept, so keys are added as model, car_level, registered_city, app_id.
         */
        private val extraParams: MutableMap<String, Any?> = LinkedHashMap()

        init {
            refreshParams()
            DriverInfoService.getInstance().addLoginStateChangedListener(this)
        }

        override fun handleRequestParams(requestParams: RequestParams) {
            // Overwrites any existing request param with the same key.
            requestParams.params.putAll(extraParams)
        }

        override fun onLoginStateChanged(state: Boolean) {
            // Rebuilding before Apollo.refresh lets the refresh request carry the new driver
            // values.
            refreshParams()
            Apollo.refresh()
        }

        private fun refreshParams() {
            extraParams.clear()
            extraParams["model"] = DeviceInfoService.getInstance().model
            // A null car level or city becomes an empty string, while model and app_id are stored
            // as returned.
            extraParams["car_level"] = DriverInfoService.getInstance().carLevel ?: ""
            extraParams["registered_city"] = DriverInfoService.getInstance().registeredCity ?: ""
            extraParams["app_id"] = AppConfigProvider.getInstance().appId
        }
    }

}
