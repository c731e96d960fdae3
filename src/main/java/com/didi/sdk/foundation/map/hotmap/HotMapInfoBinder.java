package com.didi.sdk.foundation.map.hotmap;

import android.content.Context;

import com.didi.map.outer.model.LatLng;
import com.didi.sdk.foundation.map.hotmap.mode.XHotMapInfoResponse;
import com.didi.sdk.foundation.map.xmaprouter.presenter.XMaprouterPresenter;

/**
 * Puts the hot map's info on the map: a marker at the recommended dispatch centre, when usable.
 */
class HotMapInfoBinder {

    private final XMaprouterPresenter presenter;

    HotMapInfoBinder(XMaprouterPresenter presenter, Context context) {
        this.presenter = presenter;
    }

    void bind(XHotMapInfoResponse.XHotMapInfo info) {
        XHotMapInfoResponse.XHotMapInfo.DispCenter center = info.dispCenter;
        // Only a usable centre (type 1) has a place; any other carries only the reason it is not.
        if (center != null && center.type == 1 && presenter != null) {
            presenter.addMarker(new LatLng(center.lat, center.lng), center.name);
        }
    }
}
