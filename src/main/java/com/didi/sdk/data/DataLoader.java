package com.didi.sdk.data;

/**
 * A module's loader of its data at start. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface DataLoader {
}
