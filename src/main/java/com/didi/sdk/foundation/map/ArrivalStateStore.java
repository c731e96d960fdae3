/*
 * Holds two per-trip flags in one process-wide instance, so every caller in the package sees the
 * same state. Nothing here resets them, so a new trip needs both set back to false.
 */
package com.didi.sdk.foundation.map;

/**
 * Whether the current trip has already announced its arrival near the pick-up point and near the
 * destination, so each is announced once per trip.
 */
final class ArrivalStateStore {

    private static final ArrivalStateStore INSTANCE = new ArrivalStateStore();

    /**
     * Volatile, so a flag set on one thread is seen by the next read on another.
     */
    private volatile boolean startReported;
    private volatile boolean destinationReported;

    private ArrivalStateStore() {
    }

    static ArrivalStateStore getInstance() {
        return INSTANCE;
    }

    boolean isStartReported() {
        return startReported;
    }

    void setStartReported(boolean reported) {
        startReported = reported;
    }

    boolean isDestinationReported() {
        return destinationReported;
    }

    void setDestinationReported(boolean reported) {
        destinationReported = reported;
    }
}
