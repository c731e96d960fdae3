/*
 * MapComponent that converts between geographic LatLng and screen PointF in both directions, and
 * reports the visible region and the scale for a zoom level; each method may throw
 * MapNotExistApiException.
 */
package com.didi.common.map.internal;

import android.graphics.PointF;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public interface MapProjection extends MapComponent {

    VisibleRegion getVisibleRegion() throws MapNotExistApiException;

    double getScaleForZoom(double zoom) throws MapNotExistApiException;

    PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException;

    LatLng fromScreenLocation(PointF point) throws MapNotExistApiException;
}
