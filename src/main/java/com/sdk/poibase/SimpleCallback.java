/*
 * Single-method callback that signals an operation has finished, without a result.
 */
package com.sdk.poibase;

public interface SimpleCallback {
    void onDone();
}
