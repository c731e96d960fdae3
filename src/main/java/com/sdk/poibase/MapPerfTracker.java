/*
 * Collects startup measurements for the map screen in one process-wide instance: times,
 * coordinates, codes and a launch type, all held in one map keyed by the string constants. Each
 * record method writes its group of keys only when the guarding key is absent, so the first call
 * wins until reset. flush fills any stage time that was never recorded with -1 and sends
 * everything as a single tracking event, guarded by the reported flag. recordAnnotationUpdate
 * calls flush, and every public method synchronizes on the instance.
 */
package com.sdk.poibase;

import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import java.util.HashMap;
import java.util.Map;

public class MapPerfTracker {
    /**
     * Created lazily by getInstance. The private constructor keeps it the only instance.
     */
    private static MapPerfTracker instance;

    /**
     * Keys into timestamps, which also become the attribute names of the sent event. launchCold
     * and launchHot are value strings rather than keys.
     */
    public final static String appLaunchType = "app_launch_type";
    public final static String appLaunchTime = "app_launch_time";
    public final static String launchCold = "cold";
    public final static String launchHot = "hot";
    public final static String mapVendor = "map_vendor";
    public final static String locFirstShowLng = "loc_first_show_lng";
    public final static String locFirstShowLat = "loc_first_show_lat";
    public final static String locFirstShowTime = "loc_first_show_time";
    public final static String pinRequestLng = "pin_request_lng";
    public final static String pinRequestLat = "pin_request_lat";
    public final static String pinRequestTime = "pin_request_time";
    public final static String annotationUpdateLng = "annotation_update_lng";
    public final static String annotationUpdateLat = "annotation_update_lat";
    public final static String annotationUpdateTime = "annotation_update_time";
    public final static String pinResponseLng = "pin_response_lng";
    public final static String pinResponseLat = "pin_response_lat";
    public final static String pinResponseState = "pin_response_state";
    public final static String pinResponseTime = "pin_response_time";
    public final static String pinResultLat1 = "pin_result_lat1";
    public final static String pinResultLng1 = "pin_result_lng1";
    public final static String pinResultLat2 = "pin_result_lat2";
    public final static String pinResultLng2 = "pin_result_lng2";
    public final static String pinResultLat3 = "pin_result_lat3";
    public final static String pinResultLng3 = "pin_result_lng3";
    public final static String productId = "productid";
    public final static String addProductIdTime = "add_productid_time";
    public final static String locFirstErrCode = "loc_first_err_code";
    public final static String locFirstErrTime = "loc_first_err_time";

    /**
     * No record method writes these keys. They reach the map only through markTime with the
     * caller's name, and flush also backfills internalMapInitializedTime.
     */
    public final static String mainActivityOnStartTime = "mainactivity_onstart_time";
    public final static String mapFragmentCreateTime = "mapfragment_create_time";
    public final static String mainActivityCreateTime = "mainactivity_create_time";
    public final static String internalMapInitializedTime = "internal_map_initialized_time";
    public final static String bubbleEtaShowContent = "bubble_eta_show_content";
    public final static String bubbleEtaShowTime = "bubble_eta_show_time";
    public final static String bubbleShowTime = "bubble_show_time";

    /**
     * Mixed group: some keys have record methods below, while others such as locStartTime or
     * splashStartTime arrive only through markTime.
     */
    public final static String locationPoiRequestTime = "locationpoi_request_time";
    public final static String locationPoiResponseTime = "locationpoi_response_time";
    public final static String locationPoiResponseCode = "locationpoi_response_code";
    public final static String mapInitializeTime = "map_initialize_time";
    public final static String mapShowTime = "map_show_time";
    public final static String locStartTime = "loc_start_time";
    public final static String locFirstCallbackTime = "loc_first_callback_time";
    public final static String mapCreateTime = "map_create_time";
    public final static String splashStartTime = "splash_start_time";
    public final static String mapViewAdjustCount = "mapview_adjust_count";
    public final static String mapViewAdjustEndTime = "mapview_adjust_end_time";

    /**
     * Set once the event has been sent, so later flush calls only backfill and send nothing. reset
     * clears it.
     */
    private boolean reported = false;
    /**
     * Values are boxed Long, Integer or Double, plus the launch type String, so the event
     * attributes carry mixed types.
     */
    private Map<String, Object> timestamps = new HashMap<>();

    /**
     * Synchronized so that two concurrent first calls cannot create two trackers.
     */
    public static synchronized MapPerfTracker getInstance() {
        if (instance == null) {
            instance = new MapPerfTracker();
        }
        return instance;
    }

    private MapPerfTracker() {}

    /**
     * Logs every call but stores only the first time for each name. For example, marking at 1000
     * and then at 1500 keeps 1000.
     */
    public synchronized void markTime(String name) {
        long timeMillis = System.currentTimeMillis();
        TrackLogger.logFormatted("Track", "%s=%s", name, Long.valueOf(timeMillis));
        if (!this.timestamps.containsKey(name)) {
            this.timestamps.put(name, Long.valueOf(timeMillis));
        }
    }

    public synchronized void ensureInit() {
        Map<String, Object> map = this.timestamps;
        if (map == null) {
            return;
        }
    }

    /**
     * The first launch type and its time stay until reset. A later call with another type changes
     * nothing.
     */
    public synchronized void recordAppLaunch(String type) {
        if (timestamps.get(appLaunchType) == null) {
            timestamps.put(appLaunchType, type);
            timestamps.put(appLaunchTime, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public synchronized void recordMapCreate() {
        if (timestamps.get(mapCreateTime) == null) {
            timestamps.put(mapCreateTime, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public synchronized void recordMapInitialize() {
        if (timestamps.get(mapInitializeTime) == null) {
            timestamps.put(mapInitializeTime, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public synchronized void recordMapShow() {
        if (timestamps.get(mapShowTime) == null) {
            timestamps.put(mapShowTime, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public synchronized void recordMapVendor(int vendor) {
        if (timestamps.get(mapVendor) == null) {
            timestamps.put(mapVendor, vendor);
        }
    }

    /**
     * Guarded by the longitude key, so the latitude and time are written together with it or not
     * at all.
     */
    public synchronized void recordLocFirstShow(double lng, double lat) {
        if (timestamps.get(locFirstShowLng) == null) {
            timestamps.put(locFirstShowLng, lng);
            timestamps.put(locFirstShowLat, lat);
            timestamps.put(locFirstShowTime, Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * The stored time is the caller's millis, not the clock at the moment of this call.
     */
    public synchronized void recordPinRequest(double lng, double lat, long millis) {
        if (timestamps.get(pinRequestLng) == null) {
            timestamps.put(pinRequestLng, lng);
            timestamps.put(pinRequestLat, lat);
            timestamps.put(pinRequestTime, millis);
        }
    }

    /**
     * On the first response only, the four values are written as one group, with state stored
     * exactly as given.
     */
    public synchronized void recordPinResponse(double lng, double lat, int state, long millis) {
        if (timestamps.get(pinResponseLng) == null) {
            timestamps.put(pinResponseLng, lng);
            timestamps.put(pinResponseLat, lat);
            timestamps.put(pinResponseState, state);
            timestamps.put(pinResponseTime, millis);
        }
    }

    /**
     * Each of the three pin result slots keeps its own first coordinates, guarded by its latitude
     * key, independently of the others.
     */
    public synchronized void recordPinResult1(double lng, double lat) {
        if (timestamps.get(pinResultLat1) == null) {
            timestamps.put(pinResultLat1, lat);
            timestamps.put(pinResultLng1, lng);
        }
    }

    public synchronized void recordPinResult2(double lng, double lat) {
        if (timestamps.get(pinResultLat2) == null) {
            timestamps.put(pinResultLat2, lat);
            timestamps.put(pinResultLng2, lng);
        }
    }

    public synchronized void recordPinResult3(double lng, double lat) {
        if (timestamps.get(pinResultLat3) == null) {
            timestamps.put(pinResultLat3, lat);
            timestamps.put(pinResultLng3, lng);
        }
    }

    /**
     * Stores only the first update but flushes on every call. After the event has been reported,
     * these later flushes just fill absent time keys and send nothing.
     */
    public synchronized void recordAnnotationUpdate(double lng, double lat, long time) {
        if (timestamps.get(annotationUpdateLng) == null) {
            timestamps.put(annotationUpdateLng, lng);
            timestamps.put(annotationUpdateLat, lat);
            timestamps.put(annotationUpdateTime, time);
        }
        this.flush();
    }

    /**
     * The parameter shadows the static key, so the key must be qualified with the class name.
     */
    public synchronized void recordProductId(int productId) {
        if (timestamps.get(MapPerfTracker.productId) == null) {
            timestamps.put(MapPerfTracker.productId, productId);
            timestamps.put(addProductIdTime, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public synchronized void recordLocFirstErr(int errCode) {
        if (timestamps.get(locFirstErrCode) == null) {
            timestamps.put(locFirstErrCode, errCode);
            timestamps.put(locFirstErrTime, Long.valueOf(System.currentTimeMillis()));
        }
    }

    public synchronized void recordLocationPoiResponse(int code) {
        if (timestamps.get(locationPoiResponseCode) == null) {
            timestamps.put(locationPoiResponseCode, code);
            timestamps.put(locationPoiResponseTime, Long.valueOf(System.currentTimeMillis()));
        }
    }

    /**
     * Empties the map and re-arms reporting, so the next flush sends a new event built from values
     * collected after this call.
     */
    public synchronized void reset() {
        this.timestamps.clear();
        this.reported = false;
    }

    /**
     * Gives each listed stage time a value before sending, so a sent event carries all of those
     * keys, then sends at most once per reset.
     */
    public synchronized void flush() {
        if (this.timestamps.get(mapCreateTime) == null) {
            // -1 marks a stage that had not happened by the flush. It is boxed as Integer, while
            // recorded times are Long.
            this.timestamps.put(mapCreateTime, -1);
        }
        if (this.timestamps.get(mapInitializeTime) == null) {
            this.timestamps.put(mapInitializeTime, -1);
        }
        if (this.timestamps.get(locFirstShowTime) == null) {
            this.timestamps.put(locFirstShowTime, -1);
        }
        if (this.timestamps.get(mapShowTime) == null) {
            this.timestamps.put(mapShowTime, -1);
        }
        if (this.timestamps.get(pinRequestTime) == null) {
            this.timestamps.put(pinRequestTime, -1);
        }
        if (this.timestamps.get(pinResponseTime) == null) {
            this.timestamps.put(pinResponseTime, -1);
        }
        if (this.timestamps.get(annotationUpdateTime) == null) {
            this.timestamps.put(annotationUpdateTime, -1);
        }
        if (this.timestamps.get(addProductIdTime) == null) {
            this.timestamps.put(addProductIdTime, -1);
        }
        if (this.timestamps.get(locFirstErrTime) == null) {
            this.timestamps.put(locFirstErrTime, -1);
        }

        // Only markTime can store this key, so without that call it is reported as -1.
        if (this.timestamps.get(internalMapInitializedTime) == null) {
            this.timestamps.put(internalMapInitializedTime, -1);
        }

        // Without this guard, every recordAnnotationUpdate call would send a duplicate event.
        if (!this.reported) {
            // Builds one event named map_element_show_time from all collected attributes, adds the
            // network type, and hands it to the tracking SDK.
            Event event = Omega.newEvent("map_element_show_time");
            event.putAllAttrs(this.timestamps);
            event.putNetType();
            Omega.trackEvent(event);
            this.reported = true;
        }
    }
}
