/*
 * Stand-in for the share-track SDK's distance callback: told the distance (metres) between two
 * points, or that it could not be had.
 */
package com.didi.map.sdk.sharetrack.callback;

public interface CheckDistanceCallback {

    void checkDistance(int distance);

    void onFailure();
}
