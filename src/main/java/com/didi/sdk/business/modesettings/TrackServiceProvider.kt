package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.TrackService

/**
 * Nothing is cached here, so each call asks TrackService.getInstance() again.
 */
internal object TrackServiceProvider {
    fun getTrackService(): TrackService? {
        return TrackService.getInstance()
    }
}
