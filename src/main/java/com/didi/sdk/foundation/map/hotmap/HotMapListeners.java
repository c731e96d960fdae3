/*
 * Groups the hot-map card's callback interface; the class holds no state and cannot be built.
 */
package com.didi.sdk.foundation.map.hotmap;

/**
 * The callbacks of the hot-map card.
 */
public final class HotMapListeners {

    private HotMapListeners() {
    }

    public interface HotMapCallback {

        void onDismiss();

        void onRefresh();

        void setVisible(boolean visible);

        void onLoad();
    }
}
