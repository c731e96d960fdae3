/*
 * One yes-or-no switch with no default; every implementer must answer it.
 */
package com.didi.sdk.business.api;

/**
 * Whether the serving page lets the passenger's destination changes through to the driver.
 */
public interface ModifyDestinationFeature {

    boolean isEnabled();
}
