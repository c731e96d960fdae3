package com.didi.common.map.model;

/**
 * A map tile handed to a snapshot callback; nothing reads a member of it, so it has none.
 */
public class Tile {
}
