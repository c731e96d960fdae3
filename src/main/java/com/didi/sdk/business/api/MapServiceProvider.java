/*
 * Groups the map-related value types and contracts: plain location records (Poi, PoiInfo), the
 * MapService a page drives, and a DistanceFilter hook. Poi is mutable, with public fields and a
 * no-argument constructor, while PoiInfo is immutable. PoiInfo also counts as a ServiceCallback, a
 * marker interface with no methods.
 */
package com.didi.sdk.business.api;

/**
 * The map service; orders carry its points of interest.
 */
public interface MapServiceProvider {

    /**
     * A point of interest on the map.
     */
    class Poi {
        public String name;
        public double latitude;
        public double longitude;
        public String cityId;

        public Poi() {
        }

        /**
         * The argument order, latitude, longitude, name, city id, differs from the field order;
         * swapping the two doubles still compiles, so callers must keep the order.
         */
        public Poi(double latitude, double longitude, String name, String cityId) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.name = name;
            this.cityId = cityId;
        }
    }

    /**
     * Told of a map service's result; a point of interest is handed to the hot-map service as one.
     */
    interface ServiceCallback {
    }

    /**
     * A point of interest to go to: where it is, its name and the kind of place it is.
     */
    class PoiInfo implements ServiceCallback {

        public final double lat;
        public final double lng;
        public final String name;
        public final int type;
        public final String extra;

        public PoiInfo(double lat, double lng, String name, int type, String extra) {
            this.lat = lat;
            this.lng = lng;
            this.name = name;
            this.type = type;
            this.extra = extra;
        }
    }

    /**
     * A map a page shows: its view, kept in step with the page's life, showing an order.
     */
    interface MapService {

        /**
         * RendererMap uses this to attach itself to the owner's lifecycle, so call it once per map
         * before the view is shown.
         */
        void onCreate(androidx.lifecycle.LifecycleOwner owner);

        android.view.View getView();

        /**
         * Room kept free at the map's bottom, left and right (the card over it).
         */
        void setMapPadding(int bottom, int left, int right);

        void setOrder(com.didi.sdk.business.broadorder.model.BroadOrder order);
    }

    /**
     * Judges a place the driver picked by its route distance (metres): true when it took the pick
     * over (a reminder shown instead).
     */
    interface DistanceFilter {

        boolean onFilterDistance(android.content.Context context, int distance, int requestCode);
    }
}
