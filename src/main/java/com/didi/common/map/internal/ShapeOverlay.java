/*
 * Overlay for a drawn shape that can be bound to a Map.Host and a Projection through attachTo and
 * given points, radius, color, opacity, bitmap, z-index, fade duration, animations, UI options and
 * segments. Every method declared here may throw MapNotExistApiException.
 */
package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Projection;
import com.didi.common.map.model.ShapeOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.CameraAnimation;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * 圆圈图层接口
 */
public interface ShapeOverlay extends Overlay {

    void attachTo(Map.Host map, Projection projection) throws MapNotExistApiException;

    void setPoints(List<LatLng> latlngs) throws MapNotExistApiException;

    void setRadius(double radius) throws MapNotExistApiException;

    /**
     * Color is one ARGB-packed int, while opacity has its own separate int setter.
     */
    void setColor(int argbColor) throws MapNotExistApiException;

    void setOpacity(int opacity) throws MapNotExistApiException;

    void setBitmap(Bitmap bitmap) throws MapNotExistApiException;

    void setZIndex(int zIndex) throws MapNotExistApiException;

    void setFadeDuration(int fadeDuration) throws MapNotExistApiException;

    void startAnimation(Animation animation) throws MapNotExistApiException;

    void startCameraAnimation(CameraAnimation animation) throws MapNotExistApiException;

    void setUiSettings(ShapeOptions uiSettings) throws MapNotExistApiException;

    /**
     * Takes an array of ShapeOptions.Segment, whereas setUiSettings takes a whole ShapeOptions.
     */
    void setSegments(ShapeOptions.Segment[] segments) throws MapNotExistApiException;
}
