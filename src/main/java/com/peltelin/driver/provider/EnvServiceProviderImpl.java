package com.peltelin.driver.provider;

import com.didi.sdk.business.api.EnvServiceProvider;

/**
 * The app's environment service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class EnvServiceProviderImpl implements EnvServiceProvider {
}
