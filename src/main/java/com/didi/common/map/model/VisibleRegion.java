package com.didi.common.map.model;

/**
 * The part of the map a projection shows; nothing reads a member of it, so it has none.
 */
public class VisibleRegion {
}
