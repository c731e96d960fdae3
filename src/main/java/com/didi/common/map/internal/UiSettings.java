/*
 * Declares map UI controls: compass placement, gesture toggles and queries, zoom controls, the
 * my-location button and state, logo placement, and padding and margins that change over a
 * duration. Every method except setCompassLayoutParams and setLogoPosition may throw
 * MapNotExistApiException.
 */
package com.didi.common.map.internal;

import android.widget.RelativeLayout;

import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface UiSettings {

    void setCompassEnabled(boolean enabled) throws MapNotExistApiException;

    void setCompassPosition(int position) throws MapNotExistApiException;

    /**
     * Takes RelativeLayout.LayoutParams instead of the int position code used by
     * setCompassPosition, and declares no checked exception.
     */
    void setCompassLayoutParams(RelativeLayout.LayoutParams params);

    /**
     * Sets all gestures at once, while the setters below each toggle a single kind of gesture.
     */
    void setAllGesturesEnabled(boolean allGesturesEnabled) throws MapNotExistApiException;

    boolean isAllGesturesEnabled() throws MapNotExistApiException;

    void setRotateGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    void setScrollGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isScrollGesturesEnabled() throws MapNotExistApiException;

    void setTiltGesturesEnabled(boolean tiltGesturesEnabled) throws MapNotExistApiException;

    void setZoomControlsEnabled(boolean enable) throws MapNotExistApiException;

    boolean isZoomControlsEnabled() throws MapNotExistApiException;

    void setZoomControlsPosition(int position) throws MapNotExistApiException;

    void setZoomGesturesEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isZoomGesturesEnabled() throws MapNotExistApiException;

    void setMyLocationButtonEnabled(boolean enable) throws MapNotExistApiException;

    void setLogoPosition(int position);

    /**
     * Four edge values in left, top, right, bottom order, plus a duration for the change.
     */
    void setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom, int duration) throws MapNotExistApiException;

    void setMargins(int marginLeft, int marginTop, int marginRight, int marginBottom, int duration) throws MapNotExistApiException;

    /**
     * Parameter order is bottom and then right, unlike setPadding and setMargins, which start from
     * left.
     */
    void setLogoMargins(int marginBottom, int marginRight) throws MapNotExistApiException;

    /**
     * Overlook gestures are set here, apart from tilt gestures in setTiltGesturesEnabled.
     */
    void setOverlookGesturesEnabled(boolean overlookGesturesEnabled) throws MapNotExistApiException;

    boolean isMyLocationEnabled() throws MapNotExistApiException;

    void setMyLocationEnabled(boolean myLocationEnabled) throws MapNotExistApiException;

    void setIndoorEnabled(boolean indoorEnabled) throws MapNotExistApiException;

    void setGestureZoomEnabled(boolean isGestureZoom) throws MapNotExistApiException;
}
