/*
 * Callback contract: onEvent receives each EventPayload that ListenerRegistry dispatches.
 */
package com.peltelin.driver.order_serving.event;

/**
 * 事件监听器
 */
public interface EventListener {
    void onEvent(EventPayload payload);
}
