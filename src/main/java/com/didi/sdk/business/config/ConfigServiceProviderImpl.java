package com.didi.sdk.business.config;

import com.didi.sdk.business.api.ConfigServiceProvider;

/**
 * The app's configuration service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class ConfigServiceProviderImpl implements ConfigServiceProvider {
}
