/*
 * Returns EventTracker.getInstance directly, so callers must handle a possible null.
 */
package com.didi.sdk.business.modesettings

import com.didi.sdk.business.api.EventTracker

internal object TrackServiceProvider {
    fun getTrackService(): EventTracker? {
        return EventTracker.getInstance()
    }
}
