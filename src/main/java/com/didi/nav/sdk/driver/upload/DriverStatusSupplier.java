/*
 * Supplies the current DriverStatus message whenever the upload code asks for it.
 */
package com.didi.nav.sdk.driver.upload;

import com.didi.map.sdk.proto.driver.DriverStatus;

public interface DriverStatusSupplier {

    DriverStatus getDriverStatus();
}
