package com.didiglobal.rabbit.stat.connection;

/**
 * Mutable counter for write the byte count
 */
public class ByteCounter {
    /**
     * A public field, so callers update it directly to accumulate bytes.
     */
    public long count;

    public ByteCounter() {
    }

    public ByteCounter(long count) {
        this.count = count;
    }

}
