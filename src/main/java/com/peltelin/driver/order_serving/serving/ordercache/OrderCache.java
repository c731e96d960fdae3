/*
 * Process-wide singleton. Plutus strings live in its own concurrent map, keyed by order id. Orders
 * are read from and written to OrderInfoProvider, and the current order is found through the
 * current order's id.
 */
package com.peltelin.driver.order_serving.serving.ordercache;

import com.peltelin.driver.order_serving.OrderInfoProvider;
import com.peltelin.driver.order_serving.serving.model.NOrderInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The order in service, and the billing (plutus) data the server last pushed for each order in
 * service, by order id; the location report sends it back with the order's fee request.
 */
public final class OrderCache {

    /**
     * volatile, so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile OrderCache instance;

    private final Map<String, String> plutusData = new ConcurrentHashMap<>();

    private OrderCache() {
    }

    public static OrderCache getInstance() {
        if (instance == null) {
            synchronized (OrderCache.class) {
                if (instance == null) {
                    instance = new OrderCache();
                }
            }
        }
        return instance;
    }

    public void put(String oid, String plutus) {
        if (oid != null) {
            // ConcurrentHashMap rejects null values, so a null plutus is stored as an empty
            // string. A null oid is not stored.
            plutusData.put(oid, plutus == null ? "" : plutus);
        }
    }

    /**
     * The order as the driver holds it (OrderInfoProvider).
     */
    public NOrderInfo get(String oid) {
        return OrderInfoProvider.getOrder(oid);
    }

    /**
     * The order the driver is on, as the driver holds it.
     */
    public NOrderInfo getCurOrder() {
        // Reads the current order's id from OrderInfoProvider, then looks that order up by id.
        return get(OrderInfoProvider.getCurrentOrder().getOrderId());
    }

    /**
     * Holds the order and makes it the one the driver is on.
     */
    public void setCurOrder(NOrderInfo order) {
        OrderInfoProvider.hold(order);
        // order must not be null, because its mOrderId is read after hold.
        OrderInfoProvider.getCurrentOrder().setOrderId(order.mOrderId);
    }

    public String getPlutusData(String oid) {
        // ConcurrentHashMap.get throws on a null key, hence the check. An unknown oid also gives
        // null.
        return oid == null ? null : plutusData.get(oid);
    }
}
