package com.didi.sdk.business.upgrade;

import com.didi.sdk.business.api.UpgradeServiceProvider;

/**
 * The app's update service. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class UpgradeServiceProviderImpl implements UpgradeServiceProvider {
}
