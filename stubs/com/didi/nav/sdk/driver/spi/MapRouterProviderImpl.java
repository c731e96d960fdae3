/*
 * Stand-in for the driver navigation SDK's own map router provider, which the registry table
 * binds; the service has no member that this app calls.
 */
package com.didi.nav.sdk.driver.spi;

import com.didichuxing.map.maprouter.sdk.base.spi.MapRouterProvider;

public class MapRouterProviderImpl implements MapRouterProvider {
}
