/*
 * Stand-in for the share-track SDK's route provider: no route planner here, so the distance is
 * the straight line between the option's two points (the platform's Location.distanceBetween),
 * in whole metres; an option without both points fails.
 */
package com.didi.map.sdk.sharetrack.external;

import android.content.Context;
import android.location.Location;

import com.didi.map.sdk.sharetrack.callback.CheckDistanceCallback;

public final class NaviRouteProvider implements INaviRouteProvider {

    private static final NaviRouteProvider INSTANCE = new NaviRouteProvider();

    private NaviRouteProvider() {
    }

    public static INaviRouteProvider getInstance(Context context) {
        return INSTANCE;
    }

    @Override
    public void requestNaviRouteDistance(NaviOption option, CheckDistanceCallback callback) {
        if (option.startPoint == null || option.endPoint == null) {
            callback.onFailure();
            return;
        }
        float[] metres = new float[1];
        Location.distanceBetween(option.startPoint.latitude, option.startPoint.longitude,
                option.endPoint.latitude, option.endPoint.longitude, metres);
        callback.checkDistance(Math.round(metres[0]));
    }
}
