package com.didi.common.map.model;

/**
 * A style applied to a layer of a layer group; nothing reads a member of it, so it has none.
 */
public class StyleOptions {
}
