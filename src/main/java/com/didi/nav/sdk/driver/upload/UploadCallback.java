/*
 * Receives buffers through send and reports through isReady whether it can take one.
 */
package com.didi.nav.sdk.driver.upload;

public interface UploadCallback {
    void send(UploadBuffer buffer);

    boolean isReady();
}
