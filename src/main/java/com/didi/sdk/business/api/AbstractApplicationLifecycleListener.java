/*
 * Implements onCreate as a no-op, so a subclass compiles without overriding it.
 */
package com.didi.sdk.business.api;

/**
 * Base of the application lifecycle listeners: does nothing, so a module overrides only the
 * moments it needs.
 */
public abstract class AbstractApplicationLifecycleListener implements ApplicationLifecycleListener {

    @Override
    public void onCreate(ApplicationHost host) {
    }
}
