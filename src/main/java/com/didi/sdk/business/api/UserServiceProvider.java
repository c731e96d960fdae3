package com.didi.sdk.business.api;

/**
 * The service of the signed-in driver's data. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface UserServiceProvider {
}
