/*
 * Holds one navigation order: origin and destination places, optional stops, identifiers and
 * routing flags. Callers fill an OrderBuilder through chained setters, each returning the same
 * builder. build() then passes the builder to a private constructor, which forwards its fields to
 * the public all-arguments constructor. Most fields are final, but forceRoute and the three extra
 * strings stay writable after construction. isValid checks only that both endpoints exist, and
 * toString renders a semicolon-separated single-line summary.
 */
package com.didi.navi.outer.order;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.navigation.Place;

import java.util.List;

public class Order {
    public final String orderId;
    public final String phoneNum;
    public final int orderStage; // 订单阶段
    public final int bizType;
    public final int source;
    public final String ticket;
    public final String driverId;
    public final String clientVersion;
    public final String traverId;
    public final String naviEngine;//导航引擎

    public final Place from;
    public final Place to;

    public final String cityId;
    public final String multiRouteTraceId;

    public final List<OrderStop> waypoints;
    public final String poiId;
    public final String poiName;
    public final String poiType;
    public final String tag;
    public final boolean autoNav;
    /**
     * Unlike the fields above it is not final, so it can be changed on an existing order.
     */
    public boolean forceRoute;
    /**
     * The three extras default to empty strings, but the constructor assigns whatever is passed. A
     * null given to the builder therefore ends up here as null.
     */
    public String extra1 = "";
    public String extra2 = "";
    public String extra3 = "";

    /**
     * Reads every builder field at the moment build() runs, so later builder changes do not affect
     * this order. The waypoints list is shared by reference, not copied.
     */
    private Order(OrderBuilder builder) {
        this(builder.from, builder.to, builder.waypoints, builder.orderId, builder.phoneNum
                , builder.orderStage, builder.bizType, builder.source, builder.ticket, builder.driverId, builder.clientVersion, builder.autoNav
                , builder.traverId, builder.naviEngine, builder.tag, builder.poiType, builder.poiId, builder.poiName
                , builder.multiRouteTraceId, builder.cityId, builder.forceRoute, builder.extra1, builder.extra2, builder.extra3);
    }

    /**
     * Takes all values positionally, and many neighbouring parameters are Strings, so swapping two
     * of them still compiles without any error.
     */
    public Order(Place from, Place to, List<OrderStop> waypoints
            , String orderId, String phoneNum, int orderStage, int bizType
            , int source, String ticket, String driverId, String clientVersion, boolean autoNav, String traverId
            , String naviEngine, String tag, String poiType, String poiId, String poiName, String multiRouteTraceId
            , String cityId, boolean forceRoute, String extra1, String extra2, String extra3) {
        this.orderId = orderId;
        this.phoneNum = "";
        this.orderStage = orderStage;
        this.bizType = bizType;
        this.from = from;
        this.to = to;
        this.source = source;
        this.ticket = ticket;
        this.driverId = driverId;
        this.clientVersion = clientVersion;
        // The list is stored as given, so later edits to it by the caller show through this order.
        this.waypoints = waypoints;
        this.autoNav = autoNav;
        this.traverId = traverId;
        this.naviEngine = naviEngine;
        this.tag = tag;
        this.poiType = poiType;
        this.poiId = poiId;
        this.poiName = poiName;
        this.multiRouteTraceId = multiRouteTraceId;
        this.cityId = cityId;
        this.forceRoute = forceRoute;
        this.extra1 = extra1;
        this.extra2 = extra2;
        this.extra3 = extra3;
    }

    /**
     * Returns true when both from and to are non-null. Waypoints, ids and coordinate values are
     * not inspected, so an order with a null waypoint list still passes.
     */
    public boolean isValid() {
        return (null != from) && (null != to);
    }

    @Override
    public String toString() {
        // Each endpoint prints as latitude then longitude separated by ';', or as the literal null
        // when it is missing. Waypoints print as a count, which is 0 when the list is null.
        StringBuilder builder
                = new StringBuilder()
                .append("orderId = ").append(orderId).append(";")
                .append("phoneNum = ").append(phoneNum).append(";")
                .append("orderStage = ").append(orderStage).append(";")
                .append("bizType = ").append(bizType).append(";")
                .append("source = ").append(source).append(";")
                .append("ticket = ").append(ticket).append(";")
                .append("driverId = ").append(driverId).append(";")
                .append("clientVersion = ").append(clientVersion).append(";")
                .append("autoNav = ").append(autoNav).append(";")
                .append("naviEngine = ").append(naviEngine).append(";")
                .append("traverId = ").append(traverId).append(";")
                .append("from = ").append(from == null ? "null" : from.latitude).append(";").append(from == null ? "null" : from.longitude).append(";")
                .append("to = ").append(to == null ? "null" : to.latitude).append(";").append(to == null ? "null" : to.longitude).append(";")
                .append("waypoints size = ").append(waypoints == null ? 0 : waypoints.size()).append(";")
                .append("poiId").append(poiId == null? "null": poiId).append(";")
                .append("poiName").append(poiName == null? "null": poiName).append(";");
        // cityId is written only when multiRouteTraceId is non-null. A trace id t1 with city 1
        // gives "multiRouteTraceId = t1;cityId = 1", while a null trace id gives
        // "multiRouteTraceId = null" and no city at all.
        builder.append("multiRouteTraceId = ").append(multiRouteTraceId != null ? multiRouteTraceId + ";" + "cityId = " + (cityId != null ? cityId : "null") : "null");
        return builder.toString();
    }

    /**
     * A mutable builder whose public fields can be set directly or through the chained setters
     * below. Nothing is validated before build().
     */
    public static final class OrderBuilder {
        public String orderId;
        public String phoneNum;
        public String traverId;
        public int orderStage;
        public int bizType;
        public int source;
        public String ticket;
        public String driverId;
        public String clientVersion;
        public boolean autoNav;
        public String naviEngine;
        public String tag;
        public String poiType;
        public String poiId;
        public String poiName;
        public Place from;
        public Place to;
        public List<OrderStop> waypoints;
        public String multiRouteTraceId;
        public String cityId;
        public boolean forceRoute;
        public String extra1 = "";
        public String extra2 = "";
        public String extra3 = "";

        public OrderBuilder() {
        }

        public OrderBuilder orderId(String val) {
            orderId = val;
            return this;
        }

        public OrderBuilder phoneNum(String val) {
            phoneNum = val;
            return this;
        }

        public OrderBuilder traverId(String val) {
            traverId = val;
            return this;
        }

        /**
         * The Integer is unboxed on assignment, so passing null throws NullPointerException.
         * bizType behaves the same way.
         */
        public OrderBuilder orderStage(Integer val) {
            orderStage = val;
            return this;
        }

        public OrderBuilder bizType(Integer val) {
            bizType = val;
            return this;
        }

        public OrderBuilder source(int val) {
            source = val;
            return this;
        }

        public OrderBuilder ticket(String val) {
            ticket = val;
            return this;
        }

        public OrderBuilder driverId(String val) {
            driverId = val;
            return this;
        }

        public OrderBuilder clientVersion(String val) {
            clientVersion = val;
            return this;
        }

        public OrderBuilder autoNav(boolean val) {
            autoNav = val;
            return this;
        }

        public OrderBuilder naviEngine(String val) {
            naviEngine = val;
            return this;
        }

        public OrderBuilder tag(String val) {
            tag = val;
            return this;
        }

        public OrderBuilder poiType(String val) {
            poiType = val;
            return this;
        }

        public OrderBuilder poiId(String val) {
            poiId = val;
            return this;
        }

        public OrderBuilder poiName(String val) {
            poiName = val;
            return this;
        }

        public OrderBuilder from(Place val) {
            from = val;
            return this;
        }

        public OrderBuilder to(Place val) {
            to = val;
            return this;
        }

        public OrderBuilder waypoints(List<OrderStop> val) {
            waypoints = val;
            return this;
        }

        public OrderBuilder multiRouteTraceId(String id) {
            multiRouteTraceId = id;
            return this;
        }

        public OrderBuilder cityId(String cityId) {
            this.cityId = cityId;
            return this;
        }

        public OrderBuilder forceRoute(boolean val) {
            forceRoute = val;
            return this;
        }

        public OrderBuilder extra1(String extra1) {
            this.extra1 = extra1;
            return this;
        }

        public OrderBuilder extra2(String extra2) {
            this.extra2 = extra2;
            return this;
        }

        public OrderBuilder extra3(String extra3) {
            this.extra3 = extra3;
            return this;
        }

        /**
         * Each call creates a new Order from the current values, so one builder can produce
         * several orders that all share the same waypoints list.
         */
        public Order build() {
            return new Order(this);
        }

    }


    /**
     * A stop along the route. id, stage and type start at -1 and the strings start as empty text
     * until a caller assigns them.
     */
    public static final class OrderStop {
        public long id = -1;
        public LatLng latLng;
        public int stage = -1;
        public int type = -1;
        public String name = "";
        public String address = "";
        public String phone = "";
    }
}
