/*
 * Callback identified by a key string and notified when its MapItem list changes or is reset.
 */
package com.didi.common.map.internal;

import com.didi.common.map.model.MapItem;

import java.util.List;

public interface PolylineListener {

    String getKey();

    void onItemsChanged(List<MapItem> items);

    void onReset();

}
