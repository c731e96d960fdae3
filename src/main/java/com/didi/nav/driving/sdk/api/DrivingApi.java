/*
 * Declares an SPI service interface with no methods, usable only as a type marker.
 */
package com.didi.nav.driving.sdk.api;

import com.didichuxing.foundation.spi.annotation.Service;

@Service
public interface DrivingApi {}
