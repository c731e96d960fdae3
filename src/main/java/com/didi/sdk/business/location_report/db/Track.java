/*
 * A Room entity whose three embedded groups are flattened into the columns of one track row,
 * alongside id, phone and the extra data. Callers fill it from live sources through the static
 * factories: OrderInfo from the order in service, LocationSnapshot from a location, and SensorData
 * from a sensor collector. The column names given here must match the list that the database
 * implementation creates and validates.
 */
package com.didi.sdk.business.location_report.db;

import androidx.room.ColumnInfo;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.didi.sdk.business.api.serving.OrderServingService;
import com.didi.sdk.business.api.serving.state.ServingStatus;
import com.didi.sdk.foundation.tools.SensorCollector;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

/**
 * One track point kept for billing: the driver (encrypted phone), the fix, the order it was
 * taken for and the phone's sensors at that moment.
 */
@Entity(tableName = "track")
public class Track {

    /**
     * A boxed Long left null on a new point lets SQLite assign the next id, which insert returns.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;

    public String phone;

    @ColumnInfo(name = "map_extra_point_data")
    public String extraPoint;

    /**
     * Each embedded group adds its columns directly to the row, and a null group stores nulls in
     * all of them.
     */
    @Embedded
    public OrderInfo orderInfo;

    @Embedded
    public LocationSnapshot location;

    @Embedded
    public SensorData sensor;

    public static class OrderInfo {

        @ColumnInfo(name = "order_status")
        public int orderStatus;

        @ColumnInfo(name = "track_id")
        public String trackId;

        @ColumnInfo(name = "flag_carpool")
        public int flagCarpool;

        public OrderInfo(int orderStatus, String trackId, int flagCarpool) {
            this.orderStatus = orderStatus;
            this.trackId = trackId;
            this.flagCarpool = flagCarpool;
        }

        /**
         * The order in service now, or null when none is.
         */
        public static OrderInfo fromCurrentOrder() {
            // No status means no order is in service, so the point is stored without order
            // columns.
            ServingStatus status = OrderServingService.getInstance().getServingInfo().getStatus();
            if (status == null) {
                return null;
            }
            // For a carpool, the carpool order id becomes the track id and the flag is 1;
            // otherwise the plain order id is used with flag 0.
            return new OrderInfo(status.getOrderStatus(), status.isCarpool() ? status.getCarpoolOrderId() : status.getOrderId(),
                    status.isCarpool() ? 1 : 0);
        }
    }

    public static class LocationSnapshot {

        @ColumnInfo(name = "lat")
        public double latitude;

        @ColumnInfo(name = "lng")
        public double longitude;

        public long timestamp;

        public double accuracy;

        public double speed;

        public double direction;

        public String provider;

        /**
         * The location must not be null; its values are read once here, so the row holds them as
         * they were at this call.
         */
        public static LocationSnapshot from(DIDILocation location) {
            LocationSnapshot snapshot = new LocationSnapshot();
            snapshot.latitude = location.getLatitude();
            snapshot.longitude = location.getLongitude();
            snapshot.timestamp = location.getTime();
            snapshot.accuracy = location.getAccuracy();
            snapshot.speed = location.getSpeed();
            // The location's bearing is stored as direction.
            snapshot.direction = location.getBearing();
            snapshot.provider = location.getProvider();
            return snapshot;
        }
    }

    public static class SensorData {

        @ColumnInfo(name = "accelerometer_x")
        public float orientationPitch;

        @ColumnInfo(name = "accelerometer_y")
        public float accelerometerY;

        @ColumnInfo(name = "accelerometer_z")
        public float accelerometerX;

        @ColumnInfo(name = "orientation_pitch")
        public float accelerometerZ;

        @ColumnInfo(name = "orientation_yaw")
        public float orientationRoll;

        @ColumnInfo(name = "orientation_roll")
        public float orientationYaw;

        public static SensorData from(SensorCollector collector) {
            SensorData data = new SensorData();
            // each value goes to the field of its column (accelerometer_x ... orientation_roll)
            data.orientationPitch = collector.getAccelX();
            data.accelerometerY = collector.getAccelY();
            data.accelerometerX = collector.getAccelZ();
            data.accelerometerZ = collector.getPitch();
            data.orientationRoll = collector.getYaw();
            data.orientationYaw = collector.getRoll();
            return data;
        }
    }
}
