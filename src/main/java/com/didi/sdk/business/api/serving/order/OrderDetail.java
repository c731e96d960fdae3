/*
 * Gson fills the three destination fields from the order detail JSON, and getDestination turns
 * them into a map Poi.
 */
package com.didi.sdk.business.api.serving.order;

import com.didi.sdk.business.api.MapServiceProvider;
import com.google.gson.annotations.SerializedName;

/**
 * An order as the server's order detail (dOrderDetail) describes it.
 */
public class OrderDetail {

    @SerializedName("to")
    public String destinationName;

    @SerializedName("to_lat")
    public double destinationLat;

    @SerializedName("to_lng")
    public double destinationLng;

    /**
     * Where the order goes now; none when the server names no destination.
     */
    public MapServiceProvider.Poi getDestination() {
        // Only the name decides; a name without coordinates gives a Poi at 0,0, since Gson leaves
        // absent doubles at their default.
        if (destinationName == null) {
            return null;
        }
        MapServiceProvider.Poi poi = new MapServiceProvider.Poi();
        poi.name = destinationName;
        poi.latitude = destinationLat;
        poi.longitude = destinationLng;
        return poi;
    }
}
