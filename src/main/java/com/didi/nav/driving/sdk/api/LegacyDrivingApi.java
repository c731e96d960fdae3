/*
 * Declares a deprecated SPI service reporting a name plus active and enabled flags.
 */
package com.didi.nav.driving.sdk.api;

import com.didichuxing.foundation.spi.annotation.Service;

@Deprecated
@Service
public interface LegacyDrivingApi {

    String getName();

    boolean isActive();

    boolean isEnabled();

}
