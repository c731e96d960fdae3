/*
 * Declares the callbacks a navigation session reports through for lifecycle and route events, plus
 * accessors for status, progress, mute and point state.
 */
package com.didi.navi.outer.geo;

import com.didi.map.core.point.DoublePoint;

public interface NaviCallback {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onFinish();

    void onError();

    void onUpdate();

    void onReroute();

    int getStatus();

    void setStatus(int status);

    int getProgress();

    PointState getPointState();

    void setMuted(boolean muted);

    /**
     * Bundles a point with a distance and two flags, valid and reached.
     */
    class PointState {

        public boolean valid;
        public DoublePoint point;
        public float distance;
        public boolean reached;
    }

}
