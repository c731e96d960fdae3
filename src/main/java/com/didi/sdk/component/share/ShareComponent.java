package com.didi.sdk.component.share;

/**
 * A way of sharing. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface ShareComponent {
}
