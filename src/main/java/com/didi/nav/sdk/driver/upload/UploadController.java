/*
 * Lifecycle contract for an uploader: start and stop it, give it a status supplier and a callback,
 * and ask whether it is active.
 */
package com.didi.nav.sdk.driver.upload;

public interface UploadController {

    void start();

    void stop();

    void setStatusSupplier(DriverStatusSupplier supplier);

    void setCallback(UploadCallback callback);

    boolean isActive();
}
