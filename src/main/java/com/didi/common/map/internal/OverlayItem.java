/*
 * Describes one named overlay item with priority, visibility, LatLng points, OverlayOptions, a tag
 * and a clickable flag; no method here declares a checked exception.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface OverlayItem {
    String getName();

    int getPriority();

    void setPriority(int priority);

    void setVisible(boolean visible);

    boolean isVisible();

    List<LatLng> getPoints();

    OverlayOptions getOptions();

    void setOptions(OverlayOptions options);

    Object getTag();

    boolean isClickable();
}
