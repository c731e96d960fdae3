/*
 * Singleton front for ListenerRegistry: register and unregister pass listeners straight to its one
 * static list, so every caller shares the same listeners.
 */
package com.peltelin.driver.order_serving.event;

/**
 * 统一事件分发器（单例）
 */
public final class EventDispatcher {

    private static final class Holder {
        /**
         * Built on the first getInstance call; JVM class initialization makes this happen once.
         */
        static final EventDispatcher INSTANCE = new EventDispatcher();
    }

    public static EventDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    private EventDispatcher() {}

    /**
     * 注册监听器
     */
    public void register(EventListener listener) {
        ListenerRegistry.addListener(listener);
    }

    /**
     * 取消注册
     */
    public void unregister(EventListener listener) {
        ListenerRegistry.removeListener(listener);
    }
}
