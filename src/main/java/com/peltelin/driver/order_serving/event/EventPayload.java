/*
 * Mutable event data holder: public oid, count, amount and label fields, with no validation.
 */
package com.peltelin.driver.order_serving.event;

/**
 * 事件数据载体
 */
public class EventPayload {
    public String oid;
    public long count;
    public double amount;
    public String label;
}
