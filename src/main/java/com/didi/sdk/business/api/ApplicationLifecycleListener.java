/*
 * Lets each module run its start-up work, given the application host.
 */
package com.didi.sdk.business.api;

/**
 * A module's part in the application's start, registered as a service provider.
 */
public interface ApplicationLifecycleListener {

    void onCreate(ApplicationHost host);
}
