package com.didi.sdk.foundation.map.hotmap.listener;

/**
 * Told of a change of the hot-map card's state.
 */
public interface HotMapCallback {
}
