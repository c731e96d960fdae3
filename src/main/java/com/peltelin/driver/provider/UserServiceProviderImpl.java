package com.peltelin.driver.provider;

import com.didi.sdk.business.api.UserServiceProvider;

/**
 * The app's driver data service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class UserServiceProviderImpl implements UserServiceProvider {
}
