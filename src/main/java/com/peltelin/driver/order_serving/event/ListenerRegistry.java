/*
 * Package-private static store of EventListeners in a CopyOnWriteArrayList. dispatchEvent iterates
 * a snapshot, so listeners added or removed during dispatch don't disturb the loop, and null
 * entries are skipped.
 */
package com.peltelin.driver.order_serving.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听器注册表（线程安全）
 */
class ListenerRegistry {
    // 线程安全的监听器集合
    private static final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    static void addListener(EventListener listener) {
        listeners.add(listener);
    }

    static void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    static void dispatchEvent(EventPayload payload) {
        for (EventListener listener : listeners) {
            if (listener != null) {
                listener.onEvent(payload);
            }
        }
    }
}
