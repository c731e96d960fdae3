/*
 * Stand-in for the driving navigation SDK's navigation-config service (the host app's settings
 * for the navigation). Nothing in this app calls it; the registry table binds its provider.
 */
package com.didi.nav.driving.sdk.spi;

public interface NaviConfigProvider {
}
