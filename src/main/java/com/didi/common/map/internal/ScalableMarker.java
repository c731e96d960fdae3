/*
 * MarkerOverlay with an added scale setter that, unlike its inherited setters, declares no checked
 * exception.
 */
package com.didi.common.map.internal;

public interface ScalableMarker extends MarkerOverlay {

    void setScale(float scale);

}
