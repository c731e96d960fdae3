/*
 * Holds process-wide copies of the orders, keyed by order id, in a concurrent map. Server JSON or
 * ready objects are stored as they come; status updates change the held object in place, and a
 * cancel removes the order. getOrderInfo ties the store to OrderServingService's current order.
 */
package com.peltelin.driver.order_serving;

import android.text.TextUtils;

import com.didi.sdk.business.api.serving.OrderServingService;
import com.google.gson.Gson;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The orders the driver holds in this process, by order id, as the server last described each;
 * a cancelled order is no longer held.
 */
public final class OrderInfoProvider {

    /**
     * ConcurrentHashMap takes no null keys or values, which is why every write checks first; reads
     * and writes may come from any thread.
     */
    private static final Map<String, NOrderInfo> ORDERS = new ConcurrentHashMap<>();

    private OrderInfoProvider() {
    }

    public static NOrderInfo getOrder(String oid) {
        // A null id returns null rather than reaching the map, which would throw.
        return oid == null ? null : ORDERS.get(oid);
    }

    /**
     * Keeps the order as the server's JSON describes it; empty JSON leaves the order as held.
     */
    public static void updateOrder(String oid, String orderJson) {
        if (oid != null && !TextUtils.isEmpty(orderJson)) {
            // Replaces the whole entry with a freshly parsed object; fields missing from the JSON
            // take Gson's defaults, not the old values.
            ORDERS.put(oid, new Gson().fromJson(orderJson, NOrderInfo.class));
        }
    }

    /**
     * Keeps the order as the server described it.
     */
    public static void hold(NOrderInfo order) {
        if (order != null && order.mOrderId != null) {
            // The given object itself is stored, so later changes to it show through getOrder.
            ORDERS.put(order.mOrderId, order);
        }
    }

    /**
     * The order the driver is on; throws when the driver holds none.
     */
    public static NOrderInfo getOrderInfo() {
        // Works only when the current order's id is held; an unheld or null id ends in the
        // exception below.
        NOrderInfo order = getOrder(getCurrentOrder().getOrderId());
        if (order == null) {
            throw new IllegalStateException("no order in service");
        }
        return order;
    }

    public static void updateOrderStatus(String oid, int status) {
        NOrderInfo order = getOrder(oid);
        if (order != null) {
            // Changes the shared object in place, so every holder of it sees the new status; an
            // unheld id is ignored.
            order.orderStatus = status;
        }
    }

    public static void markCancelled(String oid) {
        if (oid != null) {
            ORDERS.remove(oid);
        }
    }

    /**
     * The order the driver is on.
     */
    public static OrderServingService.CurrentOrder getCurrentOrder() {
        return OrderServingService.getInstance().getCurrentOrder();
    }
}
