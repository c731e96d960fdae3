package com.didi.navi.core.model.route;

/**
 * A waypoint of a route request; nothing reads a member of it, so it has none.
 */
public class Waypoint {
}
