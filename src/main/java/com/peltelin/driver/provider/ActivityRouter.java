package com.peltelin.driver.provider;

import com.didi.sdk.business.api.ActivityRouterServiceProvider;

/**
 * The app's page router. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class ActivityRouter implements ActivityRouterServiceProvider {
}
