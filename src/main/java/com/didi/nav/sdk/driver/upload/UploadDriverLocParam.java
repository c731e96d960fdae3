/*
 * Holds one driver location report. Callers chain Builder setters, each storing a value and
 * returning the same builder, then call build(), which passes the builder to the constructor; the
 * constructor copies every field across. Values never set keep Java defaults: null for strings and
 * lists, zero for numbers. os is fixed to "Android" and no setter changes it. Once built, the
 * object shows its values only through toString.
 */
package com.didi.nav.sdk.driver.upload;

import java.util.List;

public class UploadDriverLocParam {

    /**
     * Initialized here and never copied from the builder, so every instance carries the same
     * value.
     */
    private String os = "Android";
    private String appState;
    private int abnormalScene;
    private String imei;
    private String token;
    private String didiVersion;
    private String deviceId;
    private long driverId;
    private int bizType;
    /**
     * Two lists declared on one line; they hold the builder's list references, not copies.
     */
    private List<Integer> etas, edas;
    private long timeStampForThisDevice;
    private long timeStampForGetLocation;
    private long timeStampForGPS;
    private float directionAngle;
    private String appPage;

    private double latitude;//纬度
    private double longitude;//经度
    private float velocity;
    private float accuracy;
    private String gpsSource;
    private String routeId;
    private int geoIndex;
    private int geoDistanceM;
    private String linkId;
    private String mapVersion;

    /**
     * Public, so a Builder can also be passed in directly; build() does exactly that.
     */
    public UploadDriverLocParam(Builder builder) {
        appState = builder.appState;
        appPage = builder.appPage;
        abnormalScene = builder.abnormalScene;
        imei = builder.imei;
        token = builder.token;
        didiVersion = builder.didiVersion;
        deviceId = builder.deviceId;
        driverId = builder.driverId;
        bizType = builder.bizType;
        timeStampForThisDevice = builder.timeStampForThisDevice;
        timeStampForGetLocation = builder.timeStampForGetLocation;
        timeStampForGPS = builder.timeStampForGPS;
        // Only the references are copied, so the caller, the builder and this object all see later
        // changes to the same lists.
        etas = builder.etas;
        edas = builder.edas;
        directionAngle = builder.directionAngle;
        latitude = builder.latitude;
        longitude = builder.longitude;
        velocity = builder.velocity;
        accuracy = builder.accuracy;
        gpsSource = builder.gpsSource;
        routeId = builder.routeId;
        geoIndex = builder.geoIndex;
        geoDistanceM = builder.geoDistanceM;
        linkId = builder.linkId;
        mapVersion = builder.mapVersion;
    }

    /**
     * 配套build()方法使用，设置对应的参数。
     */
    public static class Builder {
        /**
         * Mirrors every outer field except os; each stays at its Java default until its setter
         * runs.
         */
        private String appState;
        private int abnormalScene;
        private String imei;
        private String token;
        private String didiVersion;
        private String deviceId;
        private long driverId;
        private int bizType;
        private List<Integer> etas, edas;
        private long timeStampForThisDevice;
        private long timeStampForGetLocation;
        private long timeStampForGPS;
        private float directionAngle;
        private String appPage;

        private double latitude;//纬度
        private double longitude;//经度
        private float velocity;
        private float accuracy;
        private String gpsSource;
        private String routeId;
        private int geoIndex;
        private int geoDistanceM;
        private String linkId;
        private String mapVersion;

        /**
         * Each setter stores its argument unchanged, with no validation, and returns this for
         * chaining; calling one twice keeps the last value.
         */
        public Builder setAppState(String appState) {
            this.appState = appState;
            return this;
        }

        public Builder setAppPage(String appPage) {
            this.appPage = appPage;
            return this;
        }

        public Builder setAbnormalScene(int abnormalScene) {
            this.abnormalScene = abnormalScene;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setDidiVersion(String didiVersion) {
            this.didiVersion = didiVersion;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        /**
         * driverId is a long, so ids beyond the int range are kept exactly.
         */
        public Builder setDriverId(long driverId) {
            this.driverId = driverId;
            return this;
        }

        public Builder setBizType(int bizType) {
            this.bizType = bizType;
            return this;
        }

        public Builder setTimeStampForThisDevice(long timeStampForThisDevice) {
            this.timeStampForThisDevice = timeStampForThisDevice;
            return this;
        }

        public Builder setTimeStampForGetLocation(long timeStampForGetLocation) {
            this.timeStampForGetLocation = timeStampForGetLocation;
            return this;
        }

        public Builder setTimeStampForGPS(long timeStampForGPS) {
            this.timeStampForGPS = timeStampForGPS;
            return this;
        }

        /**
         * Stores the caller's list itself; null is accepted and later prints as null.
         */
        public Builder setEtas(List<Integer> etas) {
            this.etas = etas;
            return this;
        }

        public Builder setEdas(List<Integer> edas) {
            this.edas = edas;
            return this;
        }

        public Builder setDirectionAngle(float directionAngle) {
            this.directionAngle = directionAngle;
            return this;
        }

        /**
         * No range check on latitude or longitude, so out-of-range coordinates pass straight
         * through.
         */
        public Builder setLatitude(double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder setLongitude(double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder setVelocity(float velocity) {
            this.velocity = velocity;
            return this;
        }

        /**
         * Velocity and accuracy are taken as given; negative values are not rejected.
         */
        public Builder setAccuracy(float accuracy) {
            this.accuracy = accuracy;
            return this;
        }

        public Builder setGpsSource(String gpsSource) {
            this.gpsSource = gpsSource;
            return this;
        }

        public Builder setRouteId(String routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder setGeoIndex(int geoIndex) {
            this.geoIndex = geoIndex;
            return this;
        }

        public Builder setGeoDistanceM(int geoDistanceM) {
            this.geoDistanceM = geoDistanceM;
            return this;
        }

        public Builder setLinkId(String linkId) {
            this.linkId = linkId;
            return this;
        }

        public Builder setMapVersion(String mapVersion) {
            this.mapVersion = mapVersion;
            return this;
        }

        /**
         * Can be called more than once; each call yields a new object with the builder's current
         * values, and any lists are shared between those objects.
         */
        public UploadDriverLocParam build() {
            // The constructor reads this builder's private fields directly, which Java allows
            // because Builder is nested in the outer class.
            return new UploadDriverLocParam(this);
        }
    }


    @Override
    public String toString() {
        // Most string values and driverId are wrapped in single quotes, but appState, appPage and
        // linkId are not, so driverId 42 prints as driverId='42' and an unset appState prints as
        // appState=null.
        return "UploadDriverLocParam{" +
                "os='" + os + '\'' +
                ", appState=" + appState +
                ", appPage=" + appPage +
                ", abnormalScene=" + abnormalScene +
                ", imei='" + imei + '\'' +
                ", token='" + token + '\'' +
                ", didiVersion='" + didiVersion + '\'' +
                ", driverId='" + driverId + '\'' +
                ", bizType=" + bizType +
                ", etas=" + etas +
                ", edas=" + edas +
                ", timeStampForThisDevice=" + timeStampForThisDevice +
                ", timeStampForGetLocation=" + timeStampForGetLocation +
                ", timeStampForGPS=" + timeStampForGPS +
                ", directionAngle=" + directionAngle +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", velocity=" + velocity +
                ", accuracy=" + accuracy +
                ", gpsSource='" + gpsSource + '\'' +
                ", routeId='" + routeId + '\'' +
                ", geoIndex=" + geoIndex +
                ", geoDistanceM=" + geoDistanceM +
                ", linkId=" + linkId +
                ", mapVersion='" + mapVersion + '\'' +
                '}';
    }
}
