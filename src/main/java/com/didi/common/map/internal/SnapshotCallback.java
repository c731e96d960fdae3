package com.didi.common.map.internal;

import android.graphics.Bitmap;

import com.didi.common.map.model.Tile;

/**
 * Provides a callback interface for when a tile is ready.
 */
public interface SnapshotCallback {

    void onCleared();

    /**
     * Delivers the bitmap together with the tile it belongs to.
     */
    void onBitmapReady(Bitmap bitmap, Tile tile);

    /**
     * Key identifying this callback's cached result.
     */
    String getCacheKey();
}
