package com.didi.common.map.model;

/**
 * The id of a layer in a layer group; nothing reads a member of it, so it has none.
 */
public class OverlayId {
}
