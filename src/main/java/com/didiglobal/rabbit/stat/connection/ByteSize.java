/*
 * Immutable wrapper around a byte count held in a long.
 */
package com.didiglobal.rabbit.stat.connection;

public class ByteSize {
    public final long bytes;

    public ByteSize(long bytes) {
        this.bytes = bytes;
    }
}
