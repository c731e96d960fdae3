/*
 * Handles a selected POI, given a Context and a PoiLoadListener for reporting load progress.
 */
package com.didi.map.sug.business.search;

import android.content.Context;

import com.didi.map.sug.business.data.POI;

public interface PoiSelectListener {

    void onPoiSelected(Context context, POI poi, PoiLoadListener listener);
}
