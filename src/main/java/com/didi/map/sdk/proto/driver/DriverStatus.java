package com.didi.map.sdk.proto.driver;

/**
 * The driver's status message that the position upload sends; nothing reads a member of it, so it has none.
 */
public class DriverStatus {
}
