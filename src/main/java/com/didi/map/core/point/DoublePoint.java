package com.didi.map.core.point;

/**
 * A point in the map engine's plane; nothing reads a member of it, so it has none.
 */
public class DoublePoint {
}
