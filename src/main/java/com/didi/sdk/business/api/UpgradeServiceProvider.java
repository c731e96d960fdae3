package com.didi.sdk.business.api;

/**
 * The service that checks for and offers app updates. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface UpgradeServiceProvider {
}
