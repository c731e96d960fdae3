/*
 * Empty marker interface with no methods; it only groups ClearableComponent and MapProjection
 * under one type.
 */
package com.didi.common.map.internal;

public interface MapComponent {
}
