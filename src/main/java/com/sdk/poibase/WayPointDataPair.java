package com.sdk.poibase;

/**
 * A waypoint of the waypoint page's result; nothing reads a member of it, so it has none.
 */
public class WayPointDataPair implements java.io.Serializable {
}
