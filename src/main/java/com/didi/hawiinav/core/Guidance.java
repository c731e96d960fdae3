package com.didi.hawiinav.core;

/**
 * Part of the navigation engine's route data; nothing reads a member of it, so it has none.
 */
public class Guidance {
}
