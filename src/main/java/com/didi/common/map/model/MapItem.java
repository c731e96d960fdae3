package com.didi.common.map.model;

/**
 * An item of a polyline the map engine reports; nothing reads a member of it, so it has none.
 */
public class MapItem {
}
