package com.didi.common.map.model;

/**
 * A marker's anchor handed to a marker overlay; nothing reads a member of it, so it has none.
 */
public class Anchor {
}
