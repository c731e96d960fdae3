/*
 * Stand-in for the map router SDK's provider service. Nothing in this app calls it; the registry
 * table binds its provider.
 */
package com.didichuxing.map.maprouter.sdk.base.spi;

public interface MapRouterProvider {
}
