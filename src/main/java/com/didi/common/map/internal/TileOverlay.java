/*
 * Overlay for a tile layer, with min and max zoom bounds, a TileStyle and the layer's level, all
 * declared to throw MapNotExistApiException.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.TileStyle;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * 瓦片图层接口
 */
public interface TileOverlay extends Overlay {
    /**
     * 设置瓦片图缩放最小级别
     */
    public void setMinZoom(int minZoom) throws MapNotExistApiException;
    
    /**
     * 设置瓦片图缩放最大级别
     */
    public void setMaxZoom(int maxZoom) throws MapNotExistApiException;
    
    /**
     * Takes a whole TileStyle object rather than single style fields.
     */
    public void setStyle(TileStyle style) throws MapNotExistApiException;

    /**
     * 设置图层所在级别
     */
    public void setLevel(int level) throws MapNotExistApiException;

}
