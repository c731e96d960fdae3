package com.peltelin.driver.provider;

import com.didi.sdk.business.api.serving.ServingServiceProvider;

/**
 * The app's serving-order service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class ServingServiceProviderImpl implements ServingServiceProvider {
}
