package com.didi.common.map.model.throwable;

/**
 * Thrown by the map engine's overlays and settings when the engine under them does not offer the call.
 */
public class MapNotExistApiException extends Exception {
}
