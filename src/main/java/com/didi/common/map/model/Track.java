package com.didi.common.map.model;

/**
 * A track the map engine's track overlay follows; nothing reads a member of it, so it has none.
 */
public class Track {
}
