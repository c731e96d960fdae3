/*
 * Overlay for a point marker placed by LatLng, with anchor, rotation, z-index and mode setters,
 * all declared to throw MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.Anchor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface MarkerOverlay extends Overlay {
    void setPosition(LatLng latLng) throws MapNotExistApiException;

    void setAnchor(Anchor anchor) throws MapNotExistApiException;

    void setRotation(float rotation) throws MapNotExistApiException;

    /**
     * Overload taking a double, so callers holding either a float or a double rotation need no
     * cast.
     */
    void setRotation(double rotation) throws MapNotExistApiException;

    void setZIndex(int zIndex) throws MapNotExistApiException;

    void setMode(int mode) throws MapNotExistApiException;
}
