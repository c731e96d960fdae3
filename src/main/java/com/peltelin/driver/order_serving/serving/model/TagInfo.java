package com.peltelin.driver.order_serving.serving.model;

/**
 * The order's tag block as the server sends it; the trip-end page keeps it with the order.
 */
public class TagInfo {
}
