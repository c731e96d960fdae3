package com.peltelin.driver.provider;

import com.didi.sdk.business.api.RouterServiceProvider;

/**
 * The app's deep link router. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class DriverRouterProvider implements RouterServiceProvider {
}
