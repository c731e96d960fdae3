/*
 * Declares map-level operations on top of Overlay: zoom limits, map type and custom style, center
 * and logo placement, traffic, buildings, POI and road-label toggles, sizing and padding, camera
 * queries, animations and listener registration. Listeners and the info window adapter are
 * registered together with an OverlayId tag, and the lookups near the end take an OverlayId as
 * well. Every method declared here except setTileIcon may throw MapNotExistApiException.
 */
package com.didi.common.map.internal;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.OverlayId;
import com.didi.common.map.model.StyleOptions;
import com.didi.common.map.model.Tile;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.CameraAnimation;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

/**
 * 地图接口定义
 */
public interface MapDelegate extends Overlay {
    void setMaxZoomLevel(float zoom) throws MapNotExistApiException;

    /**
     * Takes both a minimum and a maximum zoom, whereas setMaxZoomLevel sets only the upper bound.
     */
    void setZoomRange(float min, float max) throws MapNotExistApiException;

    void setMapType(int type) throws MapNotExistApiException;

    void setCustomStyle(String style) throws MapNotExistApiException;

    void setCenterPoint(PointF pt) throws MapNotExistApiException;

    /**
     * Offset is given as two floats, while setCenterPoint takes a single screen PointF.
     */
    void setCenterOffset(float offsetX, float offsetY) throws MapNotExistApiException;

    void setLogoPoint(PointF pt) throws MapNotExistApiException;

    void setRotationEnabled(boolean enabled) throws MapNotExistApiException;

    void setZoomEnabled(boolean enabled) throws MapNotExistApiException;

    void setTrafficEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isTrafficEnabled() throws MapNotExistApiException;

    /**
     * The only method in this interface that declares no MapNotExistApiException, so callers need
     * no handler for it.
     */
    void setTileIcon(Tile tile, BitmapDescriptor descriptor);

    void setBuildingsEnabled(boolean enabled) throws MapNotExistApiException;

    void setLanguage(String language) throws MapNotExistApiException;

    void setPoiEnabled(boolean enable) throws MapNotExistApiException;

    void setMapPadding(int padding) throws MapNotExistApiException;

    void setMapName(String mapName) throws MapNotExistApiException;

    /**
     * Needs a Context along with the icon descriptor, unlike setTileIcon, which takes a Tile.
     */
    void setMyLocationIcon(Context context, BitmapDescriptor descriptor) throws MapNotExistApiException;

    Rect getMapBounds() throws MapNotExistApiException;

    CameraPosition getCameraPosition() throws MapNotExistApiException;

    void setMapSize(int width, int height) throws MapNotExistApiException;

    PointF getCenterPoint() throws MapNotExistApiException;

    void animateMap(Animation animation) throws MapNotExistApiException;

    /**
     * Takes a CameraAnimation, while animateMap takes a general Animation.
     */
    void animateCameraUpdate(CameraAnimation update) throws MapNotExistApiException;

    /**
     * Separate from the inherited Overlay.remove, which this interface also carries.
     */
    void clearMap() throws MapNotExistApiException;

    /**
     * Each listener setter pairs its listener with an OverlayId tag passed in the same call.
     */
    void setClickListener(Map.ClickListener listener, OverlayId tag) throws MapNotExistApiException;

    void setLongPressListener(Map.LongPressListener listener, OverlayId tag) throws MapNotExistApiException;

    void setInfoListener(Map.InfoListener listener, OverlayId tag) throws MapNotExistApiException;

    void setDragListener(Map.DragListener listener, OverlayId tag) throws MapNotExistApiException;

    void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, OverlayId tag) throws MapNotExistApiException;

    /**
     * Declared to return a Map.DragListener, looked up by OverlayId.
     */
    Map.DragListener getInfoWindowById(OverlayId id) throws MapNotExistApiException;

    boolean isTouchable() throws MapNotExistApiException;

    /**
     * Centers by geographic LatLng, whereas setCenterPoint works with a screen PointF.
     */
    void setCenter(LatLng latlng) throws MapNotExistApiException;

    void setCompassVisible(boolean visible) throws MapNotExistApiException;

    boolean isCompassVisible() throws MapNotExistApiException;

    void setMapOptions(StyleOptions options) throws MapNotExistApiException;

    void setZoom(float zoom) throws MapNotExistApiException;

    List<LatLng> getMapPoints() throws MapNotExistApiException;

    boolean isRoadLabelsEnabled() throws MapNotExistApiException;

    void setRoadLabelsEnabled(boolean enable) throws MapNotExistApiException;

    /**
     * Declared to return a Map.InfoListener, looked up by OverlayId.
     */
    Map.InfoListener getOverlayById(OverlayId id) throws MapNotExistApiException;
}
