/*
 * Stand-in for the driving navigation SDK's navigation-event service (the host app told of
 * navigation events). Nothing in this app calls it; the registry table binds its provider.
 */
package com.didi.nav.driving.sdk.spi;

public interface NaviEventProvider {
}
