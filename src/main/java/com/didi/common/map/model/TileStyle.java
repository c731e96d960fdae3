package com.didi.common.map.model;

/**
 * The style of a tile overlay of the map engine; nothing reads a member of it, so it has none.
 */
public class TileStyle {
}
