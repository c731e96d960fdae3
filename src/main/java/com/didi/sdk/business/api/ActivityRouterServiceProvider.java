package com.didi.sdk.business.api;

/**
 * The service that opens the app's pages by route. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public interface ActivityRouterServiceProvider {
}
