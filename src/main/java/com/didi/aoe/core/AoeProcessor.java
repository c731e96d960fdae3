package com.didi.aoe.core;

/**
 * An on-device inference processor. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface AoeProcessor {
}
