/*
 * Mutable pair of a byte array and an int length, handed to UploadCallback.send.
 */
package com.didi.nav.sdk.driver.upload;

public class UploadBuffer {
    public byte[] data;
    public int length;
}
