/*
 * Overlay that takes a Track target and a long timestamp; both setters may throw
 * MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.Track;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface TrackOverlay extends Overlay {
    void setTarget(Track track) throws MapNotExistApiException;

    void setTimestamp(long timestamp) throws MapNotExistApiException;
}
